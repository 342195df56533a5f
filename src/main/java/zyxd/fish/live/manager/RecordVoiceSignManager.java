/*
 * Runs a voice-greeting recording screen as a four-step cycle kept in the start button's view tag:
 * 0 idle, 1 recording, 2 recorded and ready to listen, 3 playing back. A click reads the tag and
 * matchClickRecordState picks the next step. updateRecordStateDesc then writes that step back to
 * the tag, sets the label and calls the matching start, stop or play routine, which drives
 * RecordVoiceMedia and the icon, ring and time views. One shared Handler task ticks once a second
 * to fill the ring, caps recording at 60 ticks and ends playback after recordTime ticks. Saving
 * uploads the file, then reports its remote path and length to the server and closes the activity.
 * All state sits in static fields; recycle resets them.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GifUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.Collections;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LiveRoomListener;
import zyxd.fish.live.utils.MyCircleProgressView;
import zyxd.fish.live.utils.ToastUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

public class RecordVoiceSignManager {
    /**
     * Reset by recycle only; the click flow keeps its step in the start button's tag, through a
     * local variable of the same name.
     */
    public static int recordState = 0;
    /**
     * Ticks counted by the running timer since its last start; each updateProgress call resets it
     * to 0.
     */
    private static int progress = 0;
    /**
     * Length of the last recording in seconds, copied from progress on each recording tick. It
     * sets the playback length, the frozen ring position, the 2-second minimum and the duration
     * sent to the server.
     */
    private static int recordTime = 0;
    /**
     * When set, the next timer tick cancels the timer instead of advancing it.
     */
    private static boolean stopRecord = false;
    /**
     * Prompt texts held by reference, so getData's shuffle and recycle's clear change the caller's
     * list.
     */
    private static List<String> mDataList;
    /**
     * The single repeating one-second tick; null means nothing is scheduled, and only then does
     * updateProgress build a new one.
     */
    private static Runnable timeTask;

    public static void setDataList(List<String> mDataList) {
        RecordVoiceSignManager.mDataList = mDataList;
    }

    /**
     * Must run before any click: it seeds the tag with 0 so the click's cast to int finds a value.
     * Clicks are blocked for a second so a double tap cannot skip a step.
     */
    public static void initStartRecord(Activity activity) {
        FrameLayout mRecordVoiceSignStartParent = activity.findViewById(R.id.recordVoiceSignStartParent);
        mRecordVoiceSignStartParent.setTag(0);
        mRecordVoiceSignStartParent.setOnClickListener(v -> {
            int recordState = (int) v.getTag();
            LogUtil.logLogic("点击录音按钮啊：" + recordState);
            AppUtils.setViewClickableTime(mRecordVoiceSignStartParent, 1000);
            matchClickRecordState(activity, recordState);
        });
    }

    /**
     * Maps the current step to the next: 0 to 1, 1 to 2, 2 to 3, and 3 back to 2 after stopping
     * playback; any other value falls to 0.
     */
    private static void matchClickRecordState(Activity activity, int recordState) {
        int cState = recordState == 0 ? 1 : 0;
        if (recordState == 1) {
            //录音中
            cState = 2;
        }
        if (recordState == 2) {
            cState = 3;
        }
        if (recordState == 3) {
            //播放录音
            cState = 2;
            // stopPlayRecord already applies step 2 through updateRecordStateDesc, so step 2's
            // handler runs again from the call below.
            stopPlayRecord(activity);
        }
        updateRecordStateDesc(activity, cState);
    }

    /**
     * Writes the step into the tag first so the next click reads it, then sets the label and runs
     * that step's routine; values outside 0 to 3 only change the tag.
     */
    public static void updateRecordStateDesc(Activity activity, int recordState) {
        TextView stateText = activity.findViewById(R.id.recordVoiceSignStateText);
        FrameLayout startParent = activity.findViewById(R.id.recordVoiceSignStartParent);
        if (startParent != null) {
            startParent.setTag(recordState);
        }
        if (recordState == 0) {
            stateText.setText("点击录制语音招呼");
            initRecord(activity);
        }
        if (recordState == 1) {
            stateText.setText("录制中");
            startRecord(activity);
        }
        if (recordState == 2) {
            stateText.setText("试听");
            stopRecord(activity);
        }
        if (recordState == 3) {
            stateText.setText("试听中");
            playRecord(activity);
        }
    }

    /**
     * Returns the screen to idle: static icon, empty ring out of 60, zeroed counters, no pending
     * timer, and the time, save and repeat views hidden.
     */
    private static void initRecord(Activity activity) {
        ImageView iconImage = activity.findViewById(R.id.recordVoiceSignIcon);
        GifUtil.stop(iconImage);
        iconImage.setImageDrawable(null);
        iconImage.setBackground(null);
        iconImage.setBackgroundResource(R.mipmap.sound_play_ic);
        MyCircleProgressView mProgressView = activity.findViewById(R.id.recordVoiceSignProgress);
        mProgressView.setProgress(0);
        mProgressView.setTotalProgress(60);
        progress = 0;
        recordTime = 0;
        stopRecord = false;
        if (timeTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(timeTask);
            timeTask = null;
        }
        TextView mRecordVoiceSignTime = activity.findViewById(R.id.recordVoiceSignTime);
        mRecordVoiceSignTime.setVisibility(View.GONE);
        updateRecordTime(activity, mRecordVoiceSignTime, 0);
        TextView mRecordVoiceSignSave = activity.findViewById(R.id.recordVoiceSignSave);
        TextView mRecordVoiceSignRepeat = activity.findViewById(R.id.recordVoiceSignRepeat);
        mRecordVoiceSignSave.setVisibility(View.GONE);
        mRecordVoiceSignRepeat.setVisibility(View.GONE);
    }

    private static void startRecord(Activity activity) {
        recordTime = 0;
        RecordVoiceMedia.start(activity);
        // Recording is capped at 60 ticks; when progress reaches 60, the timer moves to state 2
        // (listen), which stops the recording.
        updateProgress(activity, 60, true);
        ImageView iconImage = activity.findViewById(R.id.recordVoiceSignIcon);
        iconImage.setBackground(null);
        GifUtil.show(activity, iconImage, R.mipmap.sound_play_gif);
    }

    /**
     * Ends recording and cancels the timer. A take of 2 seconds or less is dropped and the screen
     * goes back to idle, e.g. stopping after 2 ticks resets, while stopping after 3 keeps the
     * take.
     */
    private static void stopRecord(Activity activity) {
        stopRecord = true;
        removeTask();
        if (recordTime <= 2) {
            recordTime = 0;
            ToastUtil.showToast("录制时间不少于2s哦");
            RecordVoiceMedia.stop();
            updateRecordStateDesc(activity, 0);
            return;
        }
        // From here the take is kept: save and repeat become visible and the ring freezes at
        // recordTime out of 60. Both helpers clear stopRecord again, which does not restart the
        // timer since it was already removed.
        updateSaveRecord(activity);
        updateRepeatRecord(activity);
        MyCircleProgressView mProgressView = activity.findViewById(R.id.recordVoiceSignProgress);
        mProgressView.setProgress(recordTime);
        mProgressView.setTotalProgress(60);
        ImageView iconImage = activity.findViewById(R.id.recordVoiceSignIcon);
        GifUtil.stop(iconImage);
        iconImage.setBackground(null);
        iconImage.setImageDrawable(null);
        iconImage.setBackgroundResource(R.mipmap.sound_playic);
        ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecordVoiceMedia.stop();
            }
        }, 500);
    }

    /**
     * Plays back with a non-recording timer limited to recordTime ticks; a 12-second take runs 12
     * ticks, then stopPlayRecord returns the screen to step 2.
     */
    private static void playRecord(Activity activity) {
        stopRecord = false;
        updateProgress(activity, recordTime, false);
        RecordVoiceMedia.play(activity);
        ImageView iconImage = activity.findViewById(R.id.recordVoiceSignIcon);
        GifUtil.stop(iconImage);
        iconImage.setBackground(null);
        iconImage.setImageDrawable(null);
        iconImage.setBackgroundResource(R.mipmap.sound_stopic);
    }

    /**
     * Reached from a click during playback or from the timer at the end of playback. Switching to
     * step 2 runs stopRecord, which cancels the timer and stops RecordVoiceMedia 500 ms later.
     */
    private static void stopPlayRecord(Activity activity) {
        LogUtil.logLogic("停止播放录音");
        stopRecord = false;
        MyCircleProgressView mProgressView = activity.findViewById(R.id.recordVoiceSignProgress);
        mProgressView.setProgress(recordTime);
        mProgressView.setTotalProgress(60);
        updateRecordStateDesc(activity, 2);
        updateRecordTime(activity, null, recordTime);
        ImageView iconImage = activity.findViewById(R.id.recordVoiceSignIcon);
        GifUtil.stop(iconImage);
        iconImage.setBackground(null);
        iconImage.setImageDrawable(null);
        iconImage.setBackgroundResource(R.mipmap.sound_playic);
    }

    /**
     * Shows the repeat button only for a take longer than 2 seconds. Its click wipes the counters
     * and timer, hides both buttons, returns to idle and then releases the media through
     * RecordVoiceMedia.recycle.
     */
    public static void updateRepeatRecord(Activity activity) {
        stopRecord = false;
        TextView mRecordVoiceSignRepeat = activity.findViewById(R.id.recordVoiceSignRepeat);
        if (recordTime <= 2) {
            mRecordVoiceSignRepeat.setVisibility(View.GONE);
            return;
        }
        mRecordVoiceSignRepeat.setVisibility(View.VISIBLE);
        mRecordVoiceSignRepeat.setOnClickListener(v -> {
            progress = 0;
            recordTime = 0;
            if (timeTask != null) {
                ZyBaseAgent.HANDLER.removeCallbacks(timeTask);
                timeTask = null;
            }
            mRecordVoiceSignRepeat.setVisibility(View.GONE);
            TextView mRecordVoiceSignSave = activity.findViewById(R.id.recordVoiceSignSave);
            mRecordVoiceSignSave.setVisibility(View.GONE);
            TextView mRecordVoiceSignTime = activity.findViewById(R.id.recordVoiceSignTime);
            updateRecordTime(activity, mRecordVoiceSignTime, 0);
            updateRecordStateDesc(activity, 0);
            RecordVoiceMedia.recycle();
        });
    }

    /**
     * Shows save under the same over-2-seconds rule; each click, limited to one per second, logs
     * an analytics event and starts the upload.
     */
    public static void updateSaveRecord(Activity activity) {
        stopRecord = false;
        TextView mRecordVoiceSignSave = activity.findViewById(R.id.recordVoiceSignSave);
        if (recordTime <= 2) {
            mRecordVoiceSignSave.setVisibility(View.GONE);
            return;
        }
        mRecordVoiceSignSave.setVisibility(View.VISIBLE);
        mRecordVoiceSignSave.setOnClickListener(v -> {
            AppUtils.setViewClickableTime(mRecordVoiceSignSave, 1000);
            AppUtil.trackEvent(activity, "click_Save_InVoiceSignature_InEditInformation");
            uploadVoice(activity);
        });
    }

    /**
     * First of two stages: uploads the local file and, on success, passes the remote path to
     * uploadVoiceSign. With no file path nothing happens. The loading overlay stays up until a
     * stage fails or the server call succeeds.
     */
    private static void uploadVoice(Activity activity) {
        String filePath = RecordVoiceMedia.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ImageView ivLoadBg = activity.findViewById(R.id.uploadBg);
        LinearLayout llContainUpload = activity.findViewById(R.id.recordVoiceSigUpload);
        llContainUpload.setVisibility(View.VISIBLE);
        GifUtil.show(activity, ivLoadBg, R.mipmap.send_load_gif);
        LogUtil.logLogic("语音上传：" + filePath);
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void uploadProgress(long progress, long progressMax) {
                LogUtil.logLogic("语音上传：" + progress);
            }

            @Override
            public void uploadFail(String reason) {
                ToastUtil.showToast("语音签名上传失败");
                LogUtil.logLogic("语音上传：失败");
                GifUtil.stop(ivLoadBg);
                llContainUpload.setVisibility(View.GONE);
            }

            @Override
            public void uploadSuccess(String path, int duration) {
                LogUtil.logLogic("语音上传：成功");
                uploadVoiceSign(activity, path);
            }
        };
        // The remote name is the current epoch milliseconds plus .m4a, stored under the voiceSign/
        // folder.
        String fileName = System.currentTimeMillis() + ".m4a";
        UploadUtils.INSTANCE.upload("voiceSign/", fileName, filePath, 2, uploadListener, activity, AppUtil.getUserId());
    }

    /**
     * Second stage: registers the remote path with the server, sending recordTime as the duration,
     * not the duration the upload listener received. Success raises Constants.voiceSignUpdate and
     * closes the activity; failure hides the overlay and shows a toast.
     */
    private static void uploadVoiceSign(Activity activity, String path) {
        ImageView ivLoadBg = activity.findViewById(R.id.uploadBg);
        LinearLayout llContainUpload = activity.findViewById(R.id.recordVoiceSigUpload);
        RequestManager.uploadVoiceSign(activity, AppUtil.getUserId(), path, recordTime, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int extra) {
                super.onFail(msg, code, extra);
                GifUtil.stop(ivLoadBg);
                llContainUpload.setVisibility(View.GONE);
                LogUtil.logLogic("语音上传：失败2");
                ToastUtil.showToast("语音签名上传失败");
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int extra) {
                super.onSuccess(object, msg, code, extra);
                GifUtil.stop(ivLoadBg);
                Constants.voiceSignUpdate = true;
                llContainUpload.setVisibility(View.GONE);
                LogUtil.logLogic("语音上传：成功2");
                activity.finish();
            }
        });
    }

    /**
     * Starts the one-second tick that fills the ring up to maxDuration. A task is built only when
     * none exists, so maxDuration and mRecord come from the call that built it; callers clear
     * timeTask first, initRecord before recording and removeTask in stopRecord before playback.
     */
    private static void updateProgress(Activity activity, int maxDuration, boolean mRecord) {
        TextView mRecordVoiceSignTime = activity.findViewById(R.id.recordVoiceSignTime);
        MyCircleProgressView mProgressView = activity.findViewById(R.id.recordVoiceSignProgress);
        if (timeTask == null) {
            timeTask = () -> {
                // A stop request takes effect on the next tick, which cancels the timer without
                // moving the ring.
                if (stopRecord) {
                    removeTask();
                    return;
                }
                // Pre-increment: the first tick, one second after start, shows 1, so after n ticks
                // the ring and label both read n.
                mProgressView.setProgress(++progress);
                updateRecordTime(activity, mRecordVoiceSignTime, progress);
                if (mRecord) {
                    recordTime = progress;
                }
                LogUtil.logLogic("进度条时间：" + progress);
                // Reaching the limit ends the cycle: recording that hits 60 moves to step 2, and
                // playback that hits recordTime calls stopPlayRecord. The task is nulled first so
                // those calls begin with nothing pending.
                if (progress == maxDuration) {
                    ZyBaseAgent.HANDLER.removeCallbacks(timeTask);
                    timeTask = null;
                    if (mRecord) {
                        updateRecordStateDesc(activity, 2);
                    } else {
                        stopPlayRecord(activity);
                    }
                } else {//循环
                    // Reposting only while timeTask is set stops a cancelled timer from
                    // rescheduling itself.
                    if (timeTask != null) {
                        ZyBaseAgent.HANDLER.postDelayed(timeTask, 1000);
                    }
                }
            };
        }
        // Each start resets the count and ring and shows 00:00, then schedules the first tick a
        // second out.
        progress = 0;
        mProgressView.setProgress(0);
        mRecordVoiceSignTime.setText("00:00");
        mRecordVoiceSignTime.setVisibility(View.VISIBLE);
        mProgressView.setTotalProgress(maxDuration);
        ZyBaseAgent.HANDLER.postDelayed(timeTask, 1000);
    }

    /**
     * Formats seconds as 00:ss, padding values under 10: 7 gives 00:07, 45 gives 00:45. Zero or
     * below hides the label; a null view is looked up from the activity.
     */
    private static void updateRecordTime(Activity activity, TextView mRecordVoiceSignTime, int time) {
        if (mRecordVoiceSignTime == null) {
            mRecordVoiceSignTime = activity.findViewById(R.id.recordVoiceSignTime);
        }
        if (time <= 0) {
            mRecordVoiceSignTime.setVisibility(View.GONE);
            return;
        }
        String date = "00:" + time;
        if (time < 10) {
            date = "00:0" + time;
        }
        mRecordVoiceSignTime.setVisibility(View.VISIBLE);
        mRecordVoiceSignTime.setText(date);
    }

    /**
     * Back closes the screen at once when there is no recorded file path, and otherwise asks
     * first.
     */
    public static void initBackView(Activity activity) {
        AppUtil.initBackView(activity, "语音签名", 0, false, type -> {
            if (TextUtils.isEmpty(RecordVoiceMedia.getFilePath())) {
                finish(activity);
            } else {
                remindSave(activity);
            }
        });
    }

    /**
     * Only the dialog's openLiveRed callback closes the activity; exitLiveRoom does nothing here.
     */
    private static void remindSave(Activity activity) {
        LiveRoomListener liveRoomListener = new LiveRoomListener() {
            @Override
            public void openLiveRed() {
                finish(activity);
            }

            @Override
            public void exitLiveRoom() {

            }
        };
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showCloseDialog(activity, "语音内容暂未保存,离开将丢失", "坚持离开", "坚持离开", liveRoomListener);
    }

    public static void initRefreshIcon(Activity activity) {
        ImageView ivNext = activity.findViewById(R.id.recordVoiceSignNext);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVoiceSignText(activity);
            }
        });
    }

    /**
     * Does nothing if the activity is null or finishing, the text view is absent, or no prompts
     * are set; otherwise shows a random prompt.
     */
    public static void updateVoiceSignText(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        TextView mRecordVoiceSignText = activity.findViewById(R.id.recordVoiceSignText);
        if (mRecordVoiceSignText == null) return;
        if (mDataList != null && mDataList.size() != 0) {
            mRecordVoiceSignText.setText(getData(mDataList));
        }

    }

    public static void updateRefresh(Activity activity, boolean update) {
        ImageView ivNext = activity.findViewById(R.id.recordVoiceSignNext);
        if (update) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }
    }

    /**
     * Shuffles the list in place and takes the first item, so each call reorders the shared
     * mDataList and the same prompt can appear twice in a row. The list must not be empty.
     */
    private static String getData(List<String> dataList) {
        Collections.shuffle(dataList);
        return dataList.get(0);
    }

    /**
     * An exception from finish is printed and not passed back to the listener that called this.
     */
    private static void finish(Activity activity) {
        try {
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the static state for the next screen: counters, the step field, the prompt list,
     * which clear also empties for the caller of setDataList, the pending timer, and the upload
     * gif if its view exists. stopRecord is not reset here; initRecord and playRecord clear it.
     */
    public static void recycle(Activity activity) {
        progress = 0;
        recordTime = 0;
        recordState = 0;
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (timeTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(timeTask);
            timeTask = null;
        }
        if (activity != null) {
            ImageView ivLoadBg = activity.findViewById(R.id.uploadBg);
            if (ivLoadBg != null) {
                GifUtil.stop(ivLoadBg);
            }
        }
    }

    /**
     * Cancels any pending tick and nulls the task so the next updateProgress builds a fresh one
     * with its own limit and mode.
     */
    private static void removeTask() {
        if (timeTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(timeTask);
            timeTask = null;
        }
    }
}
