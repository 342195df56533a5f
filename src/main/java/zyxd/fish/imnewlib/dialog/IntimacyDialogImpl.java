/*
 * Contract for the intimacy dialog. show() is the entry point, and the other methods fill parts of
 * an already shown AlertDialog using the chat-page info.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.dialog.AlertDialog;

public interface IntimacyDialogImpl {

    void show(Activity activity);

    /**
     * Implementations dismiss the dialog when its root view is tapped.
     */
    void setClickOutDismissListener(AlertDialog dialog);

    void loadIcon(Activity activity, AlertDialog dialog, impageinfo chatPageBaseInfo);

    void loadCurrentIntimacy(AlertDialog dialog, impageinfo chatPageBaseInfo);

    void loadCurrentLevel(AlertDialog dialog, impageinfo chatPageBaseInfo);

    void loadNextLevel(AlertDialog dialog, impageinfo chatPageBaseInfo);

    void loadCurrentLevelProgress(AlertDialog dialog, impageinfo chatPageBaseInfo);
}
