package zyxd.fish.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.callenia.baselibrary.bean.GiftItem;
import com.callenia.baselibrary.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import zyxd.fish.live.R;

/**
 * Gifts of the gift sheet (GiftDialog): icon, name, price and corner tag; the cell whose position
 * is the items' isSelect is highlighted. A tap on a cell is a child click (gift_item_layout).
 */
public class GiftAdapter extends BaseQuickAdapter<GiftItem, BaseViewHolder> {

    public GiftAdapter(List<GiftItem> data) {
        super(R.layout.item_gift, data);
        addChildClickViewIds(R.id.gift_item_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GiftItem item) {
        holder.setText(R.id.gift_item_name, item.getC());
        holder.setText(R.id.gift_item_price, price(item.getB()) + "金币");
        GlideUtil.loadIv(getContext(), holder.getView(R.id.gift_item_icon), item.getF() + item.getA() + ".png?" + item.getG());
        ImageView tag = holder.getView(R.id.gift_item_tag);
        if (!TextUtils.isEmpty(item.getH())) {
            tag.setVisibility(View.VISIBLE);
            GlideUtil.loadIv(getContext(), tag, item.getF() + item.getH() + ".png");
        } else {
            tag.setVisibility(View.GONE);
        }
        boolean selected = item.getIsSelect() == item.getPosition();
        holder.getView(R.id.gift_item_layout).setBackgroundResource(selected ? R.drawable.gift_item_selected_bg : 0);
    }

    /** The coins one gift costs in the sheet: the part after ":" of "x:y" (GiftDialog charges it). */
    private static String price(String value) {
        if (TextUtils.isEmpty(value)) return "0";
        String[] parts = value.split(":");
        return parts.length == 2 ? parts[1] : value;
    }
}
