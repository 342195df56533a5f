/*
 * Base RecyclerView holder for chat message rows. Its constructor looks up the avatar, its two
 * overlay images, the content background, the time label and the row's inner LinearLayout by id.
 * It also carries a viewType that callers set and read.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgBaseHolder extends RecyclerView.ViewHolder {
    public ImageView icon, iconCoverVip, iconCoverSVip;
    public FrameLayout contentBg;
    public TextView chatTime;
    public LinearLayout itemParent;//子类view都继承一个自身的LinearLayout，有些需要在本类操作它

    public int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * findViewById leaves a field null when the inflated row lacks that id, so code that uses
     * these fields for a row layout without one of them must check for null.
     */
    @SuppressLint("WrongViewCast")
    public IMNChatMsgBaseHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.chatPageIcon);
        iconCoverVip = itemView.findViewById(R.id.chatPageIconCoverVip);
        iconCoverSVip = itemView.findViewById(R.id.chatPageIconCoverSVip);
        contentBg = itemView.findViewById(R.id.chatPageBg);
        chatTime = itemView.findViewById(R.id.chatPageTime);
        itemParent = itemView.findViewById(R.id.chatPageItemParent);
    }
}
