/*
 * Conversation-list callback with the same shape as CallbackConversation, but named onCallBack.
 */
package zyxd.fish.live.callback;

import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

public interface ConversationCallback {
    void onCallBack(List<IMConversation> list);
}
