/*
 * Keeps the tip row's views, each looked up once in the constructor, for
 * IMNChatHolderManager.bindTips to fill. bindTips sets the text and colours of tipsContent, and
 * shows the two buttons in tipsActionParent only for guard invitations received from the partner.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zyxd.fish.imnewlib.R;

/**
 * A centred tip line (chat_page_item_tips), with up to two action buttons under it.
 */
public class IMNChatMsgHolderTips extends IMNChatMsgBaseHolder {
    public TextView tipsContent, tipsAction, tipsRefuse;
    public LinearLayout tipsActionParent;

    public IMNChatMsgHolderTips(@NonNull View itemView) {
        super(itemView);
        tipsContent = itemView.findViewById(R.id.chatPageTipsContent);
        tipsActionParent = itemView.findViewById(R.id.chatPageTipsActionParent);
        tipsAction = itemView.findViewById(R.id.chatPageTipsAction);
        tipsRefuse = itemView.findViewById(R.id.chatPageTipsRefuse);
    }
}
