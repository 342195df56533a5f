/*
 * Shows another user's photo album as a two-column grid of rounded thumbnails. On creation it
 * reads the "userId" extra and requests that user's image list. On success it turns each returned
 * name into a full URL and builds one inflated row per pair of photos. Tapping a thumbnail opens a
 * full-screen preview of the whole list, starting at that photo. An empty or failed response
 * leaves the grid unbuilt; a failure only shows a toast.
 */
package zyxd.fish.live.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callenia.baselibrary.bean.PicOrVideoList;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.RoundedCornersTransform;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class AlbumActivity extends MyBaseActivity {
    /**
     * Built lazily by getOptions and then reused for every thumbnail, so all rows share one
     * rounded-corner transform.
     */
    private RequestOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_layout);
        ZyBaseAgent.cacheActivity(this);
        initBackView();
        requestData();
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

        AppUtil.initBackView(this, "相册", 0, false, type -> {
            if (type == EventType.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    private void requestData() {
        // A missing extra yields 0, which is still sent as the album owner and used as the URL
        // prefix id.
        long userId = getIntent().getLongExtra("userId", 0);
        RequestManager.getImageList(this, AppUtil.getUserId(), userId, null, new RequestBack() {
            @Override
            public void onFail(String msg, int resultType, int tag) {
                super.onFail(msg, resultType, tag);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object result, String msg, int resultType, int tag) {
                super.onSuccess(result, msg, resultType, tag);
                PicOrVideoList picOrVideoList = (PicOrVideoList) result;
                // getA is the URL prefix and getB the list of file names; each URL is prefix +
                // userId + "_" + name. For example, prefix "p/", userId 42 and name "a.jpg" give
                // "p/42_a.jpg".
                String picurl = picOrVideoList.getA();
                List<String> showList = new ArrayList<>();
                List<String> picList = picOrVideoList.getB();
                // Returning here means initContentView is never called for an empty album, so the
                // activity stays open with an empty container.
                if (picList == null || picList.size() == 0) {
                    return;
                }
                LogUtil.logLogic("获取相册成功：" + picList.size());
                if (picList.size() > 0) {
                    for (String pi : picList) {
                        String url = picurl + userId + "_" + pi;
                        LogUtil.d("相册图片连接：" + url);
                        showList.add(url);
                    }
                }
                initContentView(showList);
            }
        });
    }

    /**
     * The first call creates the options: a 12 corner radius on all four corners, memory cache
     * left on, disk cache off. Later calls return the same object.
     */
    private RequestOptions getOptions(Context mContext) {
        if (options != null) {
            return options;
        }
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, 12);
        transform.setNeedCorner(true, true, true, true);
        options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        options = options.transform(transform);
        return options;
    }

    private void initContentView(List<String> photoList) {
        GlideUtil.clear(this);
        LinearLayout albumContainer = findViewById(R.id.albumContainer);
        if (photoList != null && photoList.size() > 0) {
            int photoSize = photoList.size();
            // Row count is photoSize divided by two, rounded up. For example, 5 photos give 5 / 2
            // = 2, and the odd remainder makes it 3 rows.
            int row = photoSize / 2;
            if (photoSize % 2 != 0) {
                row++;
            }
            // Clears earlier rows so that a second call does not append a duplicate grid.
            albumContainer.removeAllViews();
            for (int i = 0; i < row; i++) {
                LogUtil.d("相册图片加载中");
                View view = getLayoutInflater().inflate(R.layout.album_view_item, null, false);
                ImageView albumOneIV = view.findViewById(R.id.albumOne);
                ImageView albumTwoIV = view.findViewById(R.id.albumTwo);
                // The second slot starts hidden and is shown only when a photo exists for it.
                // INVISIBLE keeps its layout space in the row.
                albumTwoIV.setVisibility(View.INVISIBLE);
                albumContainer.addView(view);
                // one and two are fresh locals on each pass, so each click lambda captures its own
                // index. With 5 photos, row 2 uses index 4, and two = 5 fails the bound, leaving
                // that slot hidden.
                int one = i * 2;
                GlideUtil.loadRoundRectangle(
                        this,
                        albumOneIV,
                        photoList.get(one),
                        getOptions(this)
                );
                albumOneIV.setOnClickListener(view1 -> {
                    openAlbum(photoList, one);
                });
                int two = one + 1;
                if (two < photoSize) {
                    albumTwoIV.setVisibility(View.VISIBLE);
                    GlideUtil.loadRoundRectangle(
                            this,
                            albumTwoIV,
                            photoList.get(two),
                            getOptions(this)
                    );
                    albumTwoIV.setOnClickListener(view1 -> openAlbum(photoList, two));
                }
            }
        } else {
            // A null or empty list closes the activity through recycleRes.
            recycleRes();
        }
    }

    /**
     * photoSize is the index of the tapped photo, passed to openExternalPreview as the starting
     * position. The whole list is wrapped in LocalMedia items that carry only the URL as their
     * path.
     */
    private void openAlbum(List<String> photoList, int photoSize) {
        List<LocalMedia> selected_list = new ArrayList<>();
        for (String url : photoList) {
            LocalMedia item = new LocalMedia();
            item.setPath(url);
            selected_list.add(item);
        }
        PictureSelector.create(AlbumActivity.this)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(photoSize, selected_list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // recycleRes only calls finish, so this path finishes the activity after the default back
        // handling.
        recycleRes();
    }

    private void recycleRes() {
        finish();
    }
}
