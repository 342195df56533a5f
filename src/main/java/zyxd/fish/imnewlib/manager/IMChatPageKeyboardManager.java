/*
 * Tracks the soft keyboard of an activity by watching layout passes of its decor view and
 * comparing the visible frame with the view's height. One listener per activity is kept in a map,
 * so a later add or remove can detach it. The class also shows and hides the keyboard for an
 * EditText.
 */
package zyxd.fish.imnewlib.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.callenia.baselibrary.callback.CallbackInt;

import java.util.WeakHashMap;

/**
 * Soft keyboard of the chat page: show/hide, and a listener that reports 1 when the keyboard opens
 * and 0 when it closes (seen as the visible window height shrinking by more than a quarter).
 */
public class IMChatPageKeyboardManager {

    private static final WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> listeners = new WeakHashMap<>();

    public static void addKeyboardListener(Activity activity, CallbackInt callback) {
        if (activity == null || callback == null) {
            return;
        }
        // Removing first means a second add replaces the earlier listener instead of stacking
        // callbacks.
        removeKeyboardListener(activity);
        View root = activity.getWindow().getDecorView();
        // The one-element array lets the lambda change this state. Because it starts false, a
        // first layout with the keyboard closed reports nothing.
        final boolean[] shown = {false};
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            int height = root.getHeight();
            // Before the decor view is laid out its height is 0, and such passes are skipped.
            if (height <= 0) {
                return;
            }
            // The keyboard counts as open when more than a quarter of the height lies below the
            // visible frame. With height 2000 and rect.bottom 1200, 800 is above 500, giving 1.
            // With rect.bottom 1900, 100 is below 500, giving 0.
            boolean nowShown = height - rect.bottom > height / 4;
            // Only changes are reported, not every layout pass.
            if (nowShown != shown[0]) {
                shown[0] = nowShown;
                callback.onBack(nowShown ? 1 : 0);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        listeners.put(activity, listener);
    }

    public static void removeKeyboardListener(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = listeners.remove(activity);
        if (listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
