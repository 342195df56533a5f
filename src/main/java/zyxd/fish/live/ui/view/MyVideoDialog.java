/*
 * Plays a video full screen from a start position in milliseconds given by the caller; a tap on
 * the dialog area closes it, and getPosition then returns where playback stopped.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// 全屏播放视频的弹窗，从给定位置开始播放；关闭后可取回播放到的位置
public class MyVideoDialog extends Dialog {
    private final FixedTextureVideoView videoView;
    private int position;
    private boolean prepared;

    public MyVideoDialog(Activity activity, String url, int position) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.position = position;
        videoView = new FixedTextureVideoView(activity);
        FrameLayout root = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        root.addView(videoView, lp);
        root.setOnClickListener(v -> dismiss());
        setContentView(root);
        videoView.setVideoPath(url);
        videoView.setOnPreparedListener(mp -> {
            // prepared tells dismiss whether the player can report a position; seeking here, once
            // the player is ready, starts playback at the saved position.
            prepared = true;
            videoView.seekTo(this.position);
            videoView.start();
        });
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void dismiss() {
        // If the video never got ready, position keeps its start value, so getPosition returns
        // what was passed in.
        if (prepared) {
            position = videoView.getCurrentPosition();
        }
        videoView.stopPlayback();
        super.dismiss();
    }
}
