/*
 * Turns an incoming-call event into a launch of AnswerActivity, passing the caller id, the call
 * type, the launch time in milliseconds and a gender value. It checks in order for a usable
 * activity and event, a non-empty caller id and the shared Constants.hasOpenCallActivity flag, and
 * logs the reason whenever it stops.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.callenia.baselibrary.eventbus.EventCallData;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.AnswerActivity;

/**
 * 功能描述: 首页收到来电事件时打开接听页面
 */
public class CallComing {
    private static final String TAG = "来电消息处理：";

    /**
     * Opens AnswerActivity for the caller in the event, unless a call page is already open.
     */
    public static void acceptCallEvent(Activity activity, EventCallData event) {
        // A missing or finishing activity, or a null event, drops the call event; nothing is
        // queued for later.
        if (activity == null || activity.isFinishing() || event == null) {
            return;
        }
        String userId = event.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogUtil.logLogic(TAG + "没有来电用户");
            return;
        }
        // The shared flag keeps a second answer page from opening while a call page is up.
        if (Constants.hasOpenCallActivity) {
            LogUtil.logLogic(TAG + "通话页面已打开");
            return;
        }
        LogUtil.logLogic(TAG + "打开接听页面:" + userId + "_" + event.getCallType());
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("video_type", event.getCallType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        // The peer's gender is the opposite of mine.
        intent.putExtra("gender", CacheData.INSTANCE.getMSex() == 0 ? 1 : 0);
        activity.startActivity(intent);
    }
}
