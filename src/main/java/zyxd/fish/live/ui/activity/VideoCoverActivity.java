/*
 * Shows the profile's video cover in a looping player and replaces it. A video picked in the
 * gallery is uploaded, the key it gets is saved to the server, and then it is cached and played.
 * Control runs onCreate, gallery, onActivityResult, upload, save and show, and show also does the
 * first display. Each step passes on only when its input is present or its call succeeded. The
 * player is paused in onPause and released in onDestroy.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.callenia.baselibrary.bean.delHelloContentRequest;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

/**
 * Video cover of my profile (extra "coverurl", the current one): plays it, and "更换" picks a
 * video, uploads it to the file store ("videoCover/") and makes it the new cover.
 */
public class VideoCoverActivity extends MyBaseActivity {

    private static final int REQUEST_PICK_VIDEO = 301;
    private static final String COVER_DIR = "videoCover/";
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        initTitle("视频封面");
        videoView = findViewById(R.id.videoCoverPlayer);
        // Looping is set once the player is prepared, so the cover replays without being restarted
        // by hand.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        String url = getIntent().getStringExtra("coverurl");
        // A missing or empty extra falls back to the cached cover; if that is empty too, show
        // displays the empty text instead.
        if (TextUtils.isEmpty(url)) url = CacheData.INSTANCE.getVideoConverUrl();
        show(url);
        // The gallery is limited to videos and at most one pick; the answer returns to
        // onActivityResult under REQUEST_PICK_VIDEO.
        findViewById(R.id.videoCoverChange).setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .forResult(REQUEST_PICK_VIDEO));
    }

    private void show(String url) {
        TextView empty = findViewById(R.id.videoCoverEmpty);
        // An empty url hides the player and returns before any URI is set, so nothing plays.
        if (TextUtils.isEmpty(url)) {
            videoView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            return;
        }
        empty.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(AppUtils.getCompletePath(url)));
        videoView.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK) return;
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        List<String> paths = AppUtils.getPhotoLocalPath(picked);
        // Only the first path is used; a null or empty list, or an empty first path, stops here
        // with no upload.
        if (paths == null || paths.isEmpty() || TextUtils.isEmpty(paths.get(0))) return;
        upload(paths.get(0));
    }

    private void upload(String path) {
        // uid is read once and captured by the listener, so the saved key uses the same id the
        // upload was made with.
        long uid = CacheData.INSTANCE.getMUserId();
        // The name is the current time in milliseconds plus .mp4, so uploads made in different
        // milliseconds don't share a name.
        String name = System.currentTimeMillis() + ".mp4";
        AppUtil.showToast(this, "正在上传…");
        UploadUtils.upload(COVER_DIR, name, path, 2, new UploadListener() {
            // Progress is not shown; only how the upload ends matters.
            @Override
            public void uploadProgress(long progress, long total) {
            }

            @Override
            public void uploadSuccess(String fileName, int type) {
                // The store keeps it under dir + uid + "_" + name.
                save(COVER_DIR + uid + "_" + fileName);
            }

            @Override
            public void uploadFail(String msg) {
                // On failure nothing is saved, so the old cover and cache stay as they were.
                AppUtil.showToast(VideoCoverActivity.this, msg);
            }
        }, this, uid);
    }

    private void save(String key) {
        long uid = CacheData.INSTANCE.getMUserId();
        // The cache and the player change only after the server accepts this key.
        BasePresenter.send(this, RetrofitHelper.INSTANCE.service().setVideoCover(new delHelloContentRequest(uid, key, 0)),
                "设置视频封面", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        // The cache is updated first, so other readers of getVideoConverUrl see
                        // the new cover; show then replays it on this page.
                        CacheData.INSTANCE.setVideoConverUrl(key);
                        AppUtil.showToast(VideoCoverActivity.this, "视频封面已更新");
                        show(key);
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        super.onFail(msg, code, flag);
                        AppUtil.showToast(VideoCoverActivity.this, msg);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Playback is released before super.onDestroy; the null check covers a destroy that
        // happens before the player was found.
        if (videoView != null) videoView.stopPlayback();
        super.onDestroy();
    }
}
