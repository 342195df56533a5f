/*
 * Static helpers that bind the chat page's controls and widgets, mostly by delegating to
 * IMNChatManager. init resets that manager, stores the peer and binds the header, input, voice,
 * emotion, send and more controls. loadBase refreshes the widgets that depend on peer info, and
 * inserts dynamic and info-card messages into IMNChatTask. loadBase reads the info without a null
 * check, and it casts the activity to FragmentActivity, so a null info or a plain Activity would
 * throw. checkAnimationGift turns an unread custom gift message into an EventReceiveGift and posts
 * it through EventTask.
 */
package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.event.task.EventMsg;
import com.callenia.baselibrary.event.task.EventTask;
import com.callenia.baselibrary.eventbus.EventReceiveGift;
import com.callenia.baselibrary.utils.AppUtils;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Collections;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderManager;
import zyxd.fish.imnewlib.chatpage.record.IMChatPageRecordViewManager;
import zyxd.fish.imnewlib.chatpage.send.IMNChatTask;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatEventAgent {

    protected static void init(FragmentActivity activity, String chatUserId, String chatUserName,
                               String chatUserIcon, CallbackInt callback) {
        // Reset comes first, so state from an earlier chat is cleared before the new peer is
        // stored.
        resetInfo();
        IMNChatManager.setChatUserId(chatUserId, chatUserName, chatUserIcon);
        // 头部返回点击
        clickBack(activity, callback);
        // 输入框
        clickEditText(activity);
        // 录制语音
        clickRecordVoiceIcon(activity);
        // 表情
        clickEmotionIcon(activity, callback);
        // 点击发送按钮
        clickSendText(activity, chatUserId);
        // 发送语音消息
        longClickRecordVoice(activity, chatUserId);
        // 更多功能
        IMNChatManager.initMore(activity);
    }

    public static void resetInfo() {
        // The chat activity's backOut also calls this when the page is left.
        IMNChatManager.resetInfo();
    }

    // 信息模块，onResume后需要更新数据
    public static void loadBase(Activity activity, impageinfo chatUserInfo, String chatUserId) {
        // 初始化守护
        initGuard(activity);
        // 好友动态
        loadFriendDynamic();
        // 插入个人信息卡片
        loadInfoCard();
        // 顶部信息
        IMNChatManager.loadTopIcon(activity, chatUserInfo, chatUserId);
        // 在线状态
        IMNChatManager.updateOnlineState(activity, chatUserInfo);
        // 亲密度
        updateIntimacy(activity, chatUserInfo, chatUserInfo.getR());
        // 风险提醒
        IMNChatManager.riskRemind(activity, chatUserInfo);
        // 视频通话
        IMNChatManager.initCallVideo(activity, chatUserId);
        // 初始化banner点击事件
        IMNChatManager.initBannerAction(activity);
        // 打招呼（男）
        IMNChatManager.initSayHelloBoy(activity, chatUserInfo);
        // 打招呼（女）
        IMNChatManager.initSayHelloGirl(activity, chatUserInfo);
        // 聊天背景
        IMNChatManager.initBg(activity, chatUserInfo);
        // 发送-图片
        clickSendImageIcon((FragmentActivity) activity, chatUserInfo);
        //礼物弹框
        sendGiftMessage((FragmentActivity) activity, chatUserId, chatUserInfo);
        // 隐藏翻译SVIP修改过的背景
        hideTranslateSVipBg(chatUserInfo);
        // 亲密度模块
        IMNChatManager.clickIntimacyIcon(activity);
    }

    // 初始化守护
    public static void initGuard(Activity activity) {
        IMNChatManager.initGuard(activity);
    }

    // 更新亲密度
    public static void updateIntimacy(Activity activity, impageinfo chatUserInfo, long power) {
        IMNLog.e("更新亲密度啊:" + power);
        IMNChatManager.updateIntimacy(activity, chatUserInfo, power);
    }

    // 插入个人信息卡片-消息数小于20条才插入
    public static void loadInfoCard() {
        // Needs the message source to be initialised, and fewer than 20 loaded messages. For
        // example, 19 messages get the card, while 20 skip it.
        if (IMNChatMsgDataSource.isHasInit() && IMNChatTask.getInstance().getDataList().size() < 20) {
            V2TIMMessage message = IMNChatManager.getInfoCardMsg();
            // A null card message means nothing is inserted.
            if (message != null) {
                // Collections.singletonList gives a fixed one-element list for the single inserted
                // message.
                List<V2TIMMessage> messageList = Collections.singletonList(message);
                IMNChatTask.getInstance().addTask(messageList, 1, 0, 0, false);
            }
        }
    }

    // 好友动态
    public static void loadFriendDynamic() {
        // Unlike the info card, the dynamic message has no message-count limit.
        if (IMNChatMsgDataSource.isHasInit()) {
            V2TIMMessage message = IMNChatManager.getDynamicMsg();
            if (message != null) {
                List<V2TIMMessage> messageList = Collections.singletonList(message);
                IMNChatTask.getInstance().addTask(messageList, 1, -1, 1, false);
            }
        }
    }

    // 返回
    private static void clickBack(Activity activity, CallbackInt callbackInt) {
        IMNChatManager.back(activity, callbackInt);
    }

    // 输入框点击事件
    private static void clickEditText(Activity activity) {
        IMNChatManager.clickEditText(activity);
    }

    // 选择表情
    private static void clickEmotionIcon(Activity activity, CallbackInt callback) {
        IMNChatManager.clickEmotionIcon(activity, callback);
    }

    // 录制语音
    private static void clickRecordVoiceIcon(Activity activity) {
        IMNChatManager.clickRecordVoiceIcon(activity);
    }

    // 发送按钮点击事件
    private static void clickSendText(Activity activity, String chatUserId) {
        IMNChatManager.clickSendText(activity, chatUserId);
    }

    // 发送语音
    private static void longClickRecordVoice(FragmentActivity activity, String chatUserId) {
        // Voice recording is bound through IMChatPageRecordViewManager instead of IMNChatManager.
        IMChatPageRecordViewManager.longClickRecordVoice(activity, chatUserId);
    }

    // 发送图片
    private static void clickSendImageIcon(FragmentActivity activity, impageinfo chatUserInfo) {
        IMNChatManager.clickSendImageIcon(activity, chatUserInfo);
    }

    // 发送图片消息
    public static void sendImageMessage(FragmentActivity activity, String chatUserId, Intent data) {
        // If the activity, id or Intent is missing, the image is silently not sent.
        if (activity != null && !TextUtils.isEmpty(chatUserId) && data != null) {
            IMNChatManager.sendImageMessage(activity, chatUserId, data);
        }
    }

    //礼物弹框
    private static void sendGiftMessage(FragmentActivity activity, String chatUserId, impageinfo chatUserInfo) {
        IMNChatManager.sendGiftMessage(activity, chatUserId, chatUserInfo);
    }

    // 隐藏快捷提示
    public static void hideQuickHelloBoy(Activity activity) {
        // A null activity or a layout without the container is a no-op.
        if (activity == null) {
            return;
        }
        LinearLayout quickHelloBoy = activity.findViewById(R.id.chatPageHelloBoyContainer);
        if (null != quickHelloBoy) {
            quickHelloBoy.setVisibility(View.GONE);
        }
    }

    // banner显示状态
    public static void updateBusiness(Activity activity, boolean isShow) {
        if (activity == null) {
            return;
        }
        LinearLayout linearLayout = activity.findViewById(R.id.chatPageBannerParent);
        if (null != linearLayout) {
            // GONE rather than INVISIBLE, so the hidden banner also gives up its layout space.
            if (isShow) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void initEmotion(Activity activity) {
        IMNChatManager.initEmotion(activity);
    }

    public static void forbidDialog(Activity activity, impageinfo chatUserInfo) {
        // Returns quietly when either argument is null.
        if (chatUserInfo == null || activity == null) {
            return;
        }
        // The dialog opens only when getX() returns exactly 1.
        if (chatUserInfo.getX() == 1) {
            IMNRequestAgent.forbidDialog(activity);
        }
    }

    // 充值提醒
    public static void remindRecharge(Activity activity, impageinfo chatUserInfo) {
        IMNChatManager.remindRecharge(activity, chatUserInfo);
    }

    // 检查礼物动画
    public static void checkAnimationGift(V2TIMMessage item) {
        // The checks run in turn: custom element, unread, non-empty content containing "chatGift".
        // If any fails, it returns without posting.
        if(item.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM){
            return;
        }
        if(item.isRead()){
            return;
        }
        String content = IMNMsgParser.getContent(item);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if(content == null || !content.contains("chatGift")){
            return;
        }
        // The "videoGift" part is optional; without it, giftUrl stays empty and the event is still
        // posted.
        String svipVideoGiftJsonStr = AppUtils.getJsonValue(content, "videoGift");
        GiftInfoBean videoGiftInfo;
        String giftUrl = "";
        if (!TextUtils.isEmpty(svipVideoGiftJsonStr)) {
            videoGiftInfo = AppUtils.parseGift(svipVideoGiftJsonStr);// 解析礼物信息
            // Only gift type 2 yields a path; any other type, or a parse that returns null, leaves
            // giftUrl empty.
            if (null != videoGiftInfo && videoGiftInfo.getGiftType() == 2) {
                // The path is the gift URL, then the id, then ".svga". For example, a URL of
                // "gifts/" and an id of 12 give "gifts/12.svga".
                giftUrl = videoGiftInfo.getGiftUrl() + videoGiftInfo.getGiftId() + ".svga";
            }
        }
        EventReceiveGift event = new EventReceiveGift();
        event.setGiftPath(giftUrl);
        // The event carries the message's user ID, not the page's peer id.
        event.setUserId(item.getUserID());
        EventMsg msg = new EventMsg();
        msg.setMsgType(1);
        msg.setAction(0);
        msg.setCustomMsg(event);
        EventTask.getInstance().post(msg);
    }

    // 隐藏翻译修改过的背景
    private static void hideTranslateSVipBg(impageinfo chatUserInfo) {
        // The translation background is reset only when isSvipB() is true; otherwise nothing
        // changes.
        if (chatUserInfo.isSvipB()) {
            IMNChatHolderManager.hideTranslateSVipBg();
        }
    }
}
