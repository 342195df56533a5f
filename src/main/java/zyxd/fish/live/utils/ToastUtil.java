/*
 * Shows short toasts with the application context, or with ZyBaseAgent's application when no
 * context is given, and does nothing for an empty text or when no context is found. On the main
 * thread the toast shows at once; from any other thread it is posted through one shared
 * main-looper handler.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.callenia.baselibrary.utils.ZyBaseAgent;

/**
 * Short toasts, shown on the main thread from any thread. Empty texts are not shown.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        showToast(ZyBaseAgent.getApplication(), msg);
    }

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Context c = context != null ? context.getApplicationContext() : ZyBaseAgent.getApplication();
        if (c == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(c, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
