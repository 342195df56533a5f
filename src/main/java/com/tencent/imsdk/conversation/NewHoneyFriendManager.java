/*
 * Fetches the relation friend list, keeps its HoneyBean entries in one static list and hands that
 * list to the registered callback after every reply, whether it succeeded or failed. The same list
 * instance goes out each time, so anyone holding it sees later refills. Register the callback
 * before calling requestData; with none registered, replies only update the list.
 */
package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.CallbackRelations;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * 功能描述: 亲密好友列表。向服务器请求（getRelationList），结果放进同一个列表对象后交给 CallbackRelations
 * （亲密好友页的适配器一直持有这个列表）
 */
public class NewHoneyFriendManager {
    private static final String TAG = "亲密好友信息_";
    private static final List<HoneyBean> dataList = new ArrayList<>();
    private static CallbackRelations callbackRelations;

    public static void setCallbackRelations(CallbackRelations callback) {
        callbackRelations = callback;
    }

    public static void requestData() {
        RequestManager.requestRelationFriends(null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int flag) {
                super.onSuccess(object, msg, code, flag);
                // Clearing first makes a success reply replace the old entries wholesale; a reply
                // that isn't a List, or holds no HoneyBean items, leaves the list empty.
                dataList.clear();
                if (object instanceof List) {
                    for (Object item : (List<?>) object) {
                        if (item instanceof HoneyBean) {
                            dataList.add((HoneyBean) item);
                        }
                    }
                }
                LogUtil.logLogic(TAG + "请求成功 size:" + dataList.size());
                callback();
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                LogUtil.logLogic(TAG + "请求失败：" + msg);
                // A failure leaves the list untouched, so the callback gets the last successful
                // result again, or an empty list if none has arrived yet.
                callback();
            }
        });
    }

    private static void callback() {
        // With no callback registered the result is only kept in the list.
        if (callbackRelations != null) {
            callbackRelations.onBack(dataList);
        }
    }
}
