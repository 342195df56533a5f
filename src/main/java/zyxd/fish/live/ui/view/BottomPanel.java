/*
 * Builds the shared bottom sheet used by the picker views: the given overlay becomes a dimmed
 * container holding a white panel with a cancel and a confirm button, and callers add their own
 * content to panel and attach listeners to cancel and sure.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

// 底部选择面板：半透明遮罩上的白色面板，带取消/确定两个按钮
final class BottomPanel {
    final LinearLayout panel;
    final Button cancel;
    final Button sure;

    BottomPanel(LinearLayout overlay, Activity activity, String cancelText) {
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.BOTTOM);
        overlay.setBackgroundColor(0x88000000);
        // Being clickable, the overlay takes touches on the dimmed area, so they do not reach
        // views beneath it.
        overlay.setClickable(true);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(activity);
        cancel = new Button(activity);
        cancel.setText(cancelText);
        sure = new Button(activity);
        sure.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        overlay.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
