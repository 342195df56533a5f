package com.callenia.baselibrary.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays one voice clip (URL or file) at a time.
 */
public class VoicePlayerManger {
    private static final VoicePlayerManger INSTANCE = new VoicePlayerManger();
    private MediaPlayer player;

    public static VoicePlayerManger getInstance() {
        return INSTANCE;
    }

    private VoicePlayerManger() {
    }

    /** Stops what is playing and plays path once prepared. */
    public void startPlay(String path) {
        stopPlay();
        if (TextUtils.isEmpty(path)) return;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(path);
            mp.setOnPreparedListener(MediaPlayer::start);
            mp.setOnCompletionListener(p -> {
                if (player == p) stopPlay();
            });
            mp.setOnErrorListener((p, what, extra) -> {
                LogUtil.logLogic("语音播放错误：" + what + "_" + extra);
                if (player == p) stopPlay();
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtil.logLogic("语音播放失败：" + e);
            stopPlay();
        }
    }

    public void stopPlay() {
        MediaPlayer mp = player;
        player = null;
        if (mp == null) return;
        try {
            if (mp.isPlaying()) mp.stop();
        } catch (Exception ignored) {
        }
        mp.release();
    }

    public void onDestroy() {
        stopPlay();
    }
}
