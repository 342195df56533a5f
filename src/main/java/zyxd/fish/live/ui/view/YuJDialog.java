/*
 * A dialog with no title bar whose content comes from a layout resource. Callers reach its views
 * by id to fill in text and hook up clicks, and may show it pinned to the bottom edge.
 */
package zyxd.fish.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

// 通用弹窗：按布局创建，按 id 取控件、设置点击和文字
public class YuJDialog extends Dialog {

    public YuJDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public YuJDialog(Context context, int layoutId) {
        // A style of 0 leaves the dialog on the context's default dialog theme.
        this(context, layoutId, 0);
    }

    public YuJDialog(Context context, int layoutId, int style) {
        super(context, style);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    // 从底部弹出，铺满宽度
    public void fromBottom() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Shows the dialog as well, so callers do not need to call show afterwards.
        show();
    }

    public View getItemView(int id) {
        return findViewById(id);
    }

    public View getView(int id) {
        return findViewById(id);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        if (v != null) v.setOnClickListener(listener);
    }

    public void setText(int id, CharSequence text) {
        View v = findViewById(id);
        // Ids that are missing, or that are not text views, are skipped without error.
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    public void onDismiss() {
        dismiss();
    }
}
