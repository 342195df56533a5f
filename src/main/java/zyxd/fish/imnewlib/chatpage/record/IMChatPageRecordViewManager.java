package zyxd.fish.imnewlib.chatpage.record;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.RecordVoiceMedia;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgVoice;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Press-to-talk of the chat page: hold chatPagePressVoice to record, slide up more than 100 px to
 * cancel, release to send the clip to the chat partner.
 */
public class IMChatPageRecordViewManager {
    private static final String TAG = "聊天录音_";
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static float startY;
    /**
     * cancelRecord drops a recording that a late permission grant would start; isCancel tells the
     * result callback to throw the clip away; isRecording keeps the overlay from restarting.
     */
    private static boolean cancelRecord, isCancel, isRecording;
    private static AnimationDrawable volumeAnim;

    public static void longClickRecordVoice(FragmentActivity activity, String chatUserId) {
        TextView pressView = activity.findViewById(R.id.chatPagePressVoice);
        if (pressView == null) {
            return;
        }
        isCancel = false;
        cancelRecord = false;
        isRecording = false;
        pressView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (AppUtils.showVideoCallingToast()) {
                        return false;
                    }
                    cancelRecord = false;
                    isCancel = false;
                    startY = event.getY();
                    pressView.setText("松开结束");
                    startRecordVoice(activity, chatUserId);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (Constants.videoCalling || !isRecording) {
                        return true;
                    }
                    if (event.getY() - startY < -100) {
                        showCancelState(activity);
                    } else {
                        showRecordState(activity);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressView.setText("按住说话");
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        isCancel = true;
                    }
                    finishRecord();
                    hideRecordView(activity);
                    return true;
            }
            return false;
        });
    }

    private static void startRecordVoice(FragmentActivity activity, String chatUserId) {
        for (String permission : PERMISSIONS) {
            if (!IMNAppUtil.hasPermission(activity, permission)) {
                // The press that asked for the permissions does not record; the next one does.
                PermissionAgent.check(activity, state -> IMNLog.e(TAG + "权限：" + state), PERMISSIONS);
                return;
            }
        }
        startRecord(activity, chatUserId);
    }

    private static void startRecord(FragmentActivity activity, String chatUserId) {
        if (cancelRecord) {
            return;
        }
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        isRecording = true;
        showRecordState(activity);
        RecordVoiceMedia.setCallback(pathStr -> {
            isRecording = false;
            if (isCancel || pathStr == null) {
                isCancel = false;
                IMNLog.e(TAG + "取消或无录音");
                return;
            }
            IMNLog.e(TAG + "录音文件：" + pathStr);
            AppUtils.getVoiceDuration(pathStr, time -> IMNSendMsgVoice.sendVoice(activity, pathStr, time, chatUserId));
        });
        RecordVoiceMedia.start(activity);
    }

    /**
     * Ends a recording in progress: a cancelled one is deleted without a result, any other is
     * reported to the callback set in startRecord, which sends it.
     */
    private static void finishRecord() {
        if (!isRecording) {
            return;
        }
        if (isCancel) {
            isRecording = false;
            isCancel = false;
            RecordVoiceMedia.cancel();
        } else {
            RecordVoiceMedia.endRecord();
        }
    }

    private static void showRecordState(Activity activity) {
        isCancel = false;
        View parent = activity.findViewById(R.id.chatPageRecordVoiceParent);
        ImageView icon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        TextView tips = activity.findViewById(R.id.chatPageRecordVoiceTips);
        if (parent == null || icon == null || tips == null) {
            return;
        }
        parent.setVisibility(View.VISIBLE);
        tips.setText("手指上滑,取消发送");
        if (volumeAnim == null) {
            icon.setImageResource(R.drawable.recording_volume);
            Drawable drawable = icon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                volumeAnim = (AnimationDrawable) drawable;
                volumeAnim.start();
            }
        }
    }

    private static void showCancelState(Activity activity) {
        isCancel = true;
        stopAnimation();
        ImageView icon = activity.findViewById(R.id.chatPageRecordVoiceIcon);
        TextView tips = activity.findViewById(R.id.chatPageRecordVoiceTips);
        if (icon != null) {
            icon.setImageResource(R.drawable.ic_volume_dialog_cancel);
        }
        if (tips != null) {
            tips.setText("松开手指,取消发送");
        }
    }

    private static void hideRecordView(Activity activity) {
        startY = 0;
        stopAnimation();
        View parent = activity.findViewById(R.id.chatPageRecordVoiceParent);
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
    }

    private static void stopAnimation() {
        if (volumeAnim != null) {
            volumeAnim.stop();
            volumeAnim = null;
        }
    }

    /**
     * Called on resume: recording may start again.
     */
    public static void reset() {
        cancelRecord = false;
    }

    /**
     * Called when the page goes to the background: a recording in progress is stopped and thrown away.
     */
    public static void cancel(FragmentActivity activity) {
        cancelRecord = true;
        isCancel = true;
        finishRecord();
        hideRecordView(activity);
        TextView pressView = activity.findViewById(R.id.chatPagePressVoice);
        if (pressView != null) {
            pressView.setText("按住说话");
        }
    }
}
