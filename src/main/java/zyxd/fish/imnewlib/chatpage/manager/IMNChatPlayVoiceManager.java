/*
 * Keeps one MediaPlayer and the icon it animates in static fields shared by the whole chat page,
 * so starting a voice always stops the one before it. play reads the local file path of the sound
 * element, marks an unread received voice as read, then prepares the player synchronously and
 * starts it. Playback can end by completion, by a second tap on the same row or by onDestroy. Each
 * of these goes through stopVoice and then recycleAnimation, which release the player and restore
 * the static icon.
 */
package zyxd.fish.imnewlib.chatpage.manager;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.callenia.baselibrary.utils.ToastUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import java.util.Collections;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Plays the voice messages of the chat list, one at a time, with the speaker animation on the row
 * being played. Tapping the playing row again stops it.
 */
public class IMNChatPlayVoiceManager {
    private static final String TAG = "语音播放_";
    private static MediaPlayer mediaPlayer;
    private static ImageView playingIcon;
    /**
     * Remembers the side of the playing row so recycleAnimation restores the matching static icon.
     */
    private static boolean playingSelf;
    /**
     * Set only after a successful start; with playingIcon it identifies the row whose second tap
     * should stop playback.
     */
    private static String playingPath;

    public static void play(V2TIMMessage message, ImageView icon, View unreadDot) {
        if (message == null || icon == null) {
            return;
        }
        V2TIMSoundElem soundElem = message.getSoundElem();
        String path = soundElem == null ? null : soundElem.getPath();
        // Must be computed before stopVoice clears playingPath; otherwise a second tap on the
        // playing row would restart it instead of stopping it.
        boolean sameRow = playingIcon == icon && TextUtils.equals(path, playingPath);
        stopVoice();
        recycleAnimation();
        if (sameRow) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast("语音文件不存在");
            return;
        }
        // Only received voices have a read state to report. The dot is hidden at once, without
        // waiting for the receipt callback.
        if (!message.isSelf() && !message.isRead()) {
            if (unreadDot != null) {
                unreadDot.setVisibility(View.GONE);
            }
            V2TIMManager.getMessageManager().sendMessageReadReceipts(Collections.singletonList(message), new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    IMNLog.e(TAG + "已读");
                }

                @Override
                public void onError(int code, String desc) {
                    IMNLog.e(TAG + "已读失败：" + code);
                }
            });
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> {
                stopVoice();
                recycleAnimation();
            });
            // prepare blocks until the file is ready; a missing or unreadable file throws and ends
            // in the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Set after start, so a failed start leaves no row marked as playing.
            playingPath = path;
            startAnimation(icon, message.isSelf());
        } catch (Exception e) {
            IMNLog.e(TAG + "播放失败：" + e.getMessage());
            // Releases the half-built player so the next play starts from a new one; no animation
            // was started, so none needs recycling.
            stopVoice();
            ToastUtil.showToast("语音播放失败");
        }
    }

    private static void startAnimation(ImageView icon, boolean isSelf) {
        playingIcon = icon;
        playingSelf = isSelf;
        icon.setImageResource(isSelf ? R.drawable.chat_page_voice_playing_right : R.drawable.chat_page_voice_playing_left);
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public static void stopVoice() {
        // Cleared even when no player exists, so the same-row check in play can't match stale
        // state.
        playingPath = null;
        if (mediaPlayer != null) {
            try {
                // stop can throw if the player never reached a prepared or started state; release
                // still runs after the catch.
                mediaPlayer.stop();
            } catch (Exception e) {
                IMNLog.e(TAG + "停止：" + e.getMessage());
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Puts the speaker icon of the row that was playing back to rest.
     */
    public static void recycleAnimation() {
        if (playingIcon != null) {
            Drawable drawable = playingIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
            // Swaps the animated drawable set by startAnimation back to the static icon for that
            // side.
            playingIcon.setImageResource(playingSelf ? R.mipmap.chat_page_voice_right : R.mipmap.chat_page_voice_left);
            playingIcon = null;
        }
    }

    public static void onDestroy() {
        stopVoice();
        recycleAnimation();
    }
}
