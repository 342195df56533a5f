/*
 * Static facade that the rest of the app uses for the IM module. It delegates init, login, chat
 * page launch, receive listener setup, chat info refresh and logout to the init and chat page
 * classes. init must run before the other calls, since it prepares both caches before starting the
 * SDK.
 */
package zyxd.fish.imnewlib.init;

import android.app.Activity;
import android.content.Context;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.imnewlib.chatpage.IMNChatAgent;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.util.IMNCacheForever;
import zyxd.fish.imnewlib.util.IMNCacheRecycle;

public class IMNAgent {

    public static void init(Context ctx, CallbackInt ci) {
        // 缓存初始化
        IMNCacheForever.init(ctx);
        IMNCacheRecycle.init(ctx);
        // sdk初始化
        IMNInitSdk.init(ctx, ci);
    }

    public static void login(CallbackInt ci) {
        IMNInitLogin.login(ci);
    }

    /**
     * A null activity is replaced by the current activity from ZyBaseAgent before the chat page is
     * started.
     */
    public static void startChatActivity(Activity activity, String imAccount, String userName, String avatar) {
        if (activity == null) {
            activity = ZyBaseAgent.getActivity();
        }
        IMNChatAgent.startActivity(activity, imAccount, userName, avatar);
    }

    public static void receiverMessage() {
        IMNInitReceiverMsg.init();
    }

    public static void removeReceiverListener() {
        IMNInitReceiverMsg.removeReceiverListener();
    }

    public static void updateChatPageBaseInfo() {
        IMNChatBaseDataSource.update();
    }

    /**
     * The listener is removed first so no incoming message is handled during logout. The chat page
     * is recycled last, after both the app and IM sessions have ended.
     */
    public static void loginOut() {
        // 移除监听
        IMNInitReceiverMsg.removeReceiverListener();
        // 退出登录
        IMNInitLogin.loginOut();
        // im登出
        IMNInitSdk.loginOut();
        // 回收聊天页面
        IMNChatAgent.recycle();
    }
}
