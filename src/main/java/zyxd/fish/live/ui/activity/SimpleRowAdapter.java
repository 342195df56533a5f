/*
 * Binds user rows to the list a page hands in, so changes to that list appear after a notify call.
 * Row keeps id, name and avatar fixed, while the second line and action label can be changed in
 * place, as RelationActivity does after a follow. convert loads the avatar through getCompletePath
 * and hides the second line and the button when their text is empty.
 */
package zyxd.fish.live.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import zyxd.fish.live.R;

/**
 * User rows of the simple list pages (relations, visitors, guards, accost aide): avatar, name, a
 * second line and an optional action button (child click id simpleRowAction).
 */
public class SimpleRowAdapter extends BaseQuickAdapter<SimpleRowAdapter.Row, BaseViewHolder> {

    public static class Row {
        public final long userId;
        public final String name;
        public final String avatar;
        /**
         * Mutable so a page can change the row in place and redraw just that position.
         */
        public String sub;
        public String action;

        public Row(long userId, String name, String avatar, String sub, String action) {
            this.userId = userId;
            this.name = name;
            this.avatar = avatar;
            this.sub = sub;
            this.action = action;
        }
    }

    public SimpleRowAdapter(List<Row> data) {
        super(R.layout.item_simple_user_row, data);
        // With this id registered, a tap on the button goes to the child-click listener, separate
        // from the whole-row click.
        addChildClickViewIds(R.id.simpleRowAction);
    }

    @Override
    protected void convert(BaseViewHolder holder, Row row) {
        ImageView icon = holder.getView(R.id.simpleRowIcon);
        GlideUtil.loadRoundIv(getContext(), icon, AppUtils.getCompletePath(row.avatar));
        holder.setText(R.id.simpleRowName, row.name);
        TextView sub = holder.getView(R.id.simpleRowSub);
        sub.setText(row.sub);
        // A null or empty second line hides the view instead of leaving a blank line.
        sub.setVisibility(TextUtils.isEmpty(row.sub) ? View.GONE : View.VISIBLE);
        TextView action = holder.getView(R.id.simpleRowAction);
        action.setText(row.action);
        // An empty action, like the one RelationActivity sets after following back, hides the
        // button.
        action.setVisibility(TextUtils.isEmpty(row.action) ? View.GONE : View.VISIBLE);
    }
}
