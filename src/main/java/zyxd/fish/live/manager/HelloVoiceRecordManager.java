/*
 * Drives hold-to-talk voice recording on the chat page's press button. A touch listener starts
 * recording on press, switches the floating overlay between its recording and cancel looks as the
 * finger slides, and ends recording on release. All state sits in static fields, so every caller
 * shares one recording state, and longClickRecordVoice must attach the listener before anything
 * records. The result callback set on RecordVoiceMedia either discards a cancelled file or passes
 * its duration and path to the registered CallbackIntString. cancel() and reset() let outside code
 * abort a gesture or clear the blocking flags.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.RecordVoiceMedia;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackIntString;

/**
 * Description:
 * 按住录音
 */
public class HelloVoiceRecordManager {
    /**
     * Finger Y at ACTION_DOWN; ACTION_MOVE measures the vertical slide from it, and
     * stopRecordVoice resets it to 0.
     */
    private static float mStartRecordY;
    /**
     * cancelRecord blocks startRecord after cancel() or a release until the next press or reset(); isPress
     * makes the overlay show once per press; isCancel tells the recording result callback to
     * discard the file; playingRecordBg keeps showRecordVoiceBg from restarting the animation.
     */
    private static boolean cancelRecord, playingRecordBg, isPress, isCancel;
    /**
     * Frame animation running on the overlay icon, or null once recycleAnimation has stopped and
     * dropped it.
     */
    private static AnimationDrawable mVolumeAnim;
    private static CallbackIntString callbackIntString;

    public static void setCallbackIntString(CallbackIntString callback) {
        callbackIntString = callback;
    }

    /**
     * Clears the gesture flags and attaches the touch listener; the chat layout must already be
     * inflated, since a null vp would throw here.
     */
    public static void longClickRecordVoice(FragmentActivity context) {
        isPress = false;
        isCancel = false;
        cancelRecord = false;
        IMNLog.e("录音返回路径_longClickRecordVoice");
        TextView vp = context.findViewById(R.id.chatPagePressVoice);
        // An empty click listener makes the view clickable, so its own touch handling consumes
        // ACTION_DOWN and this listener, which returns false, still gets the MOVE, UP and CANCEL
        // events of the gesture.
        vp.setOnClickListener(view -> {
        });
        vp.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // When showVideoCallingToast reports true the press is ignored and no
                    // recording starts.
                    if (AppUtils.showVideoCallingToast()) return false;
                    // Clearing cancelRecord lets a new press record even if a previous release or
                    // cancel() left it set.
                    cancelRecord = false;
                    mStartRecordY = event.getY();
                    vp.setText("松开结束");
                    startRecordVoice(context);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Constants.videoCalling) return false;
                    // Negative means an upward slide: pressed at y=300, moving to y=180 gives -120
                    // and enters the cancel state, while moving back to y=250 gives -50 and
                    // restores the recording overlay.
                    float my = event.getY() - mStartRecordY;
                    if (my < -100) {
                        cancelRecordVoice(context);
                    } else {
                        // Sliding back below the threshold undoes a pending cancel; restartRecord
                        // redraws the overlay only if cancelRecordVoice cleared playingRecordBg.
                        isCancel = false;
                        IMNLog.e("录音返回路径_ACTION_MOVE:" + isPress);
                        restartRecord(context);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // No break: a system-cancelled gesture falls through to the release path with
                    // isCancel set, so the result callback discards the file.
                    isCancel = true;
                case MotionEvent.ACTION_UP:
                    if (Constants.videoCalling) return false;
                    isPress = false;
                    // Setting cancelRecord keeps a permission grant that arrives after the finger
                    // lifts from starting a recording.
                    cancelRecord = true;
                    playingRecordBg = false;
                    vp.setText("按住说话");
                    // Ending the recording fires the callback installed in startRecord, which
                    // checks isCancel to keep or drop the file.
                    RecordVoiceMedia.endRecord();
                    stopRecordVoice(context);
                    break;
            }
            return false;
        });
    }

    private static void stopRecordVoice(Activity context) {
        mStartRecordY = 0;
        recycleAnimation();
        RelativeLayout parent = context.findViewById(R.id.chatPageRecordVoiceParent);
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
    }

    private static void cancelRecordVoice(Activity context) {
        // Only switches the overlay to its cancel look; the recorder keeps running until release,
        // when the callback sees isCancel and discards the file.
        isCancel = true;
        playingRecordBg = false;
        recycleAnimation();
        ImageView iv = context.findViewById(R.id.chatPageRecordVoiceIcon);
        iv.setImageResource(R.drawable.ic_volume_dialog_cancel);
        TextView tv = context.findViewById(R.id.chatPageRecordVoiceTips);
        tv.setText("松开手指,取消发送");
    }

    private static void recycleAnimation() {
        // Clearing playingRecordBg lets the next showRecordVoiceBg start a fresh animation.
        playingRecordBg = false;
        if (mVolumeAnim != null) {
            if (mVolumeAnim.isRunning()) {
                mVolumeAnim.stop();
            }
            mVolumeAnim = null;
        }
    }

    private static void showRecordVoiceBg(Activity context) {
        // Called on every ACTION_MOVE, so this guard keeps the animation from restarting on each
        // event.
        if (playingRecordBg) return;
        playingRecordBg = true;
        RelativeLayout parent = context.findViewById(R.id.chatPageRecordVoiceParent);
        parent.setVisibility(View.VISIBLE);
        LogUtil.logLogic("播放背景动图啊");
        ImageView iv = context.findViewById(R.id.chatPageRecordVoiceIcon);
        iv.setImageResource(R.drawable.recording_volume);
        // The cast assumes recording_volume inflates to an AnimationDrawable; any other drawable
        // type throws ClassCastException.
        mVolumeAnim = (AnimationDrawable) iv.getDrawable();
        mVolumeAnim.start();
        TextView tv = context.findViewById(R.id.chatPageRecordVoiceTips);
        tv.setText("手指上滑,取消发送");
    }

    private static void restartRecord(FragmentActivity context) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        showRecordVoiceBg(context);
    }

    private static void startRecordVoice(FragmentActivity context) {
        // If any of the four permissions is missing, all four are requested together and recording
        // starts only when PermissionAgent reports state 1.
        List<String> permissions = Arrays.asList(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String per : permissions) {
            if (!IMNAppUtil.hasPermission(context, per)) {
                PermissionAgent.check(context, state -> {
                    if (state == 1) {
                        startRecord(context);
                    }
                }, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
        }
        startRecord(context);
    }

    private static void startRecord(FragmentActivity context) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        // Stops a delayed permission grant from starting a recording after cancel() or a release.
        if (cancelRecord) return;
        if (!isPress) {
            isPress = true;
            showRecordVoiceBg(context);
        }
        // Replaces any earlier callback; isCancel is read when the recorder reports, not when
        // recording started.
        RecordVoiceMedia.setCallback(pathStr -> {
            playingRecordBg = false;
            if (isCancel) {
                isCancel = false;
                // A cancelled file is dropped and the method returns early, leaving overlay
                // cleanup to the release path or cancel(), which call stopRecordVoice themselves.
                RecordVoiceMedia.cancel();
                return;
            } else {
                if (pathStr != null) {
                    AppUtils.showTestToast(pathStr);
                    IMNLog.e("录音返回路径_" + pathStr+"_"+isCancel);
                    // The listener receives the measured duration first and the file path second.
                    AppUtils.getVoiceDuration(pathStr, time -> {
                        if (callbackIntString != null) {
                            callbackIntString.onCallback(time, pathStr);
                        }
                    });
                } else {
                    AppUtils.showTestToast("录音路径空");
                }
            }
            stopRecordVoice(context);
        });
        RecordVoiceMedia.start(context);
    }

    /**
     * Aborts from outside the touch flow: marks the gesture cancelled, ends the recording only
     * while a press is active, hides the overlay and restores the button text; cancelRecord stays
     * set until the next press or reset().
     */
    public static void cancel(FragmentActivity context) {
        IMNLog.e("录音返回路径_取消");
        cancelRecord = true;
        playingRecordBg = false;
        isCancel = true;
        if (isPress) RecordVoiceMedia.endRecord();
        isPress = false;
        IMNLog.e("录音返回路径_取消:"+isCancel);
        stopRecordVoice(context);

        TextView vp = context.findViewById(R.id.chatPagePressVoice);
        if (vp != null) {
            vp.setText("按住说话");
        }
    }

    /**
     * Clears only the blocking flags; isPress and isCancel keep their values.
     */
    public static void reset() {
        cancelRecord = false;
        playingRecordBg = false;
    }
}
