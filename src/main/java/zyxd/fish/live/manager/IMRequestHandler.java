package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.PersonaDynamicRequest;
import com.callenia.baselibrary.bean.QuickTipsRequest;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.sendImMessageRequest;
import com.callenia.baselibrary.bean.sendchatupHttpResultV2;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.manager.IMRequestManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.IMAgent;

import java.util.Collections;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.dialog.IMNIntimacyDialog;
import zyxd.fish.imnewlib.manager.IMAlbumManager;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.call.LoginAgent;
import zyxd.fish.live.page.PersonaCentreManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.CustomHelloActivity;
import zyxd.fish.live.ui.activity.SetContactInformationActivity;
import zyxd.fish.live.ui.activity.VipMemberCenterActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LiveRoomListener;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

/**
 * The app's side of the chat pages' bridge (IMRequestManager): does what each request code of
 * IMNRequestAgent asks and, where the chat waits for it, answers with
 * IMRequestManager.respond(result, msg, resultCode, requestCode).
 */
public class IMRequestHandler implements IMRequestBack {
    private static final String TAG = "IM请求_";
    private static IMRequestHandler ourInstance;

    private IMRequestHandler() {
    }

    public static synchronized IMRequestHandler getInstance() {
        if (ourInstance == null) {
            ourInstance = new IMRequestHandler();
        }
        return ourInstance;
    }

    @Override
    public void onBack(Object obj, String str, int ignored, int code) {
        LogUtil.logLogic(TAG + code + "_" + str);
        Activity act = obj instanceof Activity ? (Activity) obj : ZyBaseAgent.getActivity();
        long myId = CacheData.INSTANCE.getMUserId();
        long chatId = AppUtils.toLong(IMNChatManager.getChatUserId());
        switch (code) {
            case 1: // gift list -> GiftList
                RequestManager.requestGiftList(TAG, code, answer(code));
                break;
            case 2: // report a sent gift -> Gold; status 6 (banned) makes the chat ask for code 34
                RequestManager.reportGift((SendGift) obj, TAG, code, new Answer(code) {
                    @Override
                    public void onFail(String msg, int c, int flag) {
                        if (c != 6) ToastUtil.showToast(msg);
                        super.onFail(msg, c, flag);
                    }
                });
                break;
            case 3: // report a message before it goes out -> LiveAct (RequestManager toasts refusals)
                RequestManager.reportIMMessage((sendImMessageRequest) obj, TAG, code, answer(code));
                break;
            case 4: // compress the picked image -> File (null: the chat sends the original)
                AppUtil.compressImage(act, str, file -> IMRequestManager.respond(file, str, file == null ? -1 : 0, code));
                break;
            case 5: // chat page info -> impageinfo
                RequestManager.getChatPageBaseInfo((QuickTipsRequest) obj, TAG, code, answer(code));
                break;
            case 7: // the partner's user page
                MFGT.INSTANCE.gotoUserInfoActivity(act, AppUtils.toLong(str));
                break;
            case 8: // asked after each page-info load, which already carries intimacy and guard state: nothing left to fetch
                break;
            case 9: { // accept the partner's guard invitation (obj = [activity, message]); the chat reloads its info on any answer
                List<?> pair = (List<?>) obj;
                Activity a = pair.isEmpty() ? act : (Activity) pair.get(0);
                RequestManager.requestGuard(a, myId, chatId, 1, toastAnswer(code, "守护成功"));
                break;
            }
            case 10: // recharge page
                MFGT.INSTANCE.gotoRechargeActivity(context(act));
                break;
            case 11: // remark / report / blacklist sheet
                DialogShowMore.showMoreDialog(act, IMNChatBaseDataSource.getChatPageBaseInfo());
                break;
            case 12: // the anti-fraud page linked from the risk strip
                AppUtil.jumpToMyWebPage(act, str, "防骗提醒", false);
                break;
            case 13: // never sent: incoming calls reach the app through CallAgent's signalling listener
                break;
            case 14: // call the partner (video)
                if (act instanceof AppCompatActivity) CallManager.callVideo((AppCompatActivity) act, AppUtils.toLong(str));
                break;
            case 15: // chat-page banners: resultCode 1 = shown
                RequestManager.getBannerList(act, myId, TAG, new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int c, int flag) {
                        List<banner> list = c == 0 && data instanceof bannerList ? ((bannerList) data).getB() : null;
                        boolean show = list != null && !list.isEmpty();
                        if (show) ChatTaskManager.load(act, list);
                        IMRequestManager.respond(data, msg, show ? 1 : 0, code);
                    }

                    @Override
                    public void onFail(String msg, int c, int flag) {
                        IMRequestManager.respond(null, msg, c, code);
                    }
                });
                break;
            case 16: // my hello contents -> HelloContentListV2 (non-zero: the chat toasts msg)
                RequestManager.getSayHelloInfo(TAG, code, answer(code));
                break;
            case 17: // edit my hello contents
                if (act != null) act.startActivity(new Intent(act, CustomHelloActivity.class));
                break;
            case 18: { // pick one of my text hellos and send it to the partner; the chat hides its entry on the answer
                HelloContentListV2 hello = (HelloContentListV2) obj;
                new DialogHelper().showHelloSoundDialog(act, "选择快捷消息", hello == null ? null : hello.getA(), (id, content) ->
                        RequestManager.sendAutoSayHello(new sendchatupHttpResultV2(myId, Collections.singletonList(chatId), "", id, 0, true),
                                TAG, code, toastAnswer(code, "发送成功")));
                break;
            }
            case 19: // leaving the chat: its messages are read
                if (!TextUtils.isEmpty(str)) IMAgent.setRead(str);
                break;
            case 20: // the partner keeps refusing calls
            case 23: // the partner is banned
                new DialogHelper().showForbidView(act, str);
                break;
            case 21: // image notice / 22 intimacy too low for images: resultCode 2 = confirmed
            case 22:
                new DialogHelper().showCloseDialog(act, str, "取消", code == 22 ? "去送礼" : "知道了", new LiveRoomListener() {
                    @Override
                    public void exitLiveRoom() {
                        IMRequestManager.respond(null, str, 2, code);
                    }

                    @Override
                    public void openLiveRed() {
                        IMRequestManager.respond(null, str, 1, code);
                    }
                });
                break;
            case 24: // fill in my contact details, once the exchange agreement is signed
                PersonaCentreManager.getInstance().writeAgreementDialogShow(act, ok -> {
                    if (ok) act.startActivity(new Intent(act, SetContactInformationActivity.class));
                });
                break;
            case 25: // read the partner's contact details
                RequestManager.requestContact(act, myId, chatId, 0, TAG, new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int c, int flag) {
                        String contact = data == null ? "" : String.valueOf(data);
                        new DialogHelper().showForbidView(act, "TA的联系方式：" + (TextUtils.isEmpty(contact) ? msg : contact));
                    }

                    @Override
                    public void onFail(String msg, int c, int flag) {
                        ToastUtil.showToast(msg);
                    }
                });
                break;
            case 26: // agree to exchange contact details with the partner (str = partner id)
                RequestManager.exchangeConnect(new PersonaDynamicRequest(myId, AppUtils.toLong(str), 0), TAG, code,
                        toastAnswer(code, "已同意交换联系方式"));
                break;
            case 27: // the contact-exchange agreement
                if (act != null) MFGT.INSTANCE.gotoWebAgentActivity(act, 9);
                break;
            case 28: // gift warning ("不再提醒" sets the flag that skips it); the chat opens the gift panel on any answer
                new DialogHelper().showCloseDialog(act, "请勿轻信以任何理由索要礼物、转账的行为，谨防上当受骗", "知道了", "不再提醒", new LiveRoomListener() {
                    @Override
                    public void exitLiveRoom() {
                        CacheData.INSTANCE.setForbidSendGift(true);
                        IMRequestManager.respond(null, "", 1, code);
                    }

                    @Override
                    public void openLiveRed() {
                        IMRequestManager.respond(null, "", 0, code);
                    }
                });
                break;
            case 29: // member centre
                if (act != null) act.startActivity(new Intent(act, VipMemberCenterActivity.class));
                break;
            case 30: // intimacy explanation
                IMNIntimacyDialog.getInstance().show(act);
                break;
            case 31: // chat page in front: it becomes the page app dialogs attach to
                ZyBaseAgent.cacheActivity(act);
                break;
            case 32: // refuse the partner's guard invitation
                RequestManager.requestRefuseGuard(act, myId, chatId, toastAnswer(code, null));
                break;
            case 33: // the IM said "not logged in": log in again (a fresh signature when needed)
                IMLoginManager.init();
                LoginAgent.login();
                break;
            case 34: // the server refused a gift because the sender is banned
                new DialogHelper().showForbidView(act, TextUtils.isEmpty(str) ? "您已被禁止赠送礼物" : str);
                break;
            case 35: { // floating notice strip: "1" page shown (obj = the strip), "0" page left (obj null)
                HorizontalScrollView strip = (HorizontalScrollView) obj;
                Activity page = strip != null && strip.getContext() instanceof Activity ? (Activity) strip.getContext() : act;
                if ("1".equals(str)) ScreenScrollManager.show(page, strip, false);
                else ScreenScrollManager.hide(strip);
                break;
            }
            case 36: // album (the chat opens it itself today)
                if (act instanceof FragmentActivity) IMAlbumManager.startOpenAlbum((FragmentActivity) act, 1, 200);
                break;
            case 37: // a chat opened from a notification closes onto the home page (not handing on the notification)
                if (act != null) AppUtil.startHomeActivity(act, null);
                break;
            case 38: // chat page shown / left; leaving makes the home page reload the conversations
                IMAgent.isChatIng = true;
                break;
            case 39:
                IMAgent.isChatIng = false;
                IMAgent.isUpdateConversation = true;
                break;
            case 40: // safety tips page
                AppUtil.jumpToMyWebPage(act, str, "安全常识", false);
                break;
            default:
                LogUtil.logLogic(TAG + "未处理的请求：" + code);
                break;
        }
    }

    private static Context context(Activity act) {
        return act != null ? act : ZyBaseAgent.getApplication();
    }

    private static RequestBack answer(int code) {
        return new Answer(code);
    }

    /** Answers like answer(), toasting ok (when given) on success and the server's message on failure. */
    private static RequestBack toastAnswer(int code, String ok) {
        return new Answer(code) {
            @Override
            public void onSuccess(Object data, String msg, int c, int flag) {
                if (ok != null) ToastUtil.showToast(ok);
                super.onSuccess(data, msg, c, flag);
            }

            @Override
            public void onFail(String msg, int c, int flag) {
                ToastUtil.showToast(msg);
                super.onFail(msg, c, flag);
            }
        };
    }

    /** Hands a backend answer to the chat: data with code 0, or null with the failure code. */
    private static class Answer extends RequestBack {
        private final int code;

        Answer(int code) {
            this.code = code;
        }

        @Override
        public void onSuccess(Object data, String msg, int c, int flag) {
            IMRequestManager.respond(data, msg, c, code);
        }

        @Override
        public void onFail(String msg, int c, int flag) {
            IMRequestManager.respond(null, msg, c, code);
        }
    }
}
