/*
 * Routes chat-page actions to IMRequestManager, each as a numbered request code with an object and
 * a string parameter, and hands answers back to callers through respondBack. Methods that expect
 * an answer first store their callback under the code in requestBackMap, or add it to the
 * messageReports queue for code 3. They then call IMRequestManager.request. When an answer
 * arrives, respondBack picks the callback by code, calls it and releases it. Requests without a
 * callback are fire-and-forget. init must hand respondBack to IMRequestManager before any stored
 * callback can be reached.
 */
package zyxd.fish.imnewlib.request;

import android.app.Activity;
import android.widget.HorizontalScrollView;

import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.manager.IMRequestManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Only one callback can wait per request code, except message reports (3): a second request with
 * the same code before the first response replaces the first callback. Message reports wait in
 * turn, each answer going to the oldest report still waiting.
 */
public class IMNRequestAgent {
    /**
     * Pending callbacks keyed by request code; a put for a code already present overwrites the
     * earlier callback.
     */
    private static Map<Integer, IMRequestBack> requestBackMap = new HashMap<>();
    /**
     * FIFO of pending code-3 callbacks: reportIMMessage appends at the tail and respondBack polls
     * from the head, so answers must arrive in the order the reports were sent.
     */
    private static final LinkedList<IMRequestBack> messageReports = new LinkedList<>();
    // Dispatches each response to the callback registered for its request code, then drops it
    private static final IMRequestBack respondBack = (Object object, String params, int type, int code) -> {
        // With an empty queue, a code-3 answer falls through to the map lookup below, where only
        // sendImageTips with action 3 could have stored a callback.
        if (code == 3 && !messageReports.isEmpty()) {
            IMRequestBack report = messageReports.poll();
            // reportIMMessage queues its callback without a null check, so a null entry still uses
            // up one answer here and is skipped.
            if (report != null) {
                report.onBack(object, params, type, code);
            }
            return;
        }
        // A null value passes containsKey but fails the check below, so that entry stays until the
        // code is registered again.
        if (requestBackMap.containsKey(code)) {
            IMRequestBack requestBack = requestBackMap.get(code);
            if (requestBack != null) {
                requestBack.onBack(object, params, type, code);
                // The two-argument remove deletes the entry only if it still maps to the callback
                // just run. If onBack starts the same request again and registers a new callback,
                // that new one survives.
                requestBackMap.remove(code, requestBack);
            }
        }
    };

    /**
     * respondBack is handed over only here; callbacks registered before this call can only be
     * reached once it has run.
     */
    public static void init() {
        IMRequestManager.setRespondBack(respondBack);
    }

    /**
     * 请求礼物列表
     *
     * @param requestBack
     */
    public static void requestGiftList(IMRequestBack requestBack) {
        // Without a callback the gift list is not requested at all, unlike the other request
        // methods.
        if (requestBack != null) {
            requestBackMap.put(1, requestBack);
            IMRequestManager.request(null, "", 1);
        }
    }

    /**
     * 上报送的礼物
     *
     * @param sendGift
     * @param back
     */
    public static void reportSendGift(SendGift sendGift, IMRequestBack back) {
        // back is stored even when null, which respondBack then skips.
        requestBackMap.put(2, back);
        IMRequestManager.request(sendGift, "", 2);
    }

    /**
     * 上报IM消息
     *
     * @param message
     * @param back
     */
    public static void reportIMMessage(sendImMessageRequest message, IMRequestBack back) {
        // Queued rather than mapped so that several reports in flight each keep their own callback
        // instead of overwriting one another.
        messageReports.add(back);
        IMRequestManager.request(message, "", 3);
    }

    /**
     * 压缩图片
     *
     * @param activity
     * @param path
     * @param back
     */
    public static void compressImage(Activity activity, String path, IMRequestBack back) {
        requestBackMap.put(4, back);
        IMRequestManager.request(activity, path, 4);
    }

    /**
     * 请求页面配置信息
     *
     * @param requestBack
     * @param request
     */
    public static void requestChatPageBaseInfo(QuickTipsRequest request, IMRequestBack requestBack) {
        IMNLog.e("发起获取页面请求消息 1");
        // Overwrites any callback still waiting from an earlier page-info request.
        requestBackMap.put(5, requestBack);
        IMRequestManager.request(request, "", 5);
    }

    /**
     * 进入用户中心
     */
    public static void startUserCentrePage(Activity activity, String user) {
        //用户中心
        IMRequestManager.request(activity, user, 7);
    }

    /**
     * 初始化守护
     *
     * @param object
     * @param requestBack
     */
    public static void initGuard(Activity object, IMRequestBack requestBack) {
        requestBackMap.put(8, requestBack);
        IMRequestManager.request(object, "", 8);
    }

    /**
     * 同意守护
     *
     * @param message
     * @param requestBack
     */
    public static void guardAgree(Activity activity, V2TIMMessage message, IMRequestBack requestBack) {
        // The receiver gets both values in one list, the activity at index 0 and the message at
        // index 1, so this order must not change.
        List<Object> list = new ArrayList<>();
        list.add(activity);
        list.add(message);
        requestBackMap.put(9, requestBack);
        IMRequestManager.request(list, "", 9);
    }

    /**
     * 充值
     */
    public static void recharge() {
        // No callback is stored, so any answer to code 10 finds nothing in the map and is dropped.
        IMRequestManager.request(null, "", 10);
    }

    /**
     * 更多
     *
     * @param activity
     */
    public static void showMoreDialog(Activity activity) {
        IMRequestManager.request(activity, "", 11);
    }

    /**
     * 提醒用户注意风险
     *
     * @param activity
     * @param content
     */
    public static void remindRisk(Activity activity, String content) {
        IMRequestManager.request(activity, content, 12);
    }

    /**
     * 发起音视频
     *
     * @param activity
     * @param toId
     */
    public static void call(Activity activity, String toId) {
        IMRequestManager.request(activity, toId, 14);
    }

    /**
     * 收到音视频通话
     *
     * @param activity
     * @param message
     */
    public static void callComeIng(Activity activity, V2TIMMessage message) {
        IMRequestManager.request(message, "", 13);
    }

    /**
     * 获取Banner数据
     *
     * @param object
     * @param requestBack
     */
    public static void bannerList(Activity object, IMRequestBack requestBack) {
        requestBackMap.put(15, requestBack);
        IMRequestManager.request(object, "", 15);
    }

    /**
     * 请求欢迎语信息
     *
     * @param activity
     * @param requestBack
     */
    public static void requestAutoHelloInfo(Activity activity, IMRequestBack requestBack) {
        requestBackMap.put(16, requestBack);
        IMRequestManager.request(activity, "", 16);
    }

    /**
     * 编辑欢迎语
     */
    public static void editAutoHelloInfo(Activity activity) {
        IMRequestManager.request(activity, "", 17);
    }

    /**
     * 显示欢迎语
     *
     * @param data
     * @param requestBack
     */
    public static void showAutoHello(HelloContentListV2 data, IMRequestBack requestBack) {
        requestBackMap.put(18, requestBack);
        IMRequestManager.request(data, "", 18);
    }

    /**
     * 标记消息已读
     *
     * @param senderId
     */
    public static void setMessageAllRead(String senderId) {
        IMRequestManager.request(null, senderId, 19);
    }

    /**
     * 通话提示
     *
     * @param object
     */
    public static void callTipsRequestInfo(Activity object) {
        // Fixed prompt text; the embedded line breaks decide how it wraps when shown.
        IMRequestManager.request(object, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦", 20);
    }

    /**
     * 提示
     */
    public static void sendImageTips(Activity object, String message, int action, IMRequestBack requestBack) {
        if (requestBack != null) {
            // action serves as both map key and request code, so any code can be used. Passing 26,
            // for example, would replace a callback waiting from exchangeConnect.
            requestBackMap.put(action, requestBack);
        }
        // The request is sent even when no callback was stored.
        IMRequestManager.request(object, message, action);
    }

    /**
     * 封号提示
     *
     * @param object
     */
    public static void forbidDialog(Activity object) {
        // Fixed notice text passed as the string parameter.
        IMRequestManager.request(object, "对方违反平台相关规定，已被封号。谨防受骗！", 23);
    }

    /**
     * 换写一封信
     *
     * @param object
     */
    public static void gotoWriteConnect(Activity object) {
        IMRequestManager.request(object, "", 24);
    }

    /**
     * 交换读一封信
     *
     * @param object
     */
    public static void gotoReadConnect(Activity object) {
        IMRequestManager.request(object, "", 25);
    }

    /**
     * 交换读写信的请求
     *
     * @param object
     * @param params
     * @param requestBack
     */
    public static void exchangeConnect(Activity object, String params, IMRequestBack requestBack) {
        if (requestBack != null) {
            // The request still goes out with a null callback; in that case any callback already
            // stored under 26 stays in place.
            requestBackMap.put(26, requestBack);
        }
        IMRequestManager.request(object, params, 26);
    }

    /**
     * 读信、写信交换协议
     *
     * @param object
     */
    public static void startExchangeConnectAgreement(Activity object) {
        IMRequestManager.request(object, "", 27);
    }

    /**
     * 禁止礼物回复
     *
     * @param object
     * @param requestBack
     */
    public static void forbidGiftDialog(Activity object, IMRequestBack requestBack) {
        // Registered before the request so that an answer cannot arrive before its callback is
        // stored.
        requestBackMap.put(28, requestBack);
        IMRequestManager.request(object, "", 28);
    }

    /**
     * 跳转VIP页面
     *
     * @param object
     */
    public static void gotoVipPage(Activity object) {
        IMRequestManager.request(object, "", 29);
    }

    /**
     * 点击亲密度
     *
     * @param object
     */
    public static void clickIntimacy(Activity object) {
        IMRequestManager.request(object, "", 30);
    }

    /**
     * 聊天页面onResume
     *
     * @param object
     */
    public static void chatPageOnResume(Activity object) {
        IMRequestManager.request(object, "", 31);
    }

    /**
     * 拒绝守护请求
     *
     * @param object
     */
    public static void refuseGuards(Activity object) {
        IMRequestManager.request(object, "", 32);
    }

    /**
     * 重新登录
     */
    public static void reLogin() {
        IMRequestManager.request(null, "", 33);
    }

    /**
     * 禁止发送礼物
     */
    public static void forbidSendGift(Activity object, String param) {
        IMRequestManager.request(object, param, 34);
    }


    /**
     * Banner截屏
     */
    public static void bannerScreen(HorizontalScrollView object, String param) {
        IMRequestManager.request(object, param, 35);
    }

    /**
     * 相册
     */
    public static void openAlbum(Activity object) {
        IMRequestManager.request(object, "", 36);
    }

    /**
     * 前往个人主页
     */
    public static void startHome(Activity object) {
        IMRequestManager.request(object, "", 37);
    }


    /**
     * 进入到当前的聊天页面
     */
    public static void onResume() {
        IMRequestManager.request(null, "", 38);
    }

    /**
     * 离开当前的聊天页面
     */
    public static void onPause() {
        IMRequestManager.request(null, "", 39);
    }

    /**
     * 前往安全常识
     */
    public static void startRisk(Activity object) {
        // The risk-tips URL comes from the cached chat-page base info, so nothing is requested
        // until that info has been loaded.
        impageinfo info = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (info != null) {
            IMRequestManager.request(object, info.getRiskTipsUrl(), 40);
        }
    }
}
