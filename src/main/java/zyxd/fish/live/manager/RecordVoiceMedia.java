/*
 * Records microphone audio to one fixed file in app storage and plays it, or another path, back,
 * holding one recorder, one player and the last file path in static fields. start checks
 * permissions, then recycle clears any earlier recorder, player and path before a new recorder is
 * configured and started. stop ends recording and playback but keeps the path, so play can read
 * the finished file; recycle also forgets the path.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;

import java.io.File;
import java.io.IOException;

public class RecordVoiceMedia {
    private static MediaRecorder mediaRecorder;
    private static MediaPlayer mediaPlayer;
    /**
     * Null until a recording file is created and reset by recycle, so getFilePath returns null
     * before the first start or after recycle.
     */
    private static String filePath;

    public static String getFilePath() {
        return filePath;
    }

    public static void start(Activity activity) {
        CallbackInt callbackInt = result -> {
            // Recording starts only on result 1; any other result leaves the recorder and path as
            // they were.
            if (result == 1) {
                initMedia();
                startRecord(activity);
            }
        };
        PermissionAgent.check((FragmentActivity) activity, callbackInt, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
    }

    private static void initMedia() {
        // Releases any earlier recorder or player and nulls filePath, so a failure below cannot
        // reuse an old path.
        recycle();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder, in this order.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出文件的格式为MPEG_4
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    private static void startRecord(Activity activity) {
        try {
            // App-specific external storage; each recording overwrites sounds/yidui_sound.m4a
            // there.
            File f = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // With no external storage the method returns with filePath null and the recorder
            // configured but never started.
            if (f == null) {
                return;
            }
            f = new File(f.getAbsolutePath(), "sounds");
            if (!f.exists()) {
                f.mkdirs();
            }
            f = new File(f, "yidui_sound.m4a");
            if (f.exists()) {
                f.delete();
            }
            // If this throws, filePath is not yet set, and the empty check below stops the method.
            f.createNewFile();
            filePath = f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        try {
            // The output file must be set before prepare, and prepare must run before start; any
            // failure is only logged.
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            LogUtil.logLogic("录制语音：开始:" + filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder is always released. The player is stopped if playing, then released.
     */
    public static void stop() {
        try {
            if (mediaRecorder != null) {
                try {
                    // If pause or stop throws, as stop can when little or no audio was captured,
                    // the inner catch lets reset and release still run.
                    mediaRecorder.pause();
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                LogUtil.logLogic("录制语音：播放结束1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                LogUtil.logLogic("录制语音：播放结束2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls stop first, which ends a recording in progress and finishes the file before it is
     * read. prepare runs synchronously, so playback starts before this returns. When the clip
     * ends, the player is released and RecordVoiceSignManager gets state 2; any exception is
     * caught and logged.
     */
    public static void play(Activity activity) {
        try {
            stop();
            mediaPlayer = new MediaPlayer();
            LogUtil.logLogic("录制语音：播放:" + filePath);
            if (mediaPlayer != null) {
                //如果当前已经在播放
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                LogUtil.logLogic("录制语音：播放1");
                mediaPlayer.setDataSource(filePath);
                LogUtil.logLogic("录制语音：播放2");
                LogUtil.logLogic("录制语音：播放3" + filePath);
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.stop();
                    mp.release();

                    LogUtil.logLogic("录制语音：播放结束");
                    RecordVoiceSignManager.updateRecordStateDesc(activity, 2);
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("录制语音：播放异常：" + e.getMessage() + "_" + e.getLocalizedMessage());
        }
    }

    /**
     * Same as the other play, but for any path and without reporting a state when playback ends.
     */
    public static void play(Activity activity, String path) {
        try {
            stop();
            mediaPlayer = new MediaPlayer();
            LogUtil.logLogic("录制语音：播放:" + path);
            if (mediaPlayer != null) {
                //如果当前已经在播放
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                LogUtil.logLogic("录制语音：播放1");
                mediaPlayer.setDataSource(path);
                LogUtil.logLogic("录制语音：播放2");
                LogUtil.logLogic("录制语音：播放3" + path);
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.stop();
                    mp.release();

                    LogUtil.logLogic("录制语音：播放结束");
                });
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logLogic("录制语音：播放异常：" + e.getMessage() + "_" + e.getLocalizedMessage());
        }
    }


    /**
     * Unlike stop, this also forgets the file path, so getFilePath returns null afterward.
     */
    public static void recycle() {
        stop();
        filePath = null;
    }


}
