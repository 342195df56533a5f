/*
 * Publishes a post with either images or a video, then reports the result through onCallback(1,
 * "") on success or (0, message) on failure. Images go one at a time through a recursive chain:
 * startUploadDynamicImg advances a static index and compresses the path, uploadToOss checks the
 * result, startUpload sends it, and every outcome calls back into startUploadDynamicImg until the
 * list is used up. publishImage then sends the joined names to the server. Video is compressed and
 * uploaded, then its first frame is saved and uploaded as a cover before publishDynamicVideo sends
 * both paths. The image chain keeps its state in static fields, so a new uploadDynamicImg call
 * resets it.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.publishDynamicRequest;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.io.File;
import java.util.List;

import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.callback.CallbackIntString;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;
import zyxd.fish.live.utils.VideoUtil;

/**
 * Description:发布动态
 */
public class SendDynamicManager {
    /**
     * Semicolon-joined server paths of the images uploaded so far; empty means none has succeeded
     * yet.
     */
    private static String uploadImageName = "";
    /**
     * Index of the image being processed; it starts at -1 because each step increments it before
     * reading.
     */
    private static int dynamicImgIndex = -1;
    /**
     * Caller callback for the image flow, stored statically so the chain's listeners can reach it
     * without passing it along.
     */
    private static CallbackIntString msgCallback;

    /**
     * Resets the chain state and starts the chain once an activity is available.
     */
    public static void uploadDynamicImg(List<String> imgPathList, String content, CallbackIntString callback) {
        dynamicImgIndex = -1;
        uploadImageName = "";
        msgCallback = callback;
        ZyBaseAgent.getActivity(activity -> startUploadDynamicImg(activity, imgPathList, content));
    }

    private static void startUploadDynamicImg(Activity activity, List<String> imgPathList, String content) {
        // Example: with two paths, indices 0 and 1 are uploaded, and the third call reaches 2 >=
        // size and publishes.
        dynamicImgIndex = dynamicImgIndex + 1;
        if (dynamicImgIndex >= imgPathList.size()) {
            publishImage(content);
            return;
        }
        String path = imgPathList.get(dynamicImgIndex);
        // Empty paths are skipped by recursing straight to the next index.
        if (TextUtils.isEmpty(path)) {
            startUploadDynamicImg(activity, imgPathList, content);
        } else {
            AppUtil.compressImage(activity, path, file -> uploadToOss(activity, imgPathList, content, file));
        }
    }

    private static void publishImage(String content) {
        // If every image failed or was skipped, it reports code 0 with an empty message and sends
        // no request.
        if (TextUtils.isEmpty(uploadImageName)) {
            if (msgCallback != null)
                msgCallback.onCallback(0, "");
            return;
        }
        RequestManager.uploadDynamicImg(AppUtils.getUserId(), content, uploadImageName, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int burialPoint) {
                super.onFail(msg, code, burialPoint);
                if (msgCallback != null)
                    msgCallback.onCallback(0, msg);
            }

            @Override
            public void onSuccess(Object arg, String msg, int code, int burialPoint) {
                super.onSuccess(arg, msg, code, burialPoint);
                if (msgCallback != null)
                    msgCallback.onCallback(1, "");
            }
        });
    }

    /**
     * A failed compression skips this image and continues the chain rather than aborting it.
     */
    private static void uploadToOss(Activity activity, List<String> imgPathList, String content, File file) {
        if (file == null) { //压缩失败
            LogUtil.logLogic("上传动态图片 压缩失败：file null");
            startUploadDynamicImg(activity, imgPathList, content);
            return;
        }
        String path = file.getAbsolutePath();
        if (TextUtils.isEmpty(path)) {  //压缩失败
            LogUtil.logLogic("上传动态图片 压缩失败 path null");
            startUploadDynamicImg(activity, imgPathList, content);
            return;
        }
        startUpload(activity, imgPathList, path, content);
    }

    private static void startUpload(Activity activity, List<String> imgPathList, String path, String content) {
        // A millisecond timestamp names the file; the same name is used for the upload and for the
        // recorded path.
        String imgName = System.currentTimeMillis() + ".png";
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void uploadFail(String msg) {//上传失败
                LogUtil.logLogic("上传动态图片 上传阿里云失败：" + imgName);
                // An upload failure likewise skips this image and moves on.
                startUploadDynamicImg(activity, imgPathList, content);
            }

            @Override
            public void uploadSuccess(String imgUrl, int avatarType) {
                LogUtil.logLogic("上传动态图片 上传阿里云成功：" + imgName);
                // The recorded path is the folder, user ID and an underscore before the name; two
                // successes give "dynamic/img/<id>_t1.png;dynamic/img/<id>_t2.png".
                String str = "dynamic/img/" + AppUtils.getUserId() + "_";
                if (TextUtils.isEmpty(uploadImageName)) {
                    uploadImageName = str + imgName;
                } else {
                    uploadImageName = uploadImageName + ";" + str + imgName;
                }
                startUploadDynamicImg(activity, imgPathList, content);
            }

            @Override
            public void uploadProgress(long p, long totalSize) {

            }
        };
        UploadUtils.INSTANCE.upload("dynamic/img/", imgName, path, 1, uploadListener, activity, AppUtils.getUserId());
    }

    /**
     * 动态视频
     */
    public static void uploadDynamicVideo(Activity activity, String path, String content, CallbackIntString msgCallback) {
        // Compresses the video first; a null result reports failure, otherwise the compressed path
        // is uploaded.
        VideoUtil.compressVideo(activity, "yidui_sendvideo", path, new CallBackObj() {
            @Override
            public void back(Object pathNew) {
                LogUtil.logLogic("视频压缩 压缩成功路径：" + pathNew);
                if (pathNew == null) {
                    if (msgCallback != null)
                        msgCallback.onCallback(0, "视频压缩失败");
                } else {//压缩完毕之后上传到阿里云服务器
                    uploadDynamicVideoToOss(activity, pathNew.toString(), content, msgCallback);
                }
            }
        });
    }

    private static void uploadDynamicVideoToOss(Activity activity, String path, String content, CallbackIntString
            msgCallback) {
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadProgress(long p, long totalSize) {

            }

            @Override
            public void uploadSuccess(String name, int avatarType) {
                LogUtil.logLogic("发布动态视频：视频上传成功：" + name);
                // The uploaded name from the listener is carried forward as videoPath, while the
                // cover is taken from the local compressed file.
                uploadDynamicVideoPageToOss(activity, path, content, name, msgCallback);
            }

            @Override
            public void uploadFail(String msg) {
                msgCallback.onCallback(0, msg);
            }
        };
        String videoName = System.currentTimeMillis() + ".mp4";
        UploadUtils.INSTANCE.upload("dynamic/video/", videoName, path, 2, listener, activity, AppUtils.getUserId());
    }

    private static void uploadDynamicVideoPageToOss(Activity activity, String path, String content, String
            videoPath, CallbackIntString msgCallback) {
        // The cover is the video's first frame, saved to a file before it is uploaded.
        Bitmap bitmap = AppUtil.getVideoFirstFrame(path);
        if (bitmap == null) {//上传失败
            msgCallback.onCallback(0, "视频封面存储失败");
        } else {
            AppUtil.saveBitmap(activity, bitmap, "dynamicVideoPage", pathBitmap -> {
                if (TextUtils.isEmpty(pathBitmap)) {//存储失败
                    msgCallback.onCallback(0, "视频封面存储失败");
                    return;
                }
                startUploadDynamicVideoPageToOss(activity, pathBitmap, content, videoPath, msgCallback);
            });
        }
    }

    private static void startUploadDynamicVideoPageToOss(Activity activity, String path, String content, String
            videoPath, CallbackIntString msgCallback) {
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadProgress(long p, long totalSize) {

            }

            @Override
            public void uploadSuccess(String name, int avatarType) {
                LogUtil.logLogic("发布动态视频：视频封面上传成功：" + name);
                publishDynamicVideo(activity, content, videoPath, name, msgCallback);
            }

            @Override
            public void uploadFail(String msg) {
                if (msgCallback != null) {
                    msgCallback.onCallback(0, msg);
                }
            }
        };
        // The cover goes into the same folder as the video with a _thumbnail.jpg suffix, using the
        // same type argument as the image uploads.
        String videoPageName = System.currentTimeMillis() + "_thumbnail.jpg";
        UploadUtils.INSTANCE.upload("dynamic/video/", videoPageName, path, 1, listener, activity, AppUtils.getUserId());
    }

    private static void publishDynamicVideo(Activity activity, String
            content, String videoPath, String videoPagePath, CallbackIntString msgCallback) {
        // Both names get the folder and user-ID prefix here, matching the image paths, before they
        // are sent with the constant 3 in the publish request.
        videoPath = "dynamic/video/" + AppUtil.getUserId() + "_" + videoPath;
        videoPagePath = "dynamic/video/" + AppUtil.getUserId() + "_" + videoPagePath;
        LogUtil.logLogic("发布动态视频：视频路径：" + videoPath);
        LogUtil.logLogic("发布动态视频：视频封面路径：" + videoPagePath);
        RequestManager.publishDynamicVideo(new com.callenia.baselibrary.bean.publishDynamicRequest(AppUtil.getUserId(),
                3, content, videoPath, videoPagePath), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int burialPoint) {
                super.onFail(msg, code, burialPoint);
                if (msgCallback != null)
                    msgCallback.onCallback(0, msg);
            }

            @Override
            public void onSuccess(Object arg, String msg, int code, int burialPoint) {
                super.onSuccess(arg, msg, code, burialPoint);
                if (msgCallback != null)
                    msgCallback.onCallback(1, "");
            }
        });
    }
}
