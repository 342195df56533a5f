package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zyxd.fish.imnewlib.R;

/**
 * A message bubble beside an avatar (chat_page_item_left / chat_page_item_right). The bubble holds
 * one view per kind of content and the row shows the one its message needs. The send state views
 * exist only on the right, the unread dot and the link line only on the left.
 */
public class IMNChatMsgHolderContent extends IMNChatMsgBaseHolder {
    public TextView textContent, contentTitle;
    public ImageView imageContent;
    public LinearLayout voiceParent, callParent, giftParent;
    public ImageView voiceIcon, callIcon, giftIcon;
    public TextView voiceTime, callContent, giftContent;
    public View voiceUnread;
    public ProgressBar sendProgress;
    public ImageView sendFail;

    public IMNChatMsgHolderContent(@NonNull View itemView) {
        super(itemView);
        textContent = itemView.findViewById(R.id.chatPageTextContent);
        contentTitle = itemView.findViewById(R.id.chatPageContentTitle);
        imageContent = itemView.findViewById(R.id.chatPageImageContent);
        voiceParent = itemView.findViewById(R.id.chatPageVoiceParent);
        voiceIcon = itemView.findViewById(R.id.chatPageVoiceIcon);
        voiceTime = itemView.findViewById(R.id.chatPageVoiceTime);
        voiceUnread = itemView.findViewById(R.id.chatPageVoiceUnread);
        callParent = itemView.findViewById(R.id.chatPageCallParent);
        callIcon = itemView.findViewById(R.id.chatPageCallIcon);
        callContent = itemView.findViewById(R.id.chatPageCallContent);
        giftParent = itemView.findViewById(R.id.chatPageItemGiftParent);
        giftIcon = itemView.findViewById(R.id.chatPageItemGiftIcon);
        giftContent = itemView.findViewById(R.id.chatPageItemGiftContent);
        sendProgress = itemView.findViewById(R.id.chatPageSendProgress);
        sendFail = itemView.findViewById(R.id.chatPageSendFail);
    }

    /**
     * Hides every kind of content, so a recycled row shows only what the next bind turns on.
     */
    public void hideAllContent() {
        View[] views = {textContent, contentTitle, imageContent, voiceParent, voiceUnread, callParent, giftParent};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
            }
        }
        if (contentBg != null) {
            contentBg.setOnClickListener(null);
        }
    }
}
