/*
 * Turns an IM message into one notification through the application context. The message fields
 * are copied into the app's launch intent, which is wrapped in a PendingIntent keyed by the sender
 * id. The notification channel is created on Android 8+ if it is missing, and the notification is
 * then posted under that same id. Request code and notification id both come from the sender's
 * userId hash, so a new message from the same sender replaces the earlier notification and
 * refreshes its extras, while different senders get separate entries.
 */
package com.callenia.baselibrary.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

/**
 * Shows an IM message that arrived while the app was in the background as a notification. Tapping
 * it opens the app's launch page with the message's extras and the "fromNotify" flag
 * (AppUtils.isFromNotify): msgType 1 chat, 2 call, 3 system notice.
 */
public class MyNotifyManager {
    /**
     * Channel id; because creation is skipped when the channel exists, its name and importance
     * stay as first created.
     */
    private static final String CHANNEL_ID = "im_message";

    /**
     * Returns silently when the application, the message or a launch intent is missing; a missing
     * notification permission is logged instead of crashing.
     */
    public static void callBackMsg(ImMsgInfo info) {
        Context context = ZyBaseAgent.getApplication();
        if (context == null || info == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            LogUtil.logLogic("通知栏消息：没有启动页");
            return;
        }
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings an
        // existing launch page to the top instead of stacking another one.
        launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch.putExtra(AppUtils.EXTRA_FROM_NOTIFY, true);
        launch.putExtra("myselfId", info.getMyselfId());
        launch.putExtra("userId", info.getUserId());
        launch.putExtra("msgType", info.getMsgType());
        launch.putExtra("callType", info.getCallType());
        launch.putExtra("url", info.getUrl());
        // Only chat messages (msgType 1) carry the peer id and name under the chat keys.
        if (info.getMsgType() == 1) {
            launch.putExtra("chatUserId", info.getUserId());
            launch.putExtra("chatUserName", info.getSenderName());
        }
        // An empty sender id maps to 0, so all such messages share one slot; otherwise two
        // messages from user "42" both use "42".hashCode(), and the second replaces the first.
        int id = TextUtils.isEmpty(info.getUserId()) ? 0 : info.getUserId().hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, and newer platform versions reject PendingIntents
        // that carry no mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending = PendingIntent.getActivity(context, id, launch, flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Checked first so the channel is created once and later messages reuse it.
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                        NotificationManager.IMPORTANCE_HIGH));
            }
        }
        // Falls back to a platform chat icon when the app declares no icon (id 0).
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_action_chat)
                .setContentTitle(info.getSenderName())
                .setContentText(info.getMsg())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pending);
        // msgTimeStamp is in seconds, so 1000 becomes 1000000 ms for setWhen; zero or negative
        // keeps the default post time.
        if (info.getMsgTimeStamp() > 0) {
            builder.setWhen(info.getMsgTimeStamp() * 1000L).setShowWhen(true);
        }
        try {
            // notify throws SecurityException when posting is not permitted; catching it lets
            // message handling continue.
            NotificationManagerCompat.from(context).notify(id, builder.build());
            LogUtil.logLogic("通知栏消息：" + info.getSenderName() + " " + info.getMsg());
        } catch (SecurityException e) {
            LogUtil.logLogic("通知栏消息：无通知权限");
        }
    }
}
