/*
 * Keeps the one MediaPlayer behind a looping, cached video view and pauses or resumes it from the
 * home and bottom tab indexes held in Constants. playVideo stores the player once it is prepared.
 * The stop and resume methods act on that stored player and on two flags. isStop records that this
 * class paused the player, and resume paths check it before restarting playback.
 */
package zyxd.fish.live.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.danikula.videocache.HttpProxyCacheServer;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;

import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.utils.SystemUtil;

public class WellChosenAdapterManager {
    private static WeakReference<SVGAImageView> lastLoadingRef = null;

    private static MediaPlayer mediaPlayer = null;

    /**
     * Set whenever this class pauses the player. onResumeVideo only restarts when it is true, so
     * it does not start a video the user never saw playing.
     */
    private static boolean isStop = false;

    /**
     * Makes stopVideoByClickTab act once. Later tab-click pauses are ignored until a resume or a
     * new playVideo clears the flag.
     */
    private static boolean isStopByClickTab = false;

    /**
     * Shows the loading animation at once. It is hidden only when the player is prepared, so it
     * keeps running while the video loads.
     */
    public static void playVideo(Context context, FixedTextureVideoView videoView, String videoUrl, SVGAImageView loadingBack) {
        loadingBack.setVisibility(View.VISIBLE);
        loadingBack.startAnimation();
        if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
            HttpProxyCacheServer proxy = MyVideoManager.getInstance().getProxy(context);
            if (proxy == null) {
                return;
            }
            isStopByClickTab = false;
            // Plays through the local cache proxy URL rather than the remote URL, so the stream
            // can be cached by the proxy server.
            videoView.setVideoPath(proxy.getProxyUrl(videoUrl));
            videoView.requestFocus();
            videoView.setVisibility(View.VISIBLE);
            // Returning true marks the error as handled, so the video view does not show its own
            // error dialog.
            videoView.setOnErrorListener((mp, what, extra) -> {
                videoView.stopPlayback();
                return true;
            });
            videoView.setOnPreparedListener(mediaPlayer -> {
                try {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                    mediaPlayer.setVolume(3, 3);
                    WellChosenAdapterManager.mediaPlayer = mediaPlayer;
                    loadingBack.setVisibility(View.GONE);
                    loadingBack.stopAnimation(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mediaPlayer.setOnInfoListener((mp12, what, extra) -> true);
                // When the video size is known, the view is fixed to the full screen size and
                // playback is restarted. If the bottom tab is not the first one by then, playback
                // is paused at once and marked as stopped, so it does not play hidden.
                mediaPlayer.setOnVideoSizeChangedListener((mp1, width, height) -> {
                    mp1.pause();
                    videoView.setFixedSize(SystemUtil.getWidthPx(ZyBaseAgent.getApplication()), AppUtils.getHeightPx(context));
                    videoView.invalidate();
                    mp1.start();
                    WellChosenAdapterManager.mediaPlayer = mp1;
                    try {
                        if (Constants.bottomTabIndex != 0) {
                            isStop = true;
                            WellChosenAdapterManager.mediaPlayer.pause();
                            LogUtil.logLogic("暂停播放视频 暂停播放");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.logLogic("暂停播放视频 开始播放视频" + Constants.homeFraTabIndex + "_" + Constants.bottomTabIndex);
                });
            });
        }
    }

    public static void stopVideo() {
        try {
            LogUtil.logLogic("暂停播放视频：" + Constants.homeFraTabIndex + "_" + Constants.bottomTabIndex);

            // Pauses only while the home tab and bottom tab are both at index 0, where this video
            // is shown. A player already paused is left as it is.
            if (Constants.homeFraTabIndex == 0 && Constants.bottomTabIndex == 0) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtil.logLogic("暂停播放视频 stopVideo");
                    isStop = true;
                    mediaPlayer.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopVideoByClickTab() {
        if (isStopByClickTab) {
            return;
        }
        // Acts only while the home tab is at index 0.
        if (Constants.homeFraTabIndex != 0) {
            return;
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isStop = true;
                isStopByClickTab = true;
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResumeVideo() {
        try {
            LogUtil.logLogic("暂停播放视频 onResumeVideo 123:" + Constants.homeFraTabIndex + "_" + Constants.bottomTabIndex + "_" + isStop);
            // Restarts only a player this class paused, and only while both tab indexes are 0.
            // Both flags are cleared so later pauses work again.
            if (Constants.homeFraTabIndex == 0 && Constants.bottomTabIndex == 0 && mediaPlayer != null && isStop) {
                isStop = false;
                isStopByClickTab = false;
                mediaPlayer.start();
                LogUtil.logLogic("暂停播放视频 onResumeVideo 123");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResumeVideoOnHome() {
        try {
            // Unlike onResumeVideo, this ignores the tab indexes and isStop. It restarts whenever
            // the page flag is set and a player exists.
            if (Constants.hasWellChosePage && mediaPlayer != null) {
                isStop = false;
                isStopByClickTab = false;
                mediaPlayer.start();
                LogUtil.logLogic("暂停播放视频 onResumeVideoOnHome");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
