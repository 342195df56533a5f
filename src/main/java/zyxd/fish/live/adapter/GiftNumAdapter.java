package zyxd.fish.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import zyxd.fish.live.R;

/**
 * The count choices of the selected gift in the gift sheet; a tap is a child click
 * (gift_num_text).
 */
public class GiftNumAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public GiftNumAdapter(List<Integer> data) {
        super(R.layout.item_gift_num, data);
        addChildClickViewIds(R.id.gift_num_text);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer num) {
        holder.setText(R.id.gift_num_text, String.valueOf(num));
    }
}
