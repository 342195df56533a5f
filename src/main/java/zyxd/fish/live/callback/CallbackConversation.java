/*
 * Callback that delivers a fetched list of IM conversations.
 */
package zyxd.fish.live.callback;

import com.tencent.imsdk.conversation.IMConversation;

import java.util.List;

// 获取会话列表后返回
public interface CallbackConversation {
    void onCallback(List<IMConversation> list);
}
