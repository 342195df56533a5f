/*
 * On every start command the service moves to the foreground with a low-importance ongoing
 * notification, which names the peer when a nickname is given. Destroying the service removes that
 * notification. It cannot be bound, so only start commands drive it.
 */
package zyxd.fish.live.event.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.callenia.baselibrary.utils.LogUtil;

/**
 * Foreground service kept while a call goes on in the background, so the call is not killed.
 * Extras: user_id, user_nick, user_avatar, video_type (as HomeActivity puts them).
 */
public class ReceptionService extends Service {
    private static final String CHANNEL_ID = "call_reception";
    /**
     * A fixed id, so each further start replaces the one notification instead of adding another.
     */
    private static final int NOTIFY_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, so both extras fall back to
        // defaults; video_type is only logged.
        String nick = intent != null ? intent.getStringExtra("user_nick") : null;
        int videoType = intent != null ? intent.getIntExtra("video_type", 0) : 0;
        LogUtil.d("服务：通话前台服务 " + nick + " " + videoType);
        try {
            // Failures, for example when the system refuses a foreground start from the
            // background, are only printed. The started service keeps running without the
            // notification.
            startForeground(NOTIFY_ID, buildNotification(nick));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the process is killed, the service is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String nick) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Creating the same channel id again on each start is
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通话", NotificationManager.IMPORTANCE_LOW));
        }
        String text = nick == null || nick.isEmpty() ? "通话中" : "正在与" + nick + "通话中";
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_action_call)
                .setContentTitle(text)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
