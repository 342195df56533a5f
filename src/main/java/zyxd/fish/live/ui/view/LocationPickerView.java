package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Arrays;
import java.util.List;

// 地区选择：省级地区一列，确定回调所选地区，取消回调空
public class LocationPickerView extends LinearLayout {
    private static final List<String> REGIONS = Arrays.asList("北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林",
            "黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南",
            "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门");

    private DatePickerView.DateCallback callback;

    public LocationPickerView(Activity activity, String current) {
        super(activity);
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
        NumberPicker picker = new NumberPicker(activity);
        picker.setDisplayedValues(REGIONS.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(REGIONS.size() - 1);
        picker.setValue(Math.max(0, REGIONS.indexOf(current)));
        panel.addView(buttons);
        panel.addView(picker);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> {
            if (callback != null) callback.onBack(null, 0);
        });
        sure.setOnClickListener(v -> {
            if (callback != null) callback.onBack(REGIONS.get(picker.getValue()), 4);
        });
    }

    public void setDateCallback(DatePickerView.DateCallback callback) {
        this.callback = callback;
    }
}
