package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.activity.LoginActivity;
import zyxd.fish.live.ui.activity.PhoneVerifyActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * Opens the login and verification pages by page code:
 * <ul>
 * <li>1: bind / verify the phone (PhoneVerifyActivity, extra "fromActivity" = where it came from);</li>
 * <li>2, 12, 15: identity verification. Its in-app pages are not in this build, so the real-person
 * verification web page opens instead (AppUtil.gotoMyRealPersonVerifyWebView);</li>
 * <li>4: where the phone page goes back to when it has no origin: the home page when logged in,
 * else the login page;</li>
 * <li>9 (and any unknown code): the login page (LoginActivity).</li>
 * </ul>
 */
public class LoginManger {
    private static final int PAGE_PHONE_VERIFY = 1;
    private static final int PAGE_VERIFY = 2;
    private static final int PAGE_VERIFY_BACK = 4;
    private static final int PAGE_LOGIN = 9;
    private static final int PAGE_VERIFY_SETTING = 12;
    private static final int PAGE_REAL_PERSON = 15;

    public static void startActivity(Activity activity, int page, boolean finishSelf) {
        startActivity(activity, page, finishSelf, false, "");
    }

    /**
     * @param finishSelf   close the calling page once the new one is started
     * @param clearTask    start the page as the only one left (the others are closed), as after a
     *                     logout
     * @param fromActivity the origin handed to the page as extra "fromActivity"
     */
    public static void startActivity(Activity activity, int page, boolean finishSelf, boolean clearTask, String fromActivity) {
        if (activity == null) {
            activity = ZyBaseAgent.getActivity();
        }
        if (activity == null) {
            LogUtil.logLogic("LoginManger 没有页面可以打开：" + page);
            return;
        }
        String from = fromActivity == null ? "" : fromActivity;
        LogUtil.logLogic("LoginManger 打开页面：" + page + " from:" + from);
        switch (page) {
            case PAGE_PHONE_VERIFY:
                open(activity, PhoneVerifyActivity.class, clearTask, from);
                break;
            case PAGE_VERIFY:
            case PAGE_VERIFY_SETTING:
            case PAGE_REAL_PERSON:
                AppUtil.gotoMyRealPersonVerifyWebView(activity, "");
                break;
            case PAGE_VERIFY_BACK:
                if (CacheData.INSTANCE.isLogin() && CacheData.INSTANCE.getMUserId() > 0) {
                    AppUtil.startHomeActivity(activity, new Intent());
                } else {
                    open(activity, LoginActivity.class, clearTask, from);
                }
                break;
            case PAGE_LOGIN:
            default:
                open(activity, LoginActivity.class, clearTask, from);
                break;
        }
        if (finishSelf) {
            activity.finish();
        }
    }

    private static void open(Activity activity, Class<? extends Activity> page, boolean clearTask, String from) {
        Intent intent = new Intent(activity, page);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("fromActivity", from);
        }
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}
