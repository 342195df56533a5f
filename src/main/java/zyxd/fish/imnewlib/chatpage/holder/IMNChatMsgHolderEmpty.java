package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An empty row for messages the chat list does not show (e.g. call signalling bodies).
 */
public class IMNChatMsgHolderEmpty extends RecyclerView.ViewHolder {
    public IMNChatMsgHolderEmpty(@NonNull View itemView) {
        super(itemView);
    }
}
