/*
 * Shows one scrolling list over a bottom panel and reports the confirmed item with its index, or
 * null and -1 on cancel; confirming with an empty list sends nothing.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

// 单条件选择：滚动选一项，确定回调所选内容和位置，取消回调空内容
public class SelectDialog extends LinearLayout {
    public interface SelectCallback {
        void onBack(String data, int position);
    }

    private final NumberPicker picker;
    private final List<String> list;
    private SelectCallback callback;

    public SelectDialog(Activity activity, List<String> list, String current, int netType) {
        super(activity);
        this.list = list;
        BottomPanel p = new BottomPanel(this, activity, "取消");
        picker = new NumberPicker(activity);
        picker.setDisplayedValues(list.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, list.size() - 1));
        // A current value missing from the list gives -1, so the picker starts on the first item.
        int index = list.indexOf(current);
        picker.setValue(Math.max(0, index));
        p.panel.addView(picker);
        p.cancel.setOnClickListener(v -> {
            if (callback != null) callback.onBack(null, -1);
        });
        p.sure.setOnClickListener(v -> {
            if (callback != null && !list.isEmpty()) callback.onBack(list.get(picker.getValue()), picker.getValue());
        });
    }

    public void setShowCount(int count) {
        // Wrapping is on only when there are more items than count: 5 items with count 3 wrap, 5
        // items with count 5 do not.
        picker.setWrapSelectorWheel(list.size() > count);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }
}
