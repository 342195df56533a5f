/*
 * Copies srcPath to destPath in 64 KB chunks on a new thread. It reports onStart, throttled
 * onProgress, then exactly one onSuccess or onFail, all posted to ZyBaseAgent.HANDLER. The
 * listener must be non-null, because its method references are bound at once.
 */
package com.callenia.baselibrary.videocompressor;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the low-quality copy of a video that is uploaded. No transcoder is part of this app, so
 * the video is copied unchanged to the destination, on a background thread; the listener is
 * called on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        post(listener::onStart);
        new Thread(() -> {
            File src = new File(srcPath == null ? "" : srcPath);
            boolean ok = false;
            // A missing source file or a null destPath skips the copy entirely and ends in onFail.
            if (src.isFile() && destPath != null) {
                // The floor of 1 avoids dividing by zero. For an empty file the loop never runs,
                // so no progress is reported.
                long total = Math.max(1, src.length());
                long done = 0;
                float lastReported = -1;
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
                    byte[] buf = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        float percent = done * 100f / total;
                        // For a 1 MB file whose reads fill the buffer, each chunk adds 6.25%.
                        // Reports then fire at 12.5, 25, 37.5 and so on up to 100.
                        if (percent - lastReported >= 10 || done == total) {
                            lastReported = percent;
                            post(() -> listener.onProgress(percent));
                        }
                    }
                    ok = true;
                } catch (Exception e) {
                    LogUtil.logLogic("视频压缩：复制失败 " + e);
                    // Deletes the partly written destination so that no truncated copy is left
                    // behind.
                    new File(destPath).delete();
                }
            }
            // Posted to the same FIFO handler as the progress calls, so the listener sees every
            // progress value before the result.
            post(ok ? listener::onSuccess : listener::onFail);
        }).start();
    }

    private static void post(Runnable r) {
        ZyBaseAgent.HANDLER.post(r);
    }
}
