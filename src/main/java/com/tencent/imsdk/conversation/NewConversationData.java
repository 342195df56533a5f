/*
 * Pages the conversation list out of the SDK 50 at a time and hands each reply to
 * NewConversationTask: as a REPLACE after load, as an ADD after getMore. Three static fields
 * shared by both paths track how far the list has been fetched, whether the last reply came back
 * short and whether a request is pending.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * 功能描述: 会话列表分页拉取。load 重新拉取已加载的范围并替换列表，getMore 拉取下一页
 */
public class NewConversationData {
    private static final String TAG = "会话列表分页：";
    private static final int PAGE_COUNT = 50;
    /**
     * The sequence reached by the last successful reply, so the next getMore starts where that
     * page ended.
     */
    private static long loadedCount;
    private static boolean finished;
    private static boolean loading;

    public static void load() {
        // Re-fetches from 0 at least one page but never fewer rows than were already loaded, so
        // rows paged in earlier stay in the list: with 120 loaded it asks for 120, with 10 it asks
        // for 50.
        request(0, (int) Math.max(PAGE_COUNT, loadedCount), true);
    }

    public static void getMore() {
        if (finished || loading) {
            LogUtil.logLogic(TAG + "没有更多或正在加载");
            return;
        }
        request(loadedCount, PAGE_COUNT, false);
    }

    private static void request(long nextSeq, int count, boolean replace) {
        // Set before the request and cleared in both callbacks, so getMore ignores calls while a
        // request is pending.
        loading = true;
        V2TIMValueCallback<List<Conversation>> callback = new V2TIMValueCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                loading = false;
                // The next request starts at nextSeq plus the rows received: a getMore from 50
                // that returns 30 sets it to 80.
                loadedCount = nextSeq + list.size();
                // A short reply marks the end: asking for 50 and getting 30 sets finished, and
                // getMore then does nothing until a later reply comes back full.
                finished = list.size() < count;
                LogUtil.logLogic(TAG + "获取成功 size:" + list.size() + " finished:" + finished);
                if (replace) {
                    NewConversationTask.getInstance().addTask(list, NewConversationTask.REPLACE, -1);
                } else {
                    NewConversationTask.getInstance().addTask(list, ConversationTask.ADD, -1);
                }
            }

            @Override
            public void onError(int code, String desc) {
                loading = false;
                LogUtil.logLogic(TAG + "获取失败：" + code + " " + desc);
                // The page still gets the current list, so its empty state shows.
                NewConversationTask.getInstance().addTask(null, ConversationTask.UPDATE_TAG, -1);
            }
        };
        ConversationManager.getInstance().getConversationList(nextSeq, count,
                new IMCallback<V2TIMValueCallback<List<Conversation>>>(callback) {});
    }
}
