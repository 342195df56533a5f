/*
 * Shows one column of 34 region names over a bottom panel and reports the choice through the date
 * picker's callback type: the region name with 4 on confirm, or null with 0 on cancel.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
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
        BottomPanel p = new BottomPanel(this, activity, "取消");
        NumberPicker picker = new NumberPicker(activity);
        picker.setDisplayedValues(REGIONS.toArray(new String[0]));
        picker.setMinValue(0);
        picker.setMaxValue(REGIONS.size() - 1);
        // A current value not in the list gives index -1, which becomes 0, so the picker then
        // starts on the first region.
        picker.setValue(Math.max(0, REGIONS.indexOf(current)));
        p.panel.addView(picker);
        p.cancel.setOnClickListener(v -> {
            if (callback != null) callback.onBack(null, 0);
        });
        p.sure.setOnClickListener(v -> {
            if (callback != null) callback.onBack(REGIONS.get(picker.getValue()), 4);
        });
    }

    public void setDateCallback(DatePickerView.DateCallback callback) {
        this.callback = callback;
    }
}
