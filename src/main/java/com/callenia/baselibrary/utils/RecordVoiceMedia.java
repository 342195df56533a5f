package com.callenia.baselibrary.utils;

import android.media.MediaRecorder;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

/**
 * Records one voice clip at a time from the microphone into an .m4a file of the app. endRecord()
 * hands the file's path to the callback (null when nothing usable was recorded); cancel() drops
 * the recording without a callback.
 */
public class RecordVoiceMedia {

    public interface RecordCallback {
        void onBack(String path);
    }

    private static MediaRecorder recorder;
    private static String filePath;
    private static RecordCallback callback;

    public static void setCallback(RecordCallback c) {
        callback = c;
    }

    public static void start(FragmentActivity activity) {
        if (activity == null) return;
        release(true);
        File dir = activity.getExternalFilesDir("voice");
        if (dir == null) dir = new File(activity.getFilesDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.logLogic("录音：无法创建目录 " + dir);
            return;
        }
        filePath = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        MediaRecorder r = null;
        try {
            r = new MediaRecorder();
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(filePath);
            r.prepare();
            r.start();
            recorder = r;
            LogUtil.logLogic("录音：开始 " + filePath);
        } catch (Exception e) {
            LogUtil.logLogic("录音：开始失败 " + e);
            if (r != null && recorder != r) r.release();
            release(true);
        }
    }

    /** Stops the recording and reports the file. */
    public static void endRecord() {
        if (recorder == null) return;
        String path = filePath;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            // Stopping right after starting gives no valid file.
            ok = false;
        }
        recorder.release();
        recorder = null;
        filePath = null;
        if (!ok && path != null) {
            new File(path).delete();
            path = null;
        }
        LogUtil.logLogic("录音：结束 " + path);
        if (callback != null) callback.onBack(path);
    }

    /** Stops any recording and deletes its file, without a callback. */
    public static void cancel() {
        release(true);
    }

    private static void release(boolean deleteFile) {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (deleteFile && filePath != null) {
            new File(filePath).delete();
        }
        filePath = null;
    }
}
