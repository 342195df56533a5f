/*
 * Static entry points that conversation screens call for read marking, pinning, deleting and cache
 * cleanup; each method forwards straight to IMMessageUtil, IMAgentManager or the cache managers.
 * The public fields are shared mutable flags.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.message.IMMessageUtil;
import com.tencent.imsdk.v2.IMFriendsInfoManager2;

/**
 * 功能描述: IM一些常用操作
 */
public class IMAgent {
    public static boolean isUpdateConversation;
    public static boolean isChatIng;
    public static boolean isCalling;
    public static int callingType;

    public static void setRead(String userId) {
        IMMessageUtil.setRead(userId);
    }

    public static void setAllRead() {
        IMMessageUtil.setAllRead();
    }

    public static void setPinned(IMConversation conversation) {
        IMAgentManager.setPinned(conversation);
    }

    public static void deleteConversation(IMConversation conversation) {
        IMAgentManager.deleteConversation(conversation);
    }

    public static void recycle() {
        //回收缓存的好友数据
        IMFriendsInfoManager2.recycle();
        //回收系统消息缓存
        SystemConversationManager.recycleRes();
    }
}
