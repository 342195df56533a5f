/*
 * Plays one ring at a time through a single shared MediaPlayer. playRing stops any earlier ring,
 * prepares a new player asynchronously, starts it once prepared, and posts autoStop on the shared
 * main handler for the requested seconds. stopRing cancels that pending stop, detaches the player
 * field before touching the player, and releases it, so a second stop or a late error finds
 * nothing to do. Internal calls pass where as -1 for the timed stop, -2 for a new playRing and -3
 * for a playback error.
 */
package com.callenia.baselibrary.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

/**
 * Rings for calls and new messages with the phone's own sounds. playRing(context, seconds) rings
 * for at most that long (the notification sound for a few seconds, the ringtone, looped, for
 * longer); stopRing(where) stops it, where telling the caller apart in the log. Without a sound
 * nothing rings.
 */
public class MyCallManager {
    /**
     * Eager singleton; player and autoStop live here, so every caller shares one ring.
     */
    private static final MyCallManager INSTANCE = new MyCallManager();
    /**
     * The ring in progress, or null; stopRing clears it before releasing, so it never points at a
     * released player.
     */
    private MediaPlayer player;
    /**
     * Kept as one instance so removeCallbacks in stopRing cancels exactly the delayed stop that
     * playRing posted.
     */
    private final Runnable autoStop = () -> stopRing(-1);

    public static MyCallManager getInstance() {
        return INSTANCE;
    }

    private MyCallManager() {
    }

    public void playRing(Context context, int seconds) {
        // Stops any earlier ring first, even when the request is rejected just below, so playRing
        // with seconds 0 acts as a stop.
        stopRing(-2);
        if (context == null || seconds <= 0) {
            return;
        }
        // Up to 5 seconds counts as short: 3 plays the notification sound once, while 30 loops the
        // ringtone until autoStop fires after 30000 ms.
        boolean shortRing = seconds <= 5;
        Uri uri = RingtoneManager.getDefaultUri(shortRing ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE);
        if (uri == null) {
            LogUtil.logLogic("铃声：没有可用铃声");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(shortRing ? AudioAttributes.USAGE_NOTIFICATION : AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            mp.setDataSource(context.getApplicationContext(), uri);
            mp.setLooping(!shortRing);
            // Playback begins only once prepareAsync has finished preparing.
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnErrorListener((p, what, extra) -> {
                // Compares with the current field, so an error from a player already replaced by a
                // newer ring leaves that newer ring alone; returning true marks the error as
                // handled.
                if (player == p) stopRing(-3);
                return true;
            });
            // Assigned before prepareAsync so that a stopRing arriving during preparation releases
            // this player.
            player = mp;
            mp.prepareAsync();
            // Multiplying by 1000L widens to long, so large second counts do not overflow int.
            ZyBaseAgent.HANDLER.postDelayed(autoStop, seconds * 1000L);
            LogUtil.logLogic("铃声：开始 " + seconds + "s");
        } catch (Exception e) {
            LogUtil.logLogic("铃声：播放失败 " + e);
            // The field may already point at this player when a later step throws, so it is
            // cleared before release and a later stopRing will not touch the released player.
            player = null;
            mp.release();
        }
    }

    public void stopRing(int where) {
        // Cancels the pending timed stop even when no player exists.
        ZyBaseAgent.HANDLER.removeCallbacks(autoStop);
        MediaPlayer mp = player;
        player = null;
        if (mp == null) {
            return;
        }
        LogUtil.logLogic("铃声：停止 " + where);
        try {
            // isPlaying or stop can throw in some player states; that is ignored because release
            // follows regardless.
            if (mp.isPlaying()) mp.stop();
        } catch (Exception ignored) {
        }
        mp.release();
    }
}
