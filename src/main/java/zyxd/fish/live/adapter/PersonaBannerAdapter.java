/*
 * Binds a profile page's media carousel, where each item is a URL string. When the adapter is
 * built with hasVideo, the item at position 0 plays as a muted, looping video over a cover image,
 * and every other item shows as a picture; without hasVideo, all items are pictures. Tapping a
 * picture opens the photo viewer over the picture items only. Tapping the playing video pauses it
 * and continues it in a dialog, then playback resumes inline at the dialog's position when the
 * dialog is dismissed. The gender value picks which of two image views in the item layout is used.
 */
package zyxd.fish.live.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.danikula.videocache.HttpProxyCacheServer;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.VoicePlayerManger;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.MyVideoManager;
import zyxd.fish.live.manager.UserCentreManager;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.MyImageView;
import zyxd.fish.live.ui.view.MyVideoDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.SystemUtil;

/*
 * 个人主页 banner适配器
 * */
public class PersonaBannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * 0 selects the boy image view; -1 and every other value select the girl view, which also gets
     * a default placeholder.
     */
    private int mGender = -1;
    private String mPageUrl;
    /**
     * When true, the first data item is a video URL and not a picture.
     */
    private boolean hasVideo;

    public PersonaBannerAdapter(int layoutID, @Nullable List<String> data, boolean hasVideo) {
        super(layoutID, data);
        this.hasVideo = hasVideo;
        LogUtil.d("个人主页：PersonaBannerAdapter");
    }

    public PersonaBannerAdapter(int layoutID, @Nullable List<String> data, boolean hasVideo, int gender) {
        super(layoutID, data);
        mGender = gender;
        this.hasVideo = hasVideo;
        LogUtil.d("个人主页：PersonaBannerAdapter");
    }

    public PersonaBannerAdapter(int layoutID, @Nullable List<String> data, boolean hasVideo, int gender, String pageUrl) {
        super(layoutID, data);
        mGender = gender;
        mPageUrl = pageUrl;
        this.hasVideo = hasVideo;
        LogUtil.d("个人主页：PersonaBannerAdapter");
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The position is looked up from the item value, so if the same URL appears twice, both
        // items bind with the position of the first match.
        LogUtil.d("个人主页：convert:" + getItemPosition(item) + " " + item);
        if (!hasVideo) {
            doPicLogic(helper, item, false);
        } else {
            // 说明有视频
            if (getItemPosition(item) == 0) {
                doVideoLogic(helper, item);
            } else {
                doPicLogic(helper, item, true);
            }
        }
    }

    private void doPicLogic(BaseViewHolder helper, String item, boolean hasVideo) {
        // Picture URLs go through AppUtil.getUrlPath before loading, whereas the video branch
        // passes its raw item to the cover loader.
        String urlPath = AppUtil.getUrlPath(ZyBaseAgent.getApplication(), item);
        MyImageView iv;
        if (mGender == 0) {
            iv = helper.getView(R.id.personaBannerBoyPic);
            iv.setVisibility(View.VISIBLE);
            AppUtils.loadImage(ZyBaseAgent.getApplication(), urlPath, iv);
            GlideUtil.loadIv(ZyBaseAgent.getApplication(), iv, urlPath);
        } else {
            iv = helper.getView(R.id.personaBannerGirlPic);
            iv.setVisibility(View.VISIBLE);
            GlideUtil.loadIv(ZyBaseAgent.getApplication(), iv, urlPath, R.drawable.default_girl_icon);
        }
        // A recycled holder may have shown the video item, so the pause icon and the video view
        // are hidden for every picture.
        final ImageView download = helper.getView(R.id.personaBannerVideoPause);
        download.setVisibility(View.GONE);
        FixedTextureVideoView videoView = helper.getView(R.id.personaBannerVideo);
        videoView.setVisibility(View.GONE);

        // 点击打开图片浏览，有视频时去掉第一项
        iv.setOnClickListener(v -> {
            // Copies the adapter data so that dropping the video entry leaves the adapter's list
            // unchanged. With hasVideo and data [video, a, b], tapping b at index 2 opens [a, b]
            // at index 1.
            final List<String> picList = new ArrayList<>(getData());
            if (hasVideo) {
                picList.remove(0);
                AppUtil.openPhoto(picList, getItemPosition(item) - 1);
            } else {
                AppUtil.openPhoto(picList, getItemPosition(item));
            }
        });
    }

    private void doVideoLogic(BaseViewHolder helper, String item) {
        MyImageView videoIv;
        final ImageView download;
        FixedTextureVideoView videoView;
        if (mGender == 0) {
            videoIv = helper.getView(R.id.personaBannerBoyPic);
        } else {
            videoIv = helper.getView(R.id.personaBannerGirlPic);
        }
        // The cover stays shown until the first video frame renders, when the info listener in
        // playVideo hides it.
        videoIv.setVisibility(View.VISIBLE);
        GlideUtil.loadIv(ZyBaseAgent.getApplication(), videoIv, item, -1);
        download = helper.getView(R.id.personaBannerVideoPause);
        videoView = helper.getView(R.id.personaBannerVideo);
        playVideo(ZyBaseAgent.getApplication(), videoView, item, download, videoIv);
    }


    public void playVideo(Context context, final FixedTextureVideoView videoView, String url, final ImageView download, final MyImageView videoIv) {
        if (videoView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An item without the substring "url" is resolved to a full path by DataUtil.getPicPath;
        // an item containing it is used as given. The resolved pageUrl is also what the dialog
        // plays.
        final String pageUrl = !url.contains("url") ? DataUtil.getPicPath(context, url) : url;

        // Playback goes through the cache proxy's local URL. Without a proxy, nothing plays and
        // the cover stays visible.
        HttpProxyCacheServer proxyCacheServer = MyVideoManager.getInstance().getProxy(context);
        if (proxyCacheServer == null) {
            return;
        }
        String mVideoUrl = proxyCacheServer.getProxyUrl(pageUrl);
        //视频播放的地址
        videoView.setVideoPath(mVideoUrl);

        videoView.requestFocus();
        videoView.setVisibility(View.VISIBLE);
        // 视频播放失败
        videoView.setOnErrorListener((mp, what, extra) -> {
            // Returning true reports the error to the player as handled.
            videoView.stopPlayback();
            return true;
        });

        videoView.setOnPreparedListener(mp -> {

            // 视频播放地址获取成功后，下面可以进行播放和暂停
            try {
                // Exceptions from starting the player are printed and swallowed; the listeners
                // below are still attached.
                mp.setLooping(true);
                mp.start();
                mp.setVolume(0, 0); // 声音大小
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The pause icon and cover are hidden only once the first frame is drawn, so the cover
            // stays up until real frames appear.
            mp.setOnInfoListener((mp1, what, extra) -> {
                //播放器相关事件监听：开始播放，中断，卡顿，恢复播放...
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    download.setVisibility(View.GONE);
                    videoIv.setVisibility(View.GONE);
                }
                return true;
            });

            // 视频封面的点击事件监听
            videoView.setOnTouchListener((v, event) -> {
                // This listener is attached only after preparation, so touches before then are not
                // handled here. It returns true for every event, consuming them all, and acts only
                // on ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final FragmentActivity activity = ZyBaseAgent.getActivity();
                    if (null != activity) {

                        // Inline playback and any voice clip are stopped before the dialog opens,
                        // and the dialog starts from the inline player's current position.
                        videoView.pause();
                        UserCentreManager.setPlayingVoice(false);
                        VoicePlayerManger.getInstance().stopPlay();// 切换页面暂停声音

                        int mCurrentPosition = videoView.getCurrentPosition(); // 当前位置
                        final MyVideoDialog dialog = new MyVideoDialog(activity, pageUrl, mCurrentPosition);
                        dialog.show();
                        // On dismiss, the inline video seeks to wherever the dialog stopped and
                        // restarts, so inline playback picks up where the dialog left off.
                        dialog.setOnDismissListener(dialog1 -> {
                            videoView.seekTo(dialog.getPosition());
                            videoView.start();
                        });

                        AppUtil.trackEvent(context, "click_VideoCover_InHP");
                    }
                }

                return true;
            });

            mp.setOnVideoSizeChangedListener((mp1, width, height) -> {
                // Runs on every size report and ignores the reported width and height. The view is
                // resized and redrawn between the pause and the restart.
                mp1.pause();
                // 固定视频显示尺寸：屏幕宽度 x 375dp
                videoView.setFixedSize(SystemUtil.getWidthPx(ZyBaseAgent.getApplication()), AppUtils.dip2px(375));
                videoView.invalidate();
                mp1.start();
            });
        });
    }
}
