/*
 * Keeps the fixed header rows at the top of the conversation list: customer service, system
 * notices, online notices and visitors. showDataList records which types have been inserted, so
 * add() puts each type in at most once until recycle() clears it. The online and visitor rows are
 * static objects shared by add() and updateConversation(). A refresh therefore changes the very
 * instance already in the list and then queues an UPDATE task. The first refresh instead creates
 * the instance and queues ADD_CUSTOM with its type.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.data.CacheData;

/**
 * 功能描述: 系统通知
 */
public class CustomConversationTask {
    public static String TAG = "会话列表头部信息：";
    public final static int CUSTOMER = 0;
    public final static int SYSTEM = 1;
    public final static int ONLINE = 2;
    public final static int VISITOR = 3;
    /**
     * Types already inserted; cleared only by recycle().
     */
    private static List<Integer> showDataList = new ArrayList<>();
    private static IMConversation onlineConversation;
    private static IMConversation visitorConversation;

    /**
     * 按类型添加头部会话，每种类型只添加一次
     *
     * @param dataList
     */
    public static void add(List<IMConversation> dataList, int type) {
        // A repeated type is skipped before anything is added, so calling add twice with SYSTEM
        // leaves one system row.
        if (showDataList.contains(type)) {
            LogUtil.logLogic(TAG + "已经添加 type:" + type);
            return;
        }
        showDataList.add(type);
        LogUtil.logLogic(TAG + "已经添加 size:" + showDataList.size());
        // A type outside the four constants is still recorded in showDataList but adds no row.
        switch (type) {
            case CUSTOMER:
                addCustomer(dataList);
                break;
            case SYSTEM:
                addSystem(dataList);
                break;
            case ONLINE:
                addOnline(dataList);
                break;
            case VISITOR:
                addVisitor(dataList);
                break;
        }
    }

    /**
     * 系统消息
     *
     * @param dataList
     */
    private synchronized static void addSystem(List<IMConversation> dataList) {
        // Reuses the conversation held by SystemConversationManager when there is one, otherwise
        // inserts an empty placeholder.
        IMConversation conversation = SystemConversationManager.getConversation();
        if (null == conversation) {
            conversation = new IMConversation();
        }
        //设置自定义类型
        conversation.setCustomType(SYSTEM);
        LogUtil.logLogic(TAG + "添加系统消息");
        dataList.add(conversation);
    }

    /**
     * 客服消息
     */
    private synchronized static void addCustomer(List<IMConversation> dataList) {
        // A fresh placeholder carrying only its custom type.
        IMConversation conversation = new IMConversation();
        conversation.setCustomType(CUSTOMER);
        LogUtil.logLogic(TAG + "添加客服消息");
        dataList.add(conversation);
    }

    /**
     * 访客消息
     */
    private synchronized static void addVisitor(List<IMConversation> dataList) {
        // Created here only if updateConversation has not already made it; otherwise the unread
        // count and visitor name set there are kept.
        if (visitorConversation == null) {
            visitorConversation = new IMConversation();
        }
        visitorConversation.setCustomType(VISITOR);
        LogUtil.logLogic(TAG + "添加访客消息");
        dataList.add(visitorConversation);
    }

    /**
     * 上线通知
     */
    private synchronized static void addOnline(List<IMConversation> dataList) {
        if (onlineConversation == null) {
            onlineConversation = new IMConversation();
        }
        onlineConversation.setCustomType(ONLINE);
        LogUtil.logLogic(TAG + "添加上线通知消息");
        dataList.add(onlineConversation);
    }

    /**
     * 更新访客及上线通知入口
     */
    public static void updateConversation(UserMoney userMoney) {
        // Null data changes nothing and queues no task.
        if (userMoney == null) {
            return;
        }
        LogUtil.logLogic(TAG + "添加访客入口 ");
        if (visitorConversation == null) {
            visitorConversation = new IMConversation();
            visitorConversation.setUnreadCount(userMoney.getC());
            visitorConversation.setVisitorName(userMoney.getVisitorName());
            NewConversationTask.getInstance().addTask(null, ConversationTask.ADD_CUSTOM, VISITOR);
        } else {
            visitorConversation.setUnreadCount(userMoney.getC());
            visitorConversation.setVisitorName(userMoney.getVisitorName());
            NewConversationTask.getInstance().addTask(null, ConversationTask.UPDATE, -1);
        }
        LogUtil.logLogic(TAG + "添加上线通知入口 ");
        boolean state = userMoney.getI();
        // The online row is touched only when getI() is true and the cached sex value is 0;
        // otherwise an existing online row keeps its old count.
        if (state && CacheData.INSTANCE.getMSex() == 0) {
            // The online unread count comes from the cached accost count, not from userMoney.
            int accost_num = CacheData.INSTANCE.getAccost_num();
            if (onlineConversation == null) {
                LogUtil.logLogic(TAG + "添加上线通知消息 ");
                onlineConversation = new IMConversation();
                onlineConversation.setUnreadCount(accost_num);
                NewConversationTask.getInstance().addTask(null, ConversationTask.ADD_CUSTOM, ONLINE);
            } else {
                LogUtil.logLogic(TAG + "刷新上线通知消息 ");
                onlineConversation.setUnreadCount(accost_num);
                NewConversationTask.getInstance().addTask(null, ConversationTask.UPDATE, -1);
            }
        }
    }

    /**
     * Afterwards, the next add() or updateConversation() creates new header objects, so rows held
     * by an older list are no longer refreshed.
     */
    public static void recycle() {
        showDataList.clear();
        onlineConversation = null;
        visitorConversation = null;
    }
}
