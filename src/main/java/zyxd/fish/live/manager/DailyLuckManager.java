/*
 * Drives the daily-luck greeting dialog. It fetches the candidate user list, lets the user pick a
 * text and a voice greeting, and keeps the dialog's rows, checkboxes and send button in step with
 * those choices. The selections live in public static fields that the picker callbacks fill and
 * the send path reads. After a send, the server message decides whether the list is refreshed in
 * place or the dialog is closed. Closing always runs recycleRes, which clears every static field,
 * so state never carries over into the next dialog.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ChatUpUser;
import com.callenia.baselibrary.bean.ChatUpUserList;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.sendchatupHttpResult;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.CustomHelloActivity;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.ToastUtil;

public class DailyLuckManager {

    /**
     * The four selection fields are shared static state. An empty string means nothing has been
     * chosen, and recycleRes resets each of them to "".
     */
    public static String textInfo = "";
    public static String textInfoId = "";
    public static String voiceInfo = "";
    public static String voiceInfoId = "";

    /**
     * Set only by requestUserList's success path and cleared by recycleRes. updateView reads this
     * field rather than its callback argument.
     */
    private static ChatUpUserList mInfo;
    /**
     * Reset to false each time updateRemind binds a box, so the remind checkbox always starts
     * unchecked.
     */
    private static boolean isRemindCheck;

    /**
     * On success the result is cached in mInfo before the callback runs, so the callback can read
     * either. On failure the code only logs and never invokes the callback, so a caller waiting on
     * it gets nothing.
     */
    public static void requestUserList(CallBackObj callBackObj) {
        RequestManager.requestDailyLuck(null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int codeN) {
                super.onFail(msg, code, codeN);
                LogUtil.logLogic("获取每日缘分失败");
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int codeN) {
                super.onSuccess(obj, msg, code, codeN);
                LogUtil.logLogic("获取每日缘分成功：" + obj.toString());
                mInfo = (ChatUpUserList) obj;
                callBackObj.onBack(mInfo);
            }

        });
    }

    /**
     * Failures show the server message as a toast and do not invoke the callback.
     */
    public static void requestHelloInfo(CallBackObj callBackObj) {
        RequestManager.requestHelloInfo(null, new RequestBack() {

            @Override
            public void onFail(String msg, int code, int codeN) {
                super.onFail(msg, code, codeN);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int codeN) {
                super.onSuccess(obj, msg, code, codeN);
                callBackObj.onBack(obj);
            }
        });

    }

    /**
     * Any exception from starting the activity is printed and swallowed, so a failed launch leaves
     * the caller's screen unchanged.
     */
    public static void startCustomHelloPage(Activity mContext) {
        try {
            Intent intent = new Intent(mContext, CustomHelloActivity.class);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the B list of helloContentListV2 as voice options. A pick is kept only when both its
     * id and its text are non-empty; otherwise the user is asked to choose again and the earlier
     * selection stays.
     */
    public static void showVoiceInfoDialog(Activity mContext,
                                           HelloContentListV2 helloContentListV2,
                                           ChatUpUserList info,
                                           FrameLayout mVoiceParent,
                                           TextView mVoiceContent,
                                           TextView mSendHello,
                                           YuJDialog mDialog) {

        new DialogHelper().showHelloSoundDialog(mContext,
                "选择语音招呼", helloContentListV2.getB(), (infoId, baseInfo) -> {
                    if (!TextUtils.isEmpty(baseInfo) && !TextUtils.isEmpty(infoId)) {

                        DailyLuckManager.voiceInfoId = infoId;
                        DailyLuckManager.voiceInfo = baseInfo;
                        // The send button is refreshed first because a new selection can enable it
                        // for gender codes other than 1.
                        updateSendHelloUi(mContext, mSendHello, mDialog, info);
                        updateVoiceMsgUi(mVoiceParent, mVoiceContent, info);

                    } else {
                        ToastUtil.showToast("请重新选择");
                    }
                });
    }

    /**
     * Same flow as showVoiceInfoDialog, but it uses the A list and fills textInfo and textInfoId.
     */
    public static void showTextInfoDialog(Activity mContext,
                                          HelloContentListV2 helloContentListV2,
                                          ChatUpUserList info,
                                          FrameLayout mTextParent,
                                          TextView mTextContent,
                                          TextView mSendHello,
                                          YuJDialog mDialog) {
        new DialogHelper().showHelloSoundDialog(mContext,
                "选择文字招呼", helloContentListV2.getA(), (infoId, baseInfo) -> {
                    if (!TextUtils.isEmpty(baseInfo) && !TextUtils.isEmpty(infoId)) {
                        DailyLuckManager.textInfoId = infoId;
                        DailyLuckManager.textInfo = baseInfo;
                        updateSendHelloUi(mContext, mSendHello, mDialog, info);
                        updateTextMsgUi(mTextParent, mTextContent, info);
                    } else {
                        ToastUtil.showToast("请重新选择");
                    }
                });
    }

    /**
     * Shows one of three states: nothing recorded gives a prompt to add a greeting, recorded but
     * none chosen gives a prompt to choose, and a chosen greeting shows its text on the selected
     * background. The two inner checks are complementary, so exactly one of them runs.
     */
    public static void updateTextMsgUi(FrameLayout mTextParent, TextView mTextContent, ChatUpUserList mInfo) {
        if (!mInfo.getTextRecorded()) {
            mTextContent.setText("去添加文字招呼");
            mTextParent.setBackgroundResource(R.drawable.daily_luck_hello_bg_uncheck);
        } else {
            if (TextUtils.isEmpty(textInfo)) {
                mTextContent.setText("选择文字招呼");
                mTextParent.setBackgroundResource(R.drawable.daily_luck_hello_bg_uncheck);
            }

            if (!TextUtils.isEmpty(textInfo)) {
                mTextContent.setText(textInfo);
                mTextParent.setBackgroundResource(R.drawable.well_chose_button_bg);
            }
        }
    }

    /**
     * Voice counterpart of updateTextMsgUi. When a greeting is chosen, the row shows the voiceInfo
     * string.
     */
    public static void updateVoiceMsgUi(FrameLayout mVoiceParent, TextView mVoiceContent, ChatUpUserList mInfo) {
        if (!mInfo.getVoiceRecorded()) {
            mVoiceContent.setText("去录制语音招呼");
            mVoiceParent.setBackgroundResource(R.drawable.daily_luck_hello_bg_uncheck);
        } else { //有录制语音招呼
            if (TextUtils.isEmpty(voiceInfo)) {
                mVoiceContent.setText("选择语音招呼");
                mVoiceParent.setBackgroundResource(R.drawable.daily_luck_hello_bg_uncheck);
            }

            if (!TextUtils.isEmpty(voiceInfo)) {
                mVoiceContent.setText(voiceInfo);
                mVoiceParent.setBackgroundResource(R.drawable.well_chose_button_bg);
            }
        }
    }

    /**
     * 选择监听
     */
    public static void checkListener(ImageView box, ChatUpUser info) {
        // The user's online flag doubles as the selection flag read by sendHelloListener. Each
        // bind marks the user selected, so every rendered user starts checked, and each tap flips
        // the flag and the icon together.
        info.setOnline(true);
        box.setBackgroundResource(R.mipmap.ui_four_daily_luck_check);
        box.setOnClickListener(v -> {
            if (info.getOnline()) {
                info.setOnline(false);
                box.setBackgroundResource(R.mipmap.ui_four_daily_luck_uncheck);
            } else {
                info.setOnline(true);
                box.setBackgroundResource(R.mipmap.ui_four_daily_luck_check);
            }
        });
    }

    /**
     * For gender code 1 the button is always enabled. For any other code it is enabled only when a
     * voice or text greeting is chosen, and the disabled state clears the click listener so taps
     * do nothing. Calling this again replaces the earlier listener.
     */
    public static void updateSendHelloUi(Activity mContext, TextView mSendHello, YuJDialog mDialog, ChatUpUserList info) {
        if (1 == AppUtil.getUserGender()) {
            sendHelloListener(mContext, mSendHello, mDialog, info);
            mSendHello.setTextColor(Color.parseColor("#28132F"));
            mSendHello.setBackgroundResource(R.drawable.well_chose_button_bg);
        } else {
            if (TextUtils.isEmpty(DailyLuckManager.voiceInfo) &&
                    TextUtils.isEmpty(DailyLuckManager.textInfo)) {
                mSendHello.setTextColor(Color.parseColor("#B8B8B8"));
                mSendHello.setBackgroundResource(R.drawable.daily_luck_send_message_uncheck);

                mSendHello.setOnClickListener(null);
            } else {
                sendHelloListener(mContext, mSendHello, mDialog, info);
                mSendHello.setTextColor(Color.parseColor("#28132F"));
                mSendHello.setBackgroundResource(R.drawable.well_chose_button_bg);
            }
        }


    }

    public static void closeListener(View close, YuJDialog mDialog) {
        close.setOnClickListener(v -> closeDialog(mDialog));
    }

    /**
     * Gender code 0 checks run in order: content first, then ids, then recipients. For example, if
     * textInfo is set but both ids are empty, the user sees "请重新选择" and nothing is sent. Other
     * gender codes skip straight to the recipient check.
     */
    public static void sendHelloListener(Activity mContext, View send, YuJDialog mDialog, ChatUpUserList info) {
        send.setOnClickListener(v -> {
                    if (AppUtil.getUserGender() == 0) {
                        if (TextUtils.isEmpty(voiceInfo) &&
                                TextUtils.isEmpty(textInfo)) {
                            ToastUtil.showToast("请选择打招呼的内容");
                            return;
                        }

                        if (TextUtils.isEmpty(voiceInfoId) &&
                                TextUtils.isEmpty(textInfoId)) {
                            ToastUtil.showToast("请重新选择");
                            return;
                        }
                    }

                    // Gathers the ids of users whose flag is still set. With eight users shown and
                    // two unticked, six ids are sent.
                    List<ChatUpUser> userList = info.getA();
                    List<Long> sendUser = new ArrayList<>();
                    for (ChatUpUser user : userList) {
                        if (user.getOnline()) {
                            sendUser.add(user.getUserId());
                            LogUtil.logLogic("当前选择的用户：" + user.getNickname());
                        }
                    }

                    if (sendUser.size() == 0) {
                        ToastUtil.showToast("请选择打招呼对象");
                        return;
                    }

                    // The branch repeats the gender test from the top. Code 0 sends the greeting
                    // ids, and every other code sends the recipients only.
                    if (AppUtil.getUserGender() == 0) {
                        sendHelloGirl(mContext, mDialog, sendUser);
                    } else {
                        sendHelloBoy(mContext, mDialog, sendUser);
                    }
                }
        );
    }

    private static void sendHelloGirl(Activity mContext, YuJDialog mDialog, List<Long> sendUser) {
        // The loading view opened here is closed in onFail or in parseResult, so it closes on both
        // outcomes.
        MyLoadViewManager.getInstance().show(mContext);
        AppUtil.trackEvent(mContext, "click_Sayhello_InFateBox_Female");//女神每日缘分发送招呼
        // The request carries the sender, the recipients and both chosen greeting ids. Either id
        // may be empty if only one kind was picked.
        RequestManager.sendCustomHelloGirl(new sendchatupHttpResultV2(AppUtil.getUserId(), sendUser, voiceInfoId, textInfoId, 0, true), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int codeN) {
                super.onFail(msg, code, codeN);
                MyLoadViewManager.getInstance().close();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int codeN) {
                super.onSuccess(obj, msg, code, codeN);
                parseResult(mContext, msg, mDialog);
            }
        });

    }

    private static void sendHelloBoy(Activity mContext, YuJDialog mDialog, List<Long> sendUser) {
        MyLoadViewManager.getInstance().show(mContext);
        AppUtil.trackEvent(mContext, "click_SayHelloBT");//男神每日缘分发送招呼
        // This request carries no greeting ids, only the sender, the recipients and an empty
        // string.
        RequestManager.sendCustomHelloBoy(new sendchatupHttpResult(AppUtil.getUserId(), sendUser, ""), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int codeN) {
                super.onFail(msg, code, codeN);
                MyLoadViewManager.getInstance().close();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int codeN) {
                super.onSuccess(obj, msg, code, codeN);
                parseResult(mContext, msg, mDialog);
            }
        });
    }

    /**
     * Shared success handler for both send paths. A message containing "消息已过期" triggers a list
     * refresh that keeps the dialog open. Any other message, including an empty one, closes the
     * dialog and clears state.
     */
    private static void parseResult(Activity mContext, String msg, YuJDialog mDialog) {
        MyLoadViewManager.getInstance().close();
        ToastUtil.showToast(msg);
        if (!TextUtils.isEmpty(msg) && msg.contains("消息已过期")) {
            updateView(mContext, mDialog);
        } else {
            closeDialog(mDialog);
        }
    }

    /**
     * Re-fetches the list and redraws the open dialog. If the fetch fails, the callback never runs
     * and the dialog stays as it was.
     */
    private static void updateView(Activity mContext, YuJDialog mDialog) {
        requestUserList(data -> {
                    // A missing or empty list closes the dialog instead of showing empty slots.
                    if (mInfo != null) {
                        if (mInfo.getA().size() != 0) {
                            TextView sendHello = (TextView) mDialog.getItemView(R.id.dailyLuckSendHello);
                            DailyLuckManager.updateSendHelloUi(mContext, sendHello, mDialog, mInfo);

                            // The voice and text rows are refreshed only for gender code 0,
                            // matching the send path that uses them.
                            if (0 == AppUtil.getUserGender()) {
                                FrameLayout mVoiceParent = (FrameLayout) mDialog.getItemView(R.id.dailyLuckVoiceParent);
                                TextView mVoiceContent = (TextView) mDialog.getItemView(R.id.dailyLuckVoiceContent);
                                DailyLuckManager.updateVoiceMsgUi(mVoiceParent, mVoiceContent, mInfo);

                                FrameLayout mTextParent = (FrameLayout) mDialog.getItemView(R.id.dailyLuckTextParent);
                                TextView mTextContent = (TextView) mDialog.getItemView(R.id.dailyLuckTextContent);
                                DailyLuckManager.updateTextMsgUi(mTextParent, mTextContent, mInfo);
                            }

                            // The content area holds two columns, left and right, each expected to
                            // contain four user slots.
                            LinearLayout mContentParent = (LinearLayout) mDialog.getItemView(R.id.dailyLuckContentParent);
                            LinearLayout mLeftLayout = (LinearLayout) mContentParent.getChildAt(0);
                            LinearLayout mRightLayout = (LinearLayout) mContentParent.getChildAt(1);

                            // All eight slots are hidden first. Otherwise slots filled by a longer
                            // earlier list would stay visible after a shorter refresh.
                            for (int i = 0; i < 4; i++) {
                                View leftView = mLeftLayout.getChildAt(i);
                                View findLeftView = leftView.findViewById(R.id.dailyLuckSDingleItemParent);
                                findLeftView.setVisibility(View.INVISIBLE);
                                View rightView = mRightLayout.getChildAt(i);
                                View findRightView = rightView.findViewById(R.id.dailyLuckSDingleItemParent);
                                findRightView.setVisibility(View.INVISIBLE);
                            }

                            // Fills the left column first, then the right. With six users, indices
                            // 0–3 go to left slots 0–3; at index 4 count reaches 4, resets to 0
                            // and switches to the right column, so indices 4–5 fill right slots
                            // 0–1 and right slots 2–3 stay hidden.
                            int count = 0;
                            View view = null;
                            LinearLayout current = null;
                            for (int i = 0; i < mInfo.getA().size(); i++) {
                                ChatUpUser user = mInfo.getA().get(i);

                                if (count == 0) {
                                    current = mLeftLayout;
                                }

                                if (count == 4) {
                                    count = 0;
                                    current = mRightLayout;
                                }

                                // current is set by the count==0 branch on the first pass, so it
                                // is never null here.
                                view = current.getChildAt(count);

                                TextView userName = view.findViewById(R.id.dailyLuckUserName);
                                userName.setText(user.getNickname());

                                ImageView userPic = view.findViewById(R.id.dailyLuckUserPic);
                                GlideUtil.loadRoundRectangle(mContext, userPic, user.getAvatarUrl(), AppUtil.dip2px(mContext, 12.0F));

                                ImageView userCheck = view.findViewById(R.id.dailyLuckUserCheckBox);
                                // Rebinding makes every refreshed user start selected again.
                                DailyLuckManager.checkListener(userCheck, user);

                                LinearLayout userParent = view.findViewById(R.id.dailyLuckSDingleItemParent);
                                userParent.setVisibility(View.VISIBLE);
                                count++;
                            }


                            LogUtil.logLogic("更新每日缘分列表");
                        } else {
                            closeDialog(mDialog);
                        }
                    } else {
                        closeDialog(mDialog);
                    }
                }
        );

    }

    /**
     * Dismisses the dialog when present, then clears all static state. Any exception in either
     * step is printed and swallowed.
     */
    private static void closeDialog(YuJDialog mDialog) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            recycleRes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the "stop reminding today" checkbox. Ticking it stores today's date in CacheData, and
     * unticking stores "".
     */
    public static void updateRemind(ImageView mRemindBox) {
        isRemindCheck = false;
        mRemindBox.setBackgroundResource(R.mipmap.ui_four_daily_luck_uncheck_bg);

        mRemindBox.setOnClickListener(v -> {
            if (isRemindCheck) {
                isRemindCheck = false;
                CacheData.INSTANCE.setStopRemindDailyLuckDate("");
                mRemindBox.setBackgroundResource(R.mipmap.ui_four_daily_luck_uncheck_bg);
            } else {
                isRemindCheck = true;
                // The pattern "MM:dd" has month and day only, with no year.
                String date = SystemUtil.getDate(System.currentTimeMillis(), "MM:dd");
                LogUtil.logLogic("获取当前的日期:" + date);
                CacheData.INSTANCE.setStopRemindDailyLuckDate(date);
                mRemindBox.setBackgroundResource(R.mipmap.ui_four_daily_luck_check_bg);
            }

        });
    }

    /**
     * 资源回收
     */
    private static void recycleRes() {
        // Clears the cached list and every selection so the next dialog starts empty. It also
        // resets the remind flag and calls DailyLuckAgent.recycle.
        mInfo = null;
        voiceInfo = "";
        textInfo = "";
        voiceInfoId = "";
        textInfoId = "";
        isRemindCheck = false;
        DailyLuckAgent.recycle();
    }

}
