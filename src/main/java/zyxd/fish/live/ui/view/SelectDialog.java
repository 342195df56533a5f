package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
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
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(0x88000000);
        setClickable(true);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        Button sure = new Button(activity);
        sure.setText("确定");
        buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        picker = new NumberPicker(activity);
        picker.setDisplayedValues(list.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, list.size() - 1));
        int index = list.indexOf(current);
        picker.setValue(Math.max(0, index));
        panel.addView(buttons);
        panel.addView(picker);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> {
            if (callback != null) callback.onBack(null, -1);
        });
        sure.setOnClickListener(v -> {
            if (callback != null && !list.isEmpty()) callback.onBack(list.get(picker.getValue()), picker.getValue());
        });
    }

    public void setShowCount(int count) {
        picker.setWrapSelectorWheel(list.size() > count);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }
}
