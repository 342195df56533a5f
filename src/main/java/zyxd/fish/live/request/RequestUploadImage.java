/*
 * Uploads the picked pictures one at a time through UploadUtils, starting each next upload from
 * the previous one's success or failure callback, and collects the names the store returns. After
 * the last file it sends those names, joined by ";", in one UploadPersonImage request of type 2
 * through RequestManager. A file that fails is logged and skipped. The album request is made only
 * when at least one file got through.
 */
package zyxd.fish.live.request;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.UploadPersonImage;
import com.callenia.baselibrary.utils.LogUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.utils.ToastUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

/**
 * Adds picked pictures to the user's album: each file goes to the file store under
 * "album/<uid>_<name>", one after the other, then the uploaded names are added to the album on the
 * server. The callback gets 1 when the album was updated and 0 otherwise.
 */
public class RequestUploadImage {
    private static final String ALBUM_DIR = "album/";
    /** UploadPersonImage type: add the names to the album. */
    private static final int TYPE_ALBUM_ADD = 2;

    private static RequestUploadImage ourInstance;

    private RequestUploadImage() {
    }

    public static synchronized RequestUploadImage getInstance() {
        if (ourInstance == null) {
            ourInstance = new RequestUploadImage();
        }
        return ourInstance;
    }

    /**
     * Media with no usable path are dropped before uploading. An empty or null list therefore goes
     * straight to addToAlbum, which shows the failure toast and reports 0.
     */
    public void uploadToOss(Activity activity, long uid, List<LocalMedia> mediaList, MsgCallback callback) {
        List<String> paths = new ArrayList<>();
        if (mediaList != null) {
            for (LocalMedia media : mediaList) {
                String path = localPath(media);
                if (!TextUtils.isEmpty(path)) paths.add(path);
            }
        }
        uploadNext(activity, uid, paths, 0, new ArrayList<>(), callback);
    }

    /**
     * Prefers the compressed file, then the real path, then the plain path; an empty value counts
     * as absent.
     */
    private static String localPath(LocalMedia media) {
        if (media == null) return null;
        if (!TextUtils.isEmpty(media.getCompressPath())) return media.getCompressPath();
        if (!TextUtils.isEmpty(media.getRealPath())) return media.getRealPath();
        return media.getPath();
    }

    private void uploadNext(Activity activity, long uid, List<String> paths, int index, List<String> names, MsgCallback callback) {
        if (index >= paths.size()) {
            addToAlbum(activity, uid, names, callback);
            return;
        }
        // Each name is the current millisecond count plus the index, so the third file uploaded at
        // time t is named "t_2.png".
        String name = System.currentTimeMillis() + "_" + index + ".png";
        UploadUtils.upload(ALBUM_DIR, name, paths.get(index), 1, new UploadListener() {
            @Override
            public void uploadProgress(long progress, long total) {
            }

            @Override
            public void uploadSuccess(String uploaded, int type) {
                // The name the store reports is kept, not the one built above. The next upload is
                // started from this callback, so it begins only after the current one answers.
                names.add(uploaded);
                uploadNext(activity, uid, paths, index + 1, names, callback);
            }

            @Override
            public void uploadFail(String msg) {
                LogUtil.logLogic("相册图片上传失败：" + msg);
                uploadNext(activity, uid, paths, index + 1, names, callback);
            }
        }, activity, uid);
    }

    private void addToAlbum(Activity activity, long uid, List<String> names, MsgCallback callback) {
        if (names.isEmpty()) {
            ToastUtil.showToast("图片上传失败，请重试");
            if (callback != null) callback.onUpdate(0);
            return;
        }
        // Two uploaded names "a.png" and "b.png" become the single string "a.png;b.png".
        UploadPersonImage request = new UploadPersonImage(uid, TextUtils.join(";", names), TYPE_ALBUM_ADD);
        RequestManager.uploadImage(activity, request, 0, "RequestUploadImage", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                if (callback != null) callback.onUpdate(1);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                // The server's failure message is shown as it is.
                ToastUtil.showToast(msg);
                if (callback != null) callback.onUpdate(0);
            }
        });
    }
}
