/*
 * Shows a birthday picker as three number columns over a bottom panel, starting from the date in
 * the given text view. It reports the chosen year, month and day, joined by hyphens without
 * padding, to the callback set by setDateCallback, and combinationTime can pad such a string's
 * month and day to two digits.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import zyxd.fish.live.utils.AppUtil;

// 生日选择：年、月、日三列，确定回调 msg 4，取消回调 msg 0
public class DatePickerView extends LinearLayout {
    public interface DateCallback {
        void onBack(String date, int msg);
    }

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private DateCallback callback;

    public DatePickerView(Activity activity, TextView tvDate) {
        super(activity);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The default start date is January 1 of twenty years back; each part of the text view's
        // "year-month-day" text that parses replaces the matching default, and parts that do not
        // parse keep it.
        int[] init = {thisYear - 20, 1, 1};
        String[] parts = tvDate == null ? new String[0] : tvDate.getText().toString().split("-");
        for (int i = 0; i < parts.length && i < 3; i++) {
            try {
                init[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        BottomPanel p = new BottomPanel(this, activity, "取消");
        LinearLayout pickers = new LinearLayout(activity);
        // Years run from 80 to 18 years back, so only ages 18 to 80 can be picked; a start value
        // outside a column's range is clamped by picker().
        year = picker(activity, thisYear - 80, thisYear - 18, init[0]);
        month = picker(activity, 1, 12, init[1]);
        day = picker(activity, 1, 31, init[2]);
        pickers.addView(year, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(month, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        p.panel.addView(pickers);
        NumberPicker.OnValueChangeListener fixDays = (picker, o, n) -> day.setMaxValue(AppUtil.getMonthMaxDay(year.getValue(), month.getValue()));
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        // Runs once at start so the day column's maximum fits the initial year and month; after
        // that, only year or month changes reset it, through AppUtil.getMonthMaxDay.
        fixDays.onValueChange(null, 0, 0);
        p.cancel.setOnClickListener(v -> {
            if (callback != null) callback.onBack(null, 0);
        });
        p.sure.setOnClickListener(v -> {
            if (callback != null) callback.onBack(year.getValue() + "-" + month.getValue() + "-" + day.getValue(), 4);
        });
    }

    private static NumberPicker picker(Activity activity, int min, int max, int value) {
        NumberPicker p = new NumberPicker(activity);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
        return p;
    }

    public void setDateCallback(DateCallback callback) {
        this.callback = callback;
    }

    // "1995-6-1" -> "1995-06-01"
    public String combinationTime(String date) {
        String[] p = date.split("-");
        return p[0] + "-" + (p[1].length() < 2 ? "0" + p[1] : p[1]) + "-" + (p[2].length() < 2 ? "0" + p[2] : p[2]);
    }
}
