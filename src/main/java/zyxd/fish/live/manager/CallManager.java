/*
 * Starts an outgoing voice or video call after a chain of checks, each of which can stop it. It
 * first refuses while Constants.videoCalling is set and requires camera and microphone permission.
 * It then fetches the callee's profile and checks for a ban, a closed account, the callee's
 * per-type call switch and the callee's current call state. When the current user is the paying
 * side, it fetches the wallet and checks the balance against the callee's price. Last, it fetches
 * intimacy and requires the threshold to be met. Each step starts the next only from its success
 * callback, and the flow ends with MFGT opening the call screen.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.bean.IntimacyInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.ToastUtil;

import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.MFGT;

public class CallManager {

    /**
     * The two call types are kept as ints because they are compared against each other and passed
     * on to the call screen.
     */
    private static final int VOICE = 1;
    private static final int VIDEO = 2;

    public static void callVideo(AppCompatActivity activity, long friendId) {
        check(activity, friendId, VIDEO);
    }

    public static void callVoice(AppCompatActivity activity, long friendId) {
        check(activity, friendId, VOICE);
    }

    private static void check(AppCompatActivity activity, long friendId, int callType) {
        // A call already in progress, per the global flag, blocks a new one before any permission
        // prompt or request.
        if (Constants.videoCalling) {
            ToastUtil.showToast("\u6b63\u5728\u901a\u8bdd\u4e2d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }
        // Only a permission result of 1 continues. Any other result ends the flow without a
        // message.
        PermissionAgent.check(activity, callback -> {
            if (callback == 1) {
                startCheck(activity, friendId, callType);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static void startCheck(Activity activity, long friendId, int callType) {
        // Only onSuccess is overridden. The callee profile is needed for every later check.
        RequestManager.requestUserInfo(friendId, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String requestTag, int errorCode, int type) {
                super.onSuccess(data, requestTag, errorCode, type);
                parse(activity, (PersonaRespond) data, friendId, callType);
            }
        });
    }

    private static void parse(
            final Activity context,
            final PersonaRespond relationInfo,
            final long friendId,
            final int callType
    ) {
        // A ban value of 1 shows the forbid dialog and stops. Otherwise a logout value of 2 does
        // the same with a different text.
        if (relationInfo.getBan() == 1) {
            new DialogHelper().showForbidView(
                    context, "\u5bf9\u65b9\u8fdd\u53cd\u5e73\u53f0\u76f8\u5173\u89c4\u5b9a\uff0c\u5df2\u88ab\u5c01\u53f7\u3002\u8c28\u9632\u53d7\u9a97\uff01"
            );
            return;
        }
        if (relationInfo.getLogout() == 2) {
            new DialogHelper().showForbidView(context, "\u5bf9\u65b9\u5df2\u6ce8\u9500\u8d26\u53f7\u3002");
            return;
        }
        // 通话状态
        boolean communicateSwitch = checkCommunicateSwitch(relationInfo, callType);
        // A refused switch shows a toast, stops the ring with code 27 and ends the flow. The
        // busy-state check below does the same with code 28.
        if (!communicateSwitch) {
            ToastUtil.showToast("\u5bf9\u65b9\u6682\u65f6\u4e0d\u65b9\u4fbf\u63a5\u542c\u89c6\u9891\u7535\u8bdd");
            MyCallManager.getInstance().stopRing(27);
            return;
        }
        boolean communicateState = checkCommunicateState(relationInfo);
        if (!communicateState) {
            ToastUtil.showToast("\u5bf9\u65b9\u6b63\u5728\u624b\u673a\u7535\u8bdd\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            MyCallManager.getInstance().stopRing(28);
            return;
        }
        LogUtil.d("\u5f00\u59cb\u6253\u89c6\u9891--\u4ed8\u8d39\u7528\u6237ID= " + relationInfo.getPayUserId() + "--\u5f53\u524d\u7528\u6237 ID= " + CacheData.INSTANCE.getMUserId());
        // 当前用户为付费方时先校验余额
        if (CacheData.INSTANCE.getMUserId() == relationInfo.getPayUserId()) {
            // The intimacy check runs only from the balance callback, so a short balance ends the
            // flow at the recharge dialog.
            checkRequestPkgInfo(context, relationInfo, callType, () -> {
                LogUtil.logLogic("\u6821\u9a8c\u4eb2\u5bc6\u5ea6");
                checkIntimacy(context, relationInfo, friendId, callType);
            });
        } else {
            // A caller who is not the paying side skips the wallet request entirely.
            checkIntimacy(context, relationInfo, friendId, callType);
        }
    }

    private static boolean checkCommunicateSwitch(PersonaRespond info, int callType) {
        LogUtil.d("\u6253\u89c6\u9891\u68c0\u6d4b--\u7528\u6237\u901a\u8bdd\u72b6\u6001= " + info.getO()
                + "--\u4e2a\u4eba\u4e3b\u9875\u4fe1\u606f= " + info
        );
        // Field o is read as "voice#video" and any part equal to "0" refuses that call type. For
        // example, "1#0" allows voice and refuses video. An empty string, or one that does not
        // split into exactly two parts such as "1", allows both.
        String callStates = info.getO();
        if (TextUtils.isEmpty(callStates)) {
            return true;
        }
        String[] splitArray = callStates.split("#");
        if (splitArray.length != 2) {
            return true;
        }
        boolean result = true;
        if (callType == VOICE) {
            if ("0".equals(splitArray[0])) {
                result = false;
            }
        }
        if (callType == VIDEO) {
            if ("0".equals(splitArray[1])) {
                result = false;
            }
        }
        return result;
    }

    // 检测通话状态，状态为 1 或 3 时不可通话
    private static boolean checkCommunicateState(PersonaRespond info) {
        int communicateState = info.getSta();
        return communicateState != 1 && communicateState != 3;
    }

    private static void checkRequestPkgInfo(final Activity context, final PersonaRespond info, final int callType, final Callback back) {
        RequestManager.requestPkgInfo(null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String requestTag, int errorCode, int type) {
                super.onSuccess(data, requestTag, errorCode, type);
                parsePkgInfo(context, info, (UserMoney) data, callType, back);
            }
        });
    }

    private static void parsePkgInfo(
            Activity context,
            PersonaRespond info,
            UserMoney data,
            int callType,
            Callback back
    ) {
        // Usable coins are field a plus field e, and that sum is cached as the usable call coins.
        // The price is field m for video and field n for voice. For example, a=50, e=30 and m=60
        // gives 80 ≥ 60, so the call continues.
        long totalBalance = data.getA();
        int givenMoney = data.getE();
        int shouldPayMoney = 0;
        int canPayMoney = data.getD();
        totalBalance = totalBalance + givenMoney; //获取当前用户可以使用的金豆数
        CacheData.INSTANCE.setUsefulCallCoins(totalBalance);
        if (callType == VIDEO) {
            shouldPayMoney = info.getM();
        }
        if (callType == VOICE) {
            shouldPayMoney = info.getN();
        }
        if (totalBalance >= shouldPayMoney) {
            back.onCallback();
        } else {
            String content;
            // When the sum falls short, one of two dialog texts is picked by comparing field d
            // with the price. The second text names the call type based on the VIDEO check. With
            // a=50, e=30, m=100 and d=40, d < 100 selects the first text.
            if (canPayMoney < shouldPayMoney) {
                content = "\u60a8\u7684\u91d1\u5e01\u4e0d\u8db3\u54e6";
            } else {
                content = "\u8d60\u9001\u91d1\u5e01\u65e0\u6cd5\u4f7f\u7528"
                        + (callType == VIDEO ? "\u89c6\u9891" : "\u8bed\u97f3")
                        + "\u901a\u8bdd\n\u5145\u503c\u91d1\u5e01\u53ef\u65e0\u9650\u5236\u4f7f\u7528";
            }
            DialogUtil.showRechargeDialogByAcceptPhone(context, content);
        }
    }

    private static void checkIntimacy(final Activity context, final PersonaRespond info, final long friendId, final int callType) {
        RequestManager.requestIntimacy(friendId, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String requestTag, int errorCode, int type) {
                super.onSuccess(data, requestTag, errorCode, type);
                parseIntimacy(context, info, (IntimacyInfo) data, friendId, callType);
            }
        });
    }

    private static void parseIntimacy(Activity context, PersonaRespond info, IntimacyInfo data, long friendId, int callType) {
        // a    用户亲密度
        // b    解锁通话所需亲密度

        long userIntimacy = data.getA();
        long intimacy = data.getB();
        LogUtil.d("\u5f53\u524d\u4eb2\u5bc6\u5ea6\uff1a" + userIntimacy + " " + intimacy);
        // The call is allowed only when intimacy a is at least the threshold b. For example, a=5
        // and b=10 shows the dialog with 10 written into its text and stops, while a=10 and b=10
        // goes on to start the call.
        if (userIntimacy < intimacy) {
            String content = "\u4eb2\u5bc6\u5ea6\u8fbe" + intimacy + "\u89e3\u9501\u8bed\u97f3\u89c6\u9891\u901a\u8bdd\u529f\u80fd\u54e6\n\uff0c\u5feb\u53bb\u548cta\u804a\u5929\u6216\u9001\u793c\u7269\u589e\u52a0\u4eb2\u5bc6\u5ea6\u5427";
            String hedoPayUserId = "0";
            new DialogHelper().showintimacySoundVideoDialog(context, content, hedoPayUserId);
            return;

        }
        startCallIng(context, info, friendId, callType);

    }

    private static void startCallIng(Activity context, PersonaRespond info, long friendId, int callType) {
        // The price is taken again here with the same rule as in parsePkgInfo, because the call
        // screen receives it as an argument.
        int shouldPayGold = 0;
        if (callType == VIDEO) {
            shouldPayGold = info.getM();
        }

        if (callType == VOICE) {
            shouldPayGold = info.getN();
        }

        // 防止自己给自己打电话
        if (friendId == CacheData.INSTANCE.getMUserId()) {
            return;
        }
        // Fields l, a and b of the profile are passed as they are, together with the friend id,
        // the call type, the price and an empty final string.
        MFGT.INSTANCE.gotoCallActivity(context, info.getL(), info.getA(), friendId, callType, shouldPayGold, info.getB(), "");
    }
}
