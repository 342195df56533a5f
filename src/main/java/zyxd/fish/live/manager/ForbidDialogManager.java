/*
 * Shows one account-problem dialog at a time, either a ban dialog for code 7 or a warning dialog
 * for other codes. It clears login data first, and the dialog's button then logs the user out.
 * show filters messages, startShow waits until a usable Activity exists, and showDialog posts the
 * choice of dialog to the main handler. The static flags showForbid and showDta block new or
 * repeated messages while a dialog is up, and task and tryCount limit how long the code waits for
 * an Activity.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;

public class ForbidDialogManager {
    /**
     * A pending wait-for-Activity retry; show removes it so that only the newest message keeps
     * retrying.
     */
    private static Runnable task;
    /**
     * True while the ban dialog is up; every new message is ignored until its button is pressed.
     */
    private static boolean showForbid;
    private static ForbidDialogManager ourInstance;
    /**
     * Text of the dialog currently shown, used to drop repeats of the same message.
     */
    private static String showDta;

    private ForbidDialogManager() {
    }

    public static ForbidDialogManager getInstance() {
        if (ourInstance == null) {
            synchronized (ForbidDialogManager.class) {
                ourInstance = new ForbidDialogManager();
            }
        }
        return ourInstance;
    }

    /**
     * 错误提示
     *
     * @param msg  错误信息
     * @param code 错误码
     */
    public synchronized void show(String msg, final int code) {
        // Each new message gets a fresh retry budget.
        tryCount = 0;

        if (showForbid) return;

        if (TextUtils.isEmpty(msg)) return;

        if (msg.equals(showDta)) return;

        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }

        // Login-timeout messages are dropped when the cache says the user is not logged in.
        if (msg.contains("登录超时")) {
            LogUtil.d("登录失效返回--" + msg + "--login--" + CacheData.INSTANCE.isLogin());
            if (!CacheData.INSTANCE.isLogin()) return;
        }

        startShow(msg,code);
    }

    private static int tryCount;
    private synchronized void startShow(String msg, final int code) {
        // With tryCount starting at 0, up to 31 attempts run 100 ms apart, about 3 seconds in all,
        // before giving up silently.
        if (tryCount > 30) return;
        tryCount++;
        final Activity activity = ZyBaseAgent.getActivity();
        if (activity == null || activity.isFinishing()) {
            if (task == null) {
                // The task is built once, so every retry re-shows the message and code of the call
                // that created it.
                task = () -> startShow(msg, code);
            }
            ZyBaseAgent.HANDLER.postDelayed(task, 100);
            return;
        }
        // The dialog must be built on the main thread; other threads post the work there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(activity, msg, code);
        } else {
            ZyBaseAgent.HANDLER.post(() -> showDialog(activity, msg, code));
        }
    }

    private synchronized void showDialog(final Activity activity, final String msg, final int code) {
        // The same message is not shown twice while its dialog is up (the buttons clear it).
        showDta = msg;
        // Login data is cleared as soon as a dialog is chosen, before the user presses anything.
        LoginOutManager.clearData(activity);

        LogUtil.d("登录错误提示--code=" + code + "--msg=" + msg);
        ZyBaseAgent.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (code == 7) {
                    //封禁处理
                    showForbidDialog(activity, msg, code);
                } else {
                    showWarningDialog(activity, msg, code);
                }
            }
        });
    }
    //7封禁  2 下线 其他 token验证不过
    private synchronized void showWarningDialog(final Activity activity, String msg, final int code) {
        // Its single button clears showDta, dismisses, clears id and token where the code calls
        // for it, then logs out.
        final YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_forbid_view_two);
        dialog.setText(R.id.forbidMsgTvTwo, msg);
        dialog.setOnClick(R.id.forbidBtTwo, view -> {
            showDta = null;
            dialog.dismiss();
            cleanTokenAndUserId(code);
            LoginOutManager.loginOut(activity,0);
        });


        try {
            // The dialog can't be cancelled, so the button is the only way out; if showing throws,
            // showDta is cleared so the same message can arrive again.
            dialog.setCancelable(false);
            if (activity != null && !activity.isFinishing()) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            showDta = null;
            e.printStackTrace();
        }
    }

    /**
     * code为7 表示封禁处理
     */
    private synchronized void showForbidDialog(final Activity activity, String msg, final int code) {
        // Raising showForbid here blocks every other message until the button is pressed or the
        // show fails.
        LoginOutManager.loginOutTwo();
        showForbid = true;
        final YuJDialog yuJDialog = new YuJDialog(activity, R.layout.dialog_forbid_view_three);
        yuJDialog.setText(R.id.forbidMsgTvThree, msg);

        yuJDialog.setOnClick(R.id.forbidBtThree, view -> {
            showDta = null;
            showForbid = false;
            yuJDialog.dismiss();
            //登录界面
            cleanTokenAndUserId(code);
            LoginOutManager.loginOut(activity,0);
        });

        // The customer-service button keeps the dialog open and showForbid set, clearing only the
        // repeat guard.
        yuJDialog.setOnClick(R.id.forbidThreeCustomer, view -> {
            showDta = null;
            AppUtil.startCustomerWeb(activity);
        });

        try {
            yuJDialog.setCancelable(false);
            yuJDialog.show();
        } catch (Exception e) {
            showDta = null;
            showForbid = false;
            e.printStackTrace();
        }
    }

    /**
     * 清空用户id
     */
    private void cleanTokenAndUserId(int code) {
        // Only codes 2 and 7 zero the user id and empty the token; other codes leave both as they
        // are.
        if (code == 2 || code == 7) {
            //踢下线 封禁 将用户id置为0
            LogUtil.d("清空用户id，去掉立即登录--code=" + code);
            CacheData.INSTANCE.setMUserId(0);
            CacheData.INSTANCE.setMToken("");
        }
    }

}
