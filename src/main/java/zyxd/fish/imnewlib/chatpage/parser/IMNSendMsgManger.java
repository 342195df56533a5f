/*
 * Turns the result of a sent chat message into local tip messages, and screens outgoing text for
 * phone numbers before it is sent. parseResult runs five tip checks in a fixed order after each
 * successful send. Several of them store a flag in IMNCacheForever under a key built from the own
 * user id and the peer id, so their tip is shown once per pair and stays shown across restarts.
 * checkPhoneNumber decides whether the send callback runs at all, and refuseGuard pairs a server
 * request with a custom message to the current chat user.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.app.Activity;

import com.callenia.baselibrary.bean.LiveAct;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.Callback;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.AppUtils;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PhoneUtil;
import com.callenia.baselibrary.utils.VersionUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgAgent;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgCustom;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNCacheForever;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 消息发送后的结果处理
 */
public class IMNSendMsgManger {

    /**
     * Called after each successful send with the running send count; the tips are queued in the
     * order of these calls, so moving a call moves its tip relative to the others.
     */
    public static void parseResult(Activity activity, impageinfo baseInfo,
                                   LiveAct liveAct,
                                   String toUserId,
                                   int sendMsgCount) {
        //tips 解锁亲密度
        tipsCallIntimacy(activity, baseInfo, liveAct, toUserId);
        //剩余聊天免费提示
        tipsFreeTextMsgCount(activity, liveAct, toUserId);
        //金币通话提示,免费视频免费通话时间
        tipsFreeVideo(activity, baseInfo, liveAct, sendMsgCount);
        //tips 广告连接防骗
        tipsAdConnectWarring(activity, baseInfo, toUserId, sendMsgCount);
        //tips 真人认证提示
        tipsVerifyTruePerson(activity, baseInfo, toUserId);
    }

    /**
     * 金币通话提示,免费视频免费通话时间
     */
    private static void tipsFreeVideo(Activity activity, impageinfo baseInfo, LiveAct liveAct, int sendMsgCount) {
        // Shown only when the own gender is 1, liveAct.getI() is at least baseInfo.getE(), and
        // this is exactly the second counted send; the count only grows until IMNSendMsgAgent.init
        // resets it, so this appears at most once per cycle.
        if (AppUtils.getMyGender() == 1) {
            if (liveAct.getI() >= baseInfo.getE()) {
                if (sendMsgCount == 2) {//视频通话tip，在发第2条消息时显示
                    String msgCon = "您还有系统赠送的免费视频金币可以使用，试试给她拨打视频看看吧";
                    IMNSendMsgAgent.addLocalCustomMsg(activity, msgCon, IMNChatMsgType.TIPS_PRESENT_FREE_VIDEO);
                }
            }
        }
    }

    /**
     * 拉黑提示
     *
     * @param activity 上下文
     * @param baseInfo 对方资料信息
     */
    public static void tipsBlackList(Activity activity, impageinfo baseInfo) {
        if (baseInfo.getQ()) {
            IMNSendMsgAgent.addLocalCustomMsg(activity, "你已将对方拉黑，对方可以收到你的消息但无法回复你。点击右上角可以“取消拉黑”", IMNChatMsgType.TIPS_BLACK_BG);
        }
    }

    private static void tipsFreeTextMsgCount(Activity activity, LiveAct liveAct, String toUserId) {
        IMNLog.e("消息加载，剩余聊天次数提醒：" + liveAct.getG());
        // This tip has no once-only flag, so one is saved after every send while getG() is zero or
        // more; with getG() 3 and getH() 5 the text reports 3 remaining chats and a limit of 5
        // messages.
        if (CacheData.INSTANCE.getMSex() == 1) {
            if (liveAct.getG() >= 0) {
                IMNLog.e("消息加载，消息初始化【剩余聊天次数提醒】");
                String msgCon = "剩余聊天次数：" + liveAct.getG() + ",赠送金币只能和每个女嘉宾发"
                        + liveAct.getH() + "条消息,充值后无限制聊天,前往充值优惠首充!";
                IMNSendMsgAgent.saveLocalCustomMsg(activity, msgCon, toUserId, IMNChatMsgType.FREE_MSG_TIPS);
            }
        }
    }

    private static void tipsCallIntimacy(Activity activity, impageinfo baseInfo, LiveAct liveAct, String toUserId) {
        IMNLog.e("消息加载，解锁亲密度需要亲密度：" + baseInfo.getT());
        // The zero check stops a threshold of 0 from unlocking at once. For own id 10 and peer
        // "20" the key is "10_20_intimacy". The flag is saved before the tip, so the tip never
        // repeats for that pair.
        if (liveAct.getE() >= baseInfo.getT() && baseInfo.getT() != 0) {
            String intimacyCacheStr = AppUtils.getUserId() + "_" + toUserId + "_intimacy";
            if (!IMNCacheForever.getInstance().get(intimacyCacheStr, false)) {
                IMNCacheForever.getInstance().save(intimacyCacheStr, true);
                String intimacyTip = "恭喜你们亲密度已达" + liveAct.getE() + "°C，解锁视频通话啦，试试拨打视频通话或语音通话吧～";
                IMNSendMsgAgent.saveLocalCustomMsg(activity, intimacyTip, toUserId, IMNChatMsgType.TIPS_INTIMACY_CALL);
            }
        }
    }

    private static void tipsAdConnectWarring(Activity activity, impageinfo baseInfo, String toUserId, int sendMsgCount) {
        // Skipped when baseInfo.getH() is 1; otherwise checked from the third counted send on, and
        // the first qualifying send for a pair sets the flag and adds both tips.
        if (baseInfo.getH() == 1) {
            return;
        }
        //少于3条不进入广告检测
        if (sendMsgCount < 3) return;

        String adTipsKey = AppUtils.getUserId() + "_" + toUserId + "_ad";
        if (!IMNCacheForever.getInstance().get(adTipsKey, false)) {
            IMNCacheForever.getInstance().save(adTipsKey, true);
            // TIPS_AD_MSG and TIPS_CONNECT_WARRING are added together in this order under one key.
            IMNSendMsgAgent.addLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_AD_MSG), IMNChatMsgType.TIPS_AD_MSG);
            IMNSendMsgAgent.addLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_CONNECT_WARRING), IMNChatMsgType.TIPS_CONNECT_WARRING);
        }
    }

    private static void tipsVerifyTruePerson(Activity activity, impageinfo baseInfo, String toUserId) {
        if (baseInfo.getH() == 1) {//已知真人
            IMNLog.e("真人认证返回");
            return;
        }
        // There is no send count gate here, so the first send to a peer whose getH() is not 1
        // already adds this tip, once per pair.
        String verifyTruePersonKey = AppUtils.getUserId() + "_" + toUserId + "_verify_true_person";
        boolean hasShownVerifyTip = IMNCacheForever.getInstance().get(verifyTruePersonKey, false);
        IMNLog.e("真人认证返回1：" + hasShownVerifyTip);
        if (!hasShownVerifyTip) {
            IMNLog.e("真人认证返回2");
            IMNCacheForever.getInstance().save(verifyTruePersonKey, true);
            IMNSendMsgAgent.addLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_VERIFY_REAL_PERSON), IMNChatMsgType.TIPS_VERIFY_REAL_PERSON);
        }
    }

    /**
     * 检测消息中是否包含手机号
     *
     * @param activity 上下文
     * @param info     对方信息
     * @param content  消息内容
     */
    public static void checkPhoneNumber(Activity activity, impageinfo info, String content, String toUserId, Callback callback) {
        // The callback is what actually sends. It runs when getH() is 1, when the text holds no
        // phone number, or when intimacy reaches 200; otherwise the text stays local and is never
        // sent.
        if (info.getH() == 1) {//真人，不进行校验
            callback.callback();
            return;
        }
        if (!PhoneUtil.isPhoneNumber(content)) {
            callback.callback();
            LogUtil.logLogic("当前没有包含手机号码");
            return;
        }
        // The chat manager value wins and getR() is used only when it is 0. For example, manager 0
        // and getR() 150 give 150, which is below 200 and blocks the send.
        long intimacy = IMNChatManager.getIntimacy();
        if (intimacy == 0) {
            intimacy = info.getR();
        }
        if (intimacy >= 200) {
            // The send goes ahead first. The defraud tip is saved only for peers whose tag version
            // is 2.0.0 or higher, so "2.1.0" gets it and "1.9.5" does not.
            callback.callback();
            boolean high = VersionUtil.isHighOrEqual(info.getTagVersion(), "2.0.0");
            IMNLog.e("解析字段 对方版本号：" + info.getTagVersion() + "是否大于2.0.0：" + high);
            if (high) {

                IMNSendMsgAgent.saveLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_DEFRAUD), toUserId, IMNChatMsgType.TIPS_DEFRAUD);
            }
        } else {
            // The text is only saved locally as TIPS_PHONE_FAIL_RIGHT and never reaches the send callback. Tip
            // TIPS_PHONE_RISK is added when that save reports back, and its int result is ignored.
            IMNSendMsgAgent.saveLocalCustomMsg(activity, content, toUserId, IMNChatMsgType.TIPS_PHONE_FAIL_RIGHT, new CallbackInt() {
                @Override
                public void onBack(int result) {
                    IMNSendMsgAgent.saveLocalCustomMsg(activity, IMNChatMsgType.contentList.get(IMNChatMsgType.TIPS_PHONE_RISK), toUserId, IMNChatMsgType.TIPS_PHONE_RISK);
                }
            });
        }
    }

    /**
     * clear guard
     *
     * @param activity 上下文
     */
    public static void refuseGuard(Activity activity) {
        try {
            // The request is issued before the JSON is built, so a JSONException from put skips
            // only the custom message and not the request.
            IMNRequestAgent.refuseGuards(activity);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessID", "chatguard");
            jsonObject.put("requestUser", IMNChatManager.getChatUserId());
            jsonObject.put("action", 24);
            IMNSendMsgCustom.sendCustom(activity, jsonObject.toString(), IMNChatManager.getChatUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
