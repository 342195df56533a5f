package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// 标签选择：勾选标签，确定回调 1 和所选标签，关闭回调 0
public class TagDialog extends LinearLayout {
    public interface TagCallback {
        void onBack(int position, List<String> list);
    }

    private TagCallback callback;

    public TagDialog(Activity activity, List<String> list, List<String> selected, String textType) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setBackgroundColor(0x88000000);
        setClickable(true);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(textType);
        title.setTextColor(Color.parseColor("#333333"));
        panel.addView(title);
        List<CheckBox> boxes = new ArrayList<>();
        for (String tag : list) {
            CheckBox box = new CheckBox(activity);
            box.setText(tag);
            box.setChecked(selected != null && selected.contains(tag));
            boxes.add(box);
            panel.addView(box);
        }
        LinearLayout buttons = new LinearLayout(activity);
        Button close = new Button(activity);
        close.setText("关闭");
        Button sure = new Button(activity);
        sure.setText("确定");
        buttons.addView(close, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        close.setOnClickListener(v -> {
            if (callback != null) callback.onBack(0, null);
        });
        sure.setOnClickListener(v -> {
            List<String> chosen = new ArrayList<>();
            for (CheckBox b : boxes) {
                if (b.isChecked()) chosen.add(b.getText().toString());
            }
            if (callback != null) callback.onBack(1, chosen);
        });
    }

    public void setOnCallback(TagCallback callback) {
        this.callback = callback;
    }
}
