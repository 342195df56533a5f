/*
 * Builds the long-press menu for one conversation row. It inflates the menu layout over a
 * full-size background layer and labels the pin item from the conversation's current state. It
 * then wires the pin, delete, mark-all-read and cancel buttons. Pin calls IMAgent directly, while
 * delete and mark-all-read first open a separate confirm dialog, and only that dialog's confirm
 * button makes the IM call. Every menu button dismisses this menu right after starting its action.
 */
package com.tencent.imsdk.conversation;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.bdsxl.R;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.ui.view.YuJDialog;

/**
 * 功能描述:
 * 会话列表 长按
 */
public class ConversationLongCkDialog extends YuJDialog {

    /**
     * Content is built and wired during construction, so the conversation must be non-null here:
     * show() calls isPinned() on it straight away.
     */
    public ConversationLongCkDialog(Context context, IMConversation conversation) {
        super(context);
        show(context, conversation);
    }

    private void show(Context context, IMConversation conversation) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_conversation_long_click_view, null);
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(params);
        // Full-size layer added to the frame before the menu view, so the menu is drawn over it;
        // the click listener set further down turns a tap on this layer into a dismiss.
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ViewGroup.LayoutParams groupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(groupParams);
        frameLayout.addView(relativeLayout);
        frameLayout.addView(dialogView);
        setContentView(frameLayout);
        fromBottom();
        // The label shows the state at open time, which is the same isPinned() value
        // IMAgentManager.setPinned flips when the pin button is pressed.
        updateTopState(conversation.isPinned());
        relativeLayout.setOnClickListener(v -> {
            frameLayout.removeAllViews();
            dismiss();
        });
        setOnClick(R.id.conversationTopBt, v -> {
            IMAgent.setPinned(conversation);
            dismiss();
        });
        // The confirm dialog opened by delete() is a separate YuJDialog built from this dialog's
        // context, and nothing is removed until its confirm button is pressed.
        setOnClick(R.id.conversationDeleteBt, v -> {
            delete(conversation);
            dismiss();
        });
        setOnClick(R.id.conversationReadBt, v -> {
            allRead();
            dismiss();
        });
        setOnClick(R.id.conversationCancelBt, v -> {
            dismiss();
        });
    }

    /**
     * Pinned conversations show the unpin label; unpinned ones show the pin label.
     */
    private void updateTopState(boolean pinned) {
        TextView textView = (TextView) getItemView(R.id.conversationTopText);
        if (pinned) {
            textView.setText("取消置顶");
        } else {
            textView.setText("消息置顶");
        }
    }

    /**
     * Confirm dismisses the dialog first and then calls IMAgent.setAllRead(); cancel only logs and
     * dismisses.
     */
    private void allRead() {
        YuJDialog dialog = new YuJDialog(getContext(), R.layout.dialog_close_live);
        dialog.show();
        ((TextView) dialog.getView(R.id.tv_title)).setText("标记全部消息已读后，消息提示会清除。确定标记全部消息为已读吗？");
        ((Button) dialog.getView(R.id.btn_sure)).setOnClickListener(v -> {
            LogUtil.logLogic("标记全部已读");
            dialog.dismiss();
            IMAgent.setAllRead();
        });
        ((TextView) dialog.getView(R.id.btn_cancel)).setOnClickListener(v -> {
            LogUtil.logLogic("标记全部取消");
            dialog.dismiss();
        });
    }

    /**
     * Same confirm layout and flow as allRead(); only the confirm button removes the conversation,
     * through IMAgent.deleteConversation.
     */
    private void delete(IMConversation conversation) {
        YuJDialog dialog = new YuJDialog(getContext(), R.layout.dialog_close_live);
        dialog.show();
        ((TextView) dialog.getView(R.id.tv_title)).setText("确定删除此信息吗?");
        ((Button) dialog.getView(R.id.btn_sure)).setOnClickListener(v -> {
            LogUtil.logLogic("标记全部已读");
            dialog.dismiss();
            IMAgent.deleteConversation(conversation);
        });
        ((TextView) dialog.getView(R.id.btn_cancel)).setOnClickListener(v -> {
            LogUtil.logLogic("标记全部取消");
            dialog.dismiss();
        });
    }
}
