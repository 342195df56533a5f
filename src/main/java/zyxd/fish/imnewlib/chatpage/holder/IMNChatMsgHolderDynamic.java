/*
 * Holds the views of the partner-post row, each looked up once in the constructor after the base
 * holder has found its shared views. IMNChatHolderManager.bindDynamic fills them from the
 * message's local data.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zyxd.fish.imnewlib.R;

/**
 * The partner's latest post (chat_page_item_dynamic): text, first picture and date.
 */
public class IMNChatMsgHolderDynamic extends IMNChatMsgBaseHolder {
    /**
     * bindDynamic hides this whole parent when the stored post can't be parsed.
     */
    public LinearLayout dynamicParent;
    public TextView dynamicContent, dynamicDate;
    public ImageView dynamicImage;

    public IMNChatMsgHolderDynamic(@NonNull View itemView) {
        super(itemView);
        dynamicParent = itemView.findViewById(R.id.chatPageDynamicParent);
        dynamicContent = itemView.findViewById(R.id.chatPageDynamicContent);
        dynamicDate = itemView.findViewById(R.id.chatPageDynamicDate);
        dynamicImage = itemView.findViewById(R.id.chatPageDynamicImage);
    }
}
