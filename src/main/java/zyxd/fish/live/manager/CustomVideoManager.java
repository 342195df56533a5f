/*
 * Starts looping playback of a video in a FixedTextureVideoView through a local caching proxy, in
 * four variants that differ only in how they treat a loading placeholder. Each variant returns
 * early on a null view or empty url, turns a url without "http" into a local path through
 * DataUtil.getPicPath, gets an HttpProxyCacheServer from the MyVideoManager singleton and plays
 * the proxy url it returns. The view stops playback on error. Once prepared, the player loops,
 * starts, gets its volume set, and on every size change has the caller's fixed size applied
 * between a pause and a restart.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.utils.DataUtil;

public class CustomVideoManager {

    /**
     * Plays with no placeholder; nothing is returned, so a null view, empty url or missing proxy
     * silently leaves the view untouched.
     */
    public static void playVideo(Context mContext, FixedTextureVideoView mVideoView, String url, int videoWidth, int videoHeight, boolean hasVolume) {
        if (mVideoView == null || TextUtils.isEmpty(url)) {
            return;
        }

        // This is a substring test, so any url containing "http" anywhere, "https" included, is
        // used as given; anything else is treated as a local name and resolved against the
        // application.
        if (!url.contains("http")) {
            url = DataUtil.getPicPath(ZyBaseAgent.getApplication(), url);
        }
        LogUtil.logLogic("打开视频链接:" + url);
        // Without a cache server the method returns before the view is made visible, so nothing is
        // shown.
        HttpProxyCacheServer cacheServer = MyVideoManager.getInstance().getProxy(mContext);
        if (cacheServer == null) {
            return;
        }

        // The view reads from the local proxy rather than the remote url, which lets the cache
        // library serve bytes it already holds for that url.
        String proxyUrl = cacheServer.getProxyUrl(url);
        mVideoView.setVideoPath(proxyUrl);
        mVideoView.requestFocus();
        mVideoView.setVisibility(View.VISIBLE);
        // Returning true tells the player the error was handled, after the view has stopped
        // playback.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mVideoView.stopPlayback();
            return true;
        });
        // Exceptions from start or setVolume are only printed, so the size listener below is still
        // installed when they happen.
        mVideoView.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true); // 设置循环播放
                mp.start();
                if (hasVolume) {
                    mp.setVolume(3, 3); // 播放音频
                } else {
                    mp.setVolume(0, 0); //静音播放
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes every info event without acting on it; only this variant
            // sets it.
            mp.setOnInfoListener((mp1, what, extra) -> true);

            // The reported width and height are ignored; the caller's videoWidth and videoHeight
            // are forced on the view, with a pause before and a restart after so the resized
            // surface is redrawn.
            mp.setOnVideoSizeChangedListener((mp12, width, height) -> {
                // 暂停
                mp12.pause();
                mVideoView.setFixedSize(videoWidth, videoHeight);
                mVideoView.invalidate();
                //继续播放
                mp12.start();
            });
        });
    }

    /**
     * Same flow as the first playVideo but without the info listener, and with a one-second
     * delayed task posted after each size change.
     */
    public static void playVideo2(Activity mContext, FixedTextureVideoView mVideoView, String url, int videoWidth, int videoHeight, boolean hasVolume, ImageView vLoading, ImageView vAi) {
        if (mVideoView == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.contains("http")) {
            url = DataUtil.getPicPath(ZyBaseAgent.getApplication(), url);
        }
        LogUtil.logLogic("打开视频链接:" + url);
        HttpProxyCacheServer cacheServer = MyVideoManager.getInstance().getProxy(mContext);
        if (cacheServer == null) {
            return;
        }

        String proxyUrl = cacheServer.getProxyUrl(url);
        mVideoView.setVideoPath(proxyUrl);
        mVideoView.requestFocus();
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mVideoView.stopPlayback();
            return true;
        });
        mVideoView.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true); // 设置循环播放
                mp.start();
                if (hasVolume) {
                    mp.setVolume(3, 3); // 播放音频
                } else {
                    mp.setVolume(0, 0); //静音播放
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mp.setOnVideoSizeChangedListener((mp12, width, height) -> {
                // 暂停
                mp12.pause();
                mVideoView.setFixedSize(videoWidth, videoHeight);
                mVideoView.invalidate();
                //继续播放
                mp12.start();
                ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 1000);
            });
        });
    }

    /**
     * Like playVideo2, but the delayed task hides vLoading one second after each size change, so
     * the placeholder covers the first resized frames; vLoading is not null-checked here, so
     * callers must pass a view.
     */
    public static void playVideo3(Activity mContext, FixedTextureVideoView mVideoView, String url,
                                  int videoWidth, int videoHeight, boolean hasVolume, ImageView vLoading) {
        if (mVideoView == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.contains("http")) {
            url = DataUtil.getPicPath(ZyBaseAgent.getApplication(), url);
        }
        LogUtil.logLogic("打开视频链接:" + url);
        HttpProxyCacheServer cacheServer = MyVideoManager.getInstance().getProxy(mContext);
        if (cacheServer == null) {
            return;
        }

        String proxyUrl = cacheServer.getProxyUrl(url);
        mVideoView.setVideoPath(proxyUrl);
        mVideoView.requestFocus();
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mVideoView.stopPlayback();
            return true;
        });
        mVideoView.setOnPreparedListener(mp -> {
            try {
                mp.setLooping(true); // 设置循环播放
                mp.start();
                if (hasVolume) {
                    mp.setVolume(3, 3); // 播放音频
                } else {
                    mp.setVolume(0, 0); //静音播放
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mp.setOnVideoSizeChangedListener((mp12, width, height) -> {
                // 暂停
                mp12.pause();
                mVideoView.setFixedSize(videoWidth, videoHeight);
                mVideoView.invalidate();
                //继续播放
                mp12.start();
                //延迟隐藏
                ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vLoading.setVisibility(View.GONE);

                    }
                }, 1000);

            });
        });
    }

    /**
     * Unlike the other variants this returns early when vLoading is null, and hides it as soon as
     * the player is prepared instead of after a delay.
     */
    public static void playVideo(Context mContext, FixedTextureVideoView mVideoView, ImageView vLoading, String url, int videoWidth, int videoHeight, boolean hasVolume) {
        if (mVideoView == null || TextUtils.isEmpty(url) || vLoading == null) {
            return;
        }
        if (!url.contains("http")) {
            url = DataUtil.getPicPath(ZyBaseAgent.getApplication(), url);
        }
        LogUtil.logLogic("打开视频链接:" + url);
        HttpProxyCacheServer cacheServer = MyVideoManager.getInstance().getProxy(mContext);
        if (cacheServer == null) {
            return;
        }
        String proxyUrl = cacheServer.getProxyUrl(url);

        mVideoView.setVideoPath(proxyUrl);
        mVideoView.requestFocus();
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mVideoView.stopPlayback();
            return true;
        });
        mVideoView.setOnPreparedListener(mp -> {
            try {
                // The placeholder is hidden before start, so it goes away even if start or
                // setVolume throws, since the catch only prints.
                vLoading.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                // 准备播放
                mp.setLooping(true); // 设置循环播放
                mp.start();
                if (hasVolume) {
                    mp.setVolume(3, 3); // 播放音频
                } else {
                    mp.setVolume(0, 0); //静音播放
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mp.setOnVideoSizeChangedListener((mp12, width, height) -> {
                // 暂停
                mp12.pause();
                // Visibility is re-applied on every size change as well as on prepare, before the
                // fixed size is forced.
                vLoading.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setFixedSize(videoWidth, videoHeight);
                mVideoView.invalidate();
                //继续播放
                mp12.start();
            });
        });
    }
}
