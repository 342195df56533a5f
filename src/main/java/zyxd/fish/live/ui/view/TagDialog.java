/*
 * Shows a titled list of checkboxes, one per tag, over a bottom panel, with tags already in
 * selected checked at start. Confirm sends 1 and a new list of the checked tags in display order;
 * the close button sends 0 and null.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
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
        BottomPanel p = new BottomPanel(this, activity, "关闭");
        TextView title = new TextView(activity);
        title.setText(textType);
        title.setTextColor(Color.parseColor("#333333"));
        // The title goes in at index 0, above the button row the panel already holds.
        p.panel.addView(title, 0);
        List<CheckBox> boxes = new ArrayList<>();
        for (String tag : list) {
            CheckBox box = new CheckBox(activity);
            box.setText(tag);
            box.setChecked(selected != null && selected.contains(tag));
            boxes.add(box);
            // Inserting just before the last child keeps the button row at the bottom: with
            // [title, buttons], the first box goes to index 1, giving [title, box, buttons].
            p.panel.addView(box, p.panel.getChildCount() - 1);
        }
        p.cancel.setOnClickListener(v -> {
            if (callback != null) callback.onBack(0, null);
        });
        p.sure.setOnClickListener(v -> {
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
