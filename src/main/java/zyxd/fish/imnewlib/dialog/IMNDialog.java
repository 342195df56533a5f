package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog at the bottom of the screen with the given layout and style; subclasses find
 * their views through getItemView.
 */
public class IMNDialog extends Dialog {

    public IMNDialog(Activity activity, int layoutId, int styleId) {
        super(activity, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getItemView(int viewId) {
        return findViewById(viewId);
    }
}
