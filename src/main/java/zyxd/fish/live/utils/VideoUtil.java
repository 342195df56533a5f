/*
 * Compresses a chosen video into a per-user file under a "video" folder of the public path and
 * reports a resulting path through a CallBackObj. compressVideo() builds the output path, deletes
 * any earlier file with that name and starts low-quality compression with a listener. The listener
 * passes the compressed path on success and the original input path on failure, so the caller
 * receives a path in both outcomes. If starting the compression throws, the exception is only
 * printed and no callback follows.
 */
package zyxd.fish.live.utils;

import android.content.Context;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.videocompressor.VideoCompress;

import java.io.File;

import zyxd.fish.live.callback.CallBackObj;

public class VideoUtil {

    public static void compressVideo(Context context, String otherUserId, String intentVideoPath, CallBackObj callBack) {

        // 压缩视频的输出路径
        String cacheCompressVideoFolder = createCacheFolder(AppUtils.getPublicPath(context));
        // Named after otherUserId, for example <public>/video/123.mp4, so each user has one slot
        // that a new compression overwrites.
        String outputCompressVideoPath = cacheCompressVideoFolder + File.separator + otherUserId + ".mp4";
        String videoOriginalPath = intentVideoPath;

        // 删除已有的压缩视频
        deleteCacheCompressVideo(outputCompressVideoPath);

        try {
            VideoCompress.CompressListener listener = getCompressListener(callBack, outputCompressVideoPath, videoOriginalPath);
            VideoCompress.compressVideoLow(videoOriginalPath, outputCompressVideoPath, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteCacheCompressVideo(String outputCompressVideoPath) {
        File vfc = new File(outputCompressVideoPath);
        try {
            if (vfc.exists()) {
                vfc.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static VideoCompress.CompressListener getCompressListener(CallBackObj callBack, String outputCompressVideoPath, String videoOriginalPath) {
        return new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                LogUtil.logLogic("视频压缩：onStart");
            }

            @Override
            public void onSuccess() {
                LogUtil.logLogic("视频压缩：onSuccess");

                if (callBack != null) {
                    // Callbacks come only from the compressor through this listener; a null
                    // callBack makes success and failure silent.
                    callBack.back(outputCompressVideoPath);
                }
            }

            @Override
            public void onFail() {
                LogUtil.logLogic("视频压缩：onFail");

                // 压缩失败时返回原视频路径
                if (callBack != null) {
                    // On failure the caller still gets a playable source, the uncompressed input.
                    callBack.back(videoOriginalPath);
                }
            }

            // Progress is ignored; only the final outcome reaches the caller.
            @Override
            public void onProgress(float percent) {
            }
        };
    }

    private static String createCacheFolder(String path) {
        String cacheCompressVideoFolder = path + File.separator + "video";
        File f = new File(cacheCompressVideoFolder);
        try {
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned whether or not the folder could be created.
        return cacheCompressVideoFolder;
    }
}
