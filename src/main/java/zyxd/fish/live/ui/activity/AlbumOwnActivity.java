/*
 * Lets the signed-in user manage their own album in a two-column grid whose first cell is always
 * an add button. updateAlbum fetches the list through EditInfoManager and stores it in mPhotoList,
 * then rebuilds the grid. Each cell gets a tap handler that adds or previews a photo, and photo
 * cells also get a long-press handler that deletes one. Picking images from the gallery and
 * uploading them, or confirming a delete, both end by calling updateAlbum again. Preview and
 * delete read mPhotoList when the gesture fires, so after a reload they see the replacement list.
 */
package zyxd.fish.live.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.MyRoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.manager.EditInfoManager;
import zyxd.fish.live.manager.PicManager;
import zyxd.fish.live.request.RequestUploadImage;
import zyxd.fish.live.utils.AppUtil;

public class AlbumOwnActivity extends MyBaseActivity {

    /**
     * Set only in updateAlbum and read by the click and long-press handlers. Those handlers
     * resolve positions against this field, not against the list captured when the grid was built.
     */
    private List<String> mPhotoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        ZyBaseAgent.cacheActivity(this);
        initBackView();
        initContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZyBaseAgent.cacheActivity(this);
    }

    private void initBackView() {
        AppUtils.setTransBg(this);
        LinearLayout topStatuesBar = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topStatuesBar.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight(this);
        topStatuesBar.setLayoutParams(layoutParams);

        AppUtil.initBackView(this, "相册", 0, false, result -> {
            if (result == EventType.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    private void initContentView() {
        updateAlbum();
    }

    /**
     * 获取相册数据
     */
    private void updateAlbum() {
        EditInfoManager.getInstance().requestAlbumDate(this, result -> {
            // Only a result of 1 rebuilds the grid; any other value leaves the current grid as it
            // is.
            if (result == 1) {
                if (mPhotoList != null) {
                    mPhotoList.clear();
                }
                mPhotoList = EditInfoManager.getInstance().getAlbumList();
                LogUtil.d("--相册数据--" + mPhotoList);
                loadAlbumView(mPhotoList);
            }
        });
    }

    /**
     * 加载相册视图，即相册
     *
     * @param photoList 相册列表
     */
    private void loadAlbumView(List<String> photoList) {
        int photoSize = 0;
        if (photoList != null) {
            photoSize = photoList.size();
        }

        LinearLayout albumContainer = findViewById(R.id.albumContainer);
        // Every reload rebuilds from scratch: all rows are dropped and the first row is inflated
        // again.
        albumContainer.removeAllViews();
        View view = View.inflate(this, R.layout.album_view, null);
        albumContainer.addView(view);

        MyRoundImageView albumOne = view.findViewById(R.id.albumOne);
        MyRoundImageView albumTwo = view.findViewById(R.id.albumTwo);
        // 第一个位置是添加按钮
        loadAlbumItem(albumOne, null, true, -1);
        // The first row holds the add button plus photo 0, so each later row starts at an odd
        // index.
        if (photoSize > 0) {
            loadAlbumItem(albumTwo, photoList.get(0), false, 0);
            // position, not i, walks the list. It advances once at the top of each pass and once
            // more after the first cell, so each row consumes two photos. i only caps the number
            // of passes.
            int position = -1;
            for (int i = 0; i < photoSize; i++) {
                position++;
                // Skips photo 0, which the first row already shows.
                if (position == 0) {
                    continue;
                }

                // For example, with 4 photos: pass i=1 builds photos 1 and 2; pass i=2 builds
                // photo 3 with a blank cell; pass i=3 reaches position 5 and stops. That gives 3
                // rows in all.
                if (position >= photoSize) {
                    break;
                }

                View albumView = View.inflate(this, R.layout.album_view, null);
                MyRoundImageView firstRI = albumView.findViewById(R.id.albumOne);
                MyRoundImageView secondRI = albumView.findViewById(R.id.albumTwo);
                loadAlbumItem(firstRI, photoList.get(position), false, position);
                position += 1;
                if (position < photoSize) {
                    loadAlbumItem(secondRI, photoList.get(position), false, position);
                } else {
                    // A trailing odd slot gets a null URL and position -1, which makes it
                    // invisible.
                    loadAlbumItem(secondRI, null, false, -1);
                }

                albumContainer.addView(albumView);
            }
        } else { // 如果相册里面没有图片，就只显示一个添加按钮
            loadAlbumItem(albumTwo, null, false, -1);
        }
    }

    private void loadAlbumItem(MyRoundImageView albumView, String albumUrl, boolean isAdd, int position) {
        // Visibility depends on the URL alone, but the add cell is forced visible just below even
        // though its URL is null.
        if (TextUtils.isEmpty(albumUrl)) {
            albumView.setVisibility(View.INVISIBLE);
        } else {
            albumView.setVisibility(View.VISIBLE);
        }

        if (isAdd) {
            albumView.setVisibility(View.VISIBLE);
            AppUtils.loadImage(this, R.mipmap.video_verify_icon, albumView);
        } else {
            if (!TextUtils.isEmpty(albumUrl)) {
                // 加载到view上
                AppUtils.loadImage(
                        this,
                        AppUtil.getAlbumUrlPath(this, albumUrl, CacheDataUtils.INSTANCE.getMUserId()),
                        albumView
                );
            }
        }
        albumView.setOnClickListener(view -> {
            if (isAdd) {//添加item
                addPhoto();
            } else {//查看相册大图
                // position indexes mPhotoList as it is when tapped, not when the grid was built.
                AppUtil.openPhoto(mPhotoList, position);
            }
        });
        // Only photo cells get a long press, so the add button cannot be deleted.
        if (!isAdd) {
            albumView.setOnLongClickListener(view -> {
                deletePhoto(position);
                return true;
            });
        }
    }

    private void addPhoto() {
        LogUtil.d("我是新的图片选择器 addPhoto");
        // The gallery opens only after both permissions pass. It allows images only and at most 5
        // per pick, and the result arrives in onActivityResult under CHOOSE_REQUEST.
        PermissionXUtil.check(this, () -> {
            PictureSelector.create(AlbumOwnActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(5)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void deletePhoto(int photoPosition) {
        // The callback is set on the shared PicManager instance before the dialog opens, so a
        // finished delete reloads this album. Each call replaces the previous callback.
        PicManager.INSTANCE.setUploadCallback((result, datas, photoList) -> updateAlbum());
        PicManager.INSTANCE.showDeleteDialog(this, photoPosition, mPhotoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The code must match the code passed to forResult in addPhoto.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> obtainMultipleResultList = PictureSelector.obtainMultipleResult(data);
                // A cancelled or empty selection uploads nothing and leaves the grid unchanged.
                if (obtainMultipleResultList == null || obtainMultipleResultList.size() == 0) {
                    return;
                }
                LogUtil.d("修改个人信息--相册数据--obtainMultipleResultList--" + obtainMultipleResultList);
                RequestUploadImage.getInstance().uploadToOss(
                        this,
                        CacheDataUtils.INSTANCE.getMUserId(),
                        obtainMultipleResultList,
                        code -> updateAlbum()
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
