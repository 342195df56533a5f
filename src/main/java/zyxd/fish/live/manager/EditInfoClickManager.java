/*
 * Plays a profile voice clip with a once-per-second countdown in a TextView, and opens full-screen
 * pickers for birthday, single-choice items, region and tags. Each picker is added over the
 * Activity content and removed when its callback fires. playVoice stores the remaining seconds in
 * voiceLength, installs voiceCallback and posts voiceRunnable on the shared ZyBaseAgent.HANDLER.
 * The runnable lowers voiceLength each second and reports it to voiceCallback. When the count
 * reaches zero, the callback restores the play button and calls playComplete. The playVoice flag,
 * voiceLength and voiceCallback live on the single shared instance, so only one countdown runs at
 * a time.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GifUtil;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.VoicePlayerManger;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.callback.CallbackString;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.ui.view.DatePickerView;
import zyxd.fish.live.ui.view.LocationPickerView;
import zyxd.fish.live.ui.view.SelectDialog;
import zyxd.fish.live.ui.view.TagDialog;
import zyxd.fish.live.utils.AppUtil;

/**
 * Describe:编辑个人资料点击处理管理类
 */
public class EditInfoClickManager {

    /**
     * True from playVoice until stopVoice or playComplete runs; both check it, so their reset
     * happens once per playback.
     */
    private boolean playVoice;
    /**
     * Seconds left to show; lowered once when playback starts and once on each runnable tick.
     */
    private int voiceLength = 0;
    /**
     * Called by voiceRunnable on each tick; when it is null the runnable unschedules itself and
     * stops.
     */
    private MsgCallback voiceCallback;

    private static EditInfoClickManager ourInstance;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static EditInfoClickManager getInstance() {
        if (null == ourInstance) {
            synchronized (EditInfoClickManager.class) {
                ourInstance = new EditInfoClickManager();
            }
        }
        return ourInstance;
    }

    /**
     * 播放语音
     *
     * @param content      内容
     * @param audio        语音相关控件
     * @param time         时间
     * @param gif          GIF
     * @param play         播放按钮
     * @param decryptPwd   语音路径
     * @param giftId       VIP GIF
     * @param mediaResCall 语音播放完成回调
     */
    public void playVoice(Activity content, TextView audio, int time, ImageView gif, View play, String decryptPwd,
                          int giftId, Callback mediaResCall) {
        // Example: time 5 shows 4'' at once, then ticks show 3, 2, 1 and 0 one second apart, and
        // at 0 the label returns to 5''.
        voiceLength = time;
        voiceLength -= 1;
        audio.setText(voiceLength + "''");
        // Removing any pending tick first keeps a countdown left from an earlier call from running
        // alongside this one at double speed.
        ZyBaseAgent.HANDLER.removeCallbacks(voiceRunnable);
        ZyBaseAgent.HANDLER.postDelayed(voiceRunnable, 1000);
        // Drops the previous clip's callback so that only the one set below receives ticks.
        if (voiceCallback != null) {
            voiceCallback = null;
        }
        playVoice = true;
        Constants.playVoice = true;
        // Resolves the playable path from decryptPwd before it is handed to the player.
        String path = AppUtil.getUrlPath(content, decryptPwd);
        VoicePlayerManger.getInstance().startPlay(path);
        GlideUtil.showGif(content, gif, giftId);
        // The lambda parameter hides the field, so the body reads this.voiceLength, which the
        // runnable has already lowered before the call.
        voiceCallback = voiceLength -> {
            audio.setText(this.voiceLength + "''");
            if (this.voiceLength <= 0) {
                gif.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                // Runs after the label was set to 0''; playComplete then overwrites it with the
                // full duration and clears the playing flag.
                playComplete(audio, time, gif);
                if (mediaResCall != null) {
                    mediaResCall.onCallback();
                }
            }
        };
    }

    /**
     * 停止语音播放
     *
     * @param audio 语音相关控件
     * @param time  时间
     * @param gif   GIF
     */
    public void stopVoice(TextView audio, int time, ImageView gif) {
        // Does nothing unless a clip is playing; unlike playComplete it also stops the player, and
        // it leaves voiceCallback set while the tick is unscheduled.
        if (playVoice) {
            playVoice = false;
            voiceLength = 0;
            VoicePlayerManger.getInstance().stopPlay();
            ZyBaseAgent.HANDLER.removeCallbacks(voiceRunnable);
            audio.setText(time + "''");
            GifUtil.recycle(gif);
        }
    }

    /**
     * 播放结束处理
     *
     * @param audio 语音相关控件
     * @param time  时间
     * @param gif   GIF
     */
    public void playComplete(TextView audio, int time, ImageView gif) {
        if (playVoice) {
            playVoice = false;
            voiceLength = 0;
            ZyBaseAgent.HANDLER.removeCallbacks(voiceRunnable);
            audio.setText(time + "''");
            GifUtil.recycle(gif);
        }
    }

    /**
     * 选择生日
     *
     * @param content  内容
     * @param tvCity   生日控件
     * @param mCallback 生日回调
     */
    public void selectBirth(Activity content, TextView tvCity, CallbackString mCallback) {
        // The picker fills the whole content area, since -1 in the layout params below is
        // MATCH_PARENT.
        DatePickerView mDateView = new DatePickerView(content, tvCity);
        mDateView.setDateCallback((date, msg) -> {
            // Only a callback with msg 4 writes the formatted date to the view and the caller; any
            // other msg just closes the picker.
            if (msg == 4) {
                String time = mDateView.combinationTime(date);
                tvCity.setText(time);
                mCallback.onCallback(time);
            }
            // Runs for every msg, so the picker is removed whether or not a date was chosen.
            AppUtils.removeView(content, mDateView, null);
        });
        content.addContentView(mDateView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * 单条件选择dialog
     *
     * @param content 内容
     * @param tvCity  学校相关控件
     * @param list    选择内容集合
     * @param count   列表item展示个数
     * @param netType 标识
     * @param mCallback 回调
     */
    public void showSelectDialog(Activity content, TextView tvCity, List<String> list, int count, int netType, CallbackString mCallback) {
        // The TextView's current text goes into the dialog together with the list and netType.
        SelectDialog mDialogView = new SelectDialog(content, list, AppUtils.getStringByTv(tvCity), netType);
        mDialogView.setShowCount(count);
        mDialogView.setCallback((data, pos) -> {
            // An empty selection leaves the text and colour unchanged and skips the callback, but
            // the dialog is still removed below.
            if (!TextUtils.isEmpty(data)) {
                tvCity.setText(data);
                tvCity.setTextColor(Color.parseColor("#333333"));
                mCallback.onCallback(data);
            }
            AppUtils.removeView(content, mDialogView, null);
        });
        content.addContentView(mDialogView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * 选择地区
     *
     * @param content 内容
     * @param tvCity  地区控件
     */
    public void selectLocation(Activity content, TextView tvCity) {
        // The text from before picking is kept so that a server update is sent only when the
        // region really changed.
        String data = AppUtils.getStringByTv(tvCity);
        LocationPickerView mDateView = new LocationPickerView(content, data);
        mDateView.setDateCallback((result, msg) -> {
            if (!TextUtils.isEmpty(result)) {
                tvCity.setText(result);
                tvCity.setTextColor(Color.parseColor("#333333"));
                // Picking the same region again updates only the view; updateInfo is not called.
                if (!result.equals(data)) {
                    EditInfoManager.getInstance().updateInfo(content, "n", result, -1);
                }
            }
            AppUtils.removeView(content, mDateView, null);
        });
        content.addContentView(mDateView, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * 性格等标签选择弹窗
     *
     * @param content  内容
     * @param list     选项集合列表
     * @param list1    标签展示固定集合列表
     * @param textType 标识
     * @param mStrCallback  回调
     */
    public void selectCharacter(Activity content, List<String> list, List<String> list1, String textType, CallbackString mStrCallback) {
        TagDialog mDialog = new TagDialog(content, list, list1, textType);
        mDialog.setOnCallback((position, list2) -> {
            // The dialog is removed first, for both the confirm and the other callback.
            AppUtils.removeView(content, mDialog, null);
            // Position 0 closes the dialog without tracking or calling back.
            if (position != 0) { // 点击确定按钮获取展示标签信息集合
                //点击输入兴趣或者特质是，点击确定按钮时上传用户行为
                if (textType.contains("兴趣")) {
                    AppUtil.trackEvent(content, "click_Sure_InInterest_InEditInformation");
                }
                if (textType.contains("性格")) {
                    AppUtil.trackEvent(content, "click_Sure_InCharacter_InEditInformation");
                }
                if (mStrCallback != null) {
                    // Joins the tags with '#': ["a","b","c"] gives "a#b#c", an empty list passes
                    // null, and an empty element followed by "b" gives "b" because the empty
                    // result is replaced.
                    String arrays = null;
                    if (list2.size() > 0) {
                        for (String data : list2) {
                            if (!TextUtils.isEmpty(arrays)) {
                                arrays = arrays + "#" + data;
                            } else {
                                arrays = data;
                            }
                        }
                    }
                    mStrCallback.onCallback(arrays);
                }
            }
        });
        content.addContentView(mDialog, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Each tick lowers the count before anything else, so the first call after one second turns 4
     * into 3.
     */
    private Runnable voiceRunnable = new Runnable() {
        @Override
        public void run() {
            voiceLength -= 1;
            // With no callback installed, the tick stops without reposting.
            if (null == voiceCallback) {
                ZyBaseAgent.HANDLER.removeCallbacks(this);
                return;
            }

            voiceCallback.onUpdate(voiceLength);
            // Reposts only while seconds remain; at 0 or below the countdown ends after this last
            // update.
            if (voiceLength > 0) {
                ZyBaseAgent.HANDLER.postDelayed(this, 1000);
            } else {
                ZyBaseAgent.HANDLER.removeCallbacks(this);
            }
        }
    };
}
