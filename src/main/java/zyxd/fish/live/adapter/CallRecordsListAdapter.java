/*
 * Binds each CallRecord into an item_call_record row through BaseQuickAdapter. Clicks on the row
 * and on the video icon reach the adapter's child-click listener rather than the item-click
 * listener.
 */
package zyxd.fish.live.adapter;

import androidx.annotation.NonNull;

import com.callenia.baselibrary.bean.CallRecord;
import com.callenia.baselibrary.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

/**
 * Call records: avatar, nickname and call time of the other user. The row
 * (call_records_layout_item) and the video icon (call_records_video) are child clicks.
 */
public class CallRecordsListAdapter extends BaseQuickAdapter<CallRecord, BaseViewHolder> {

    public CallRecordsListAdapter(List<CallRecord> data) {
        super(R.layout.item_call_record, data);
        addChildClickViewIds(R.id.call_records_layout_item, R.id.call_records_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CallRecord record) {
        // The values of getC and getE fill the nickname and time fields, and a null value is
        // written as an empty string.
        holder.setText(R.id.call_records_nick, record.getC() == null ? "" : record.getC());
        holder.setText(R.id.call_records_time, record.getE() == null ? "" : record.getE());
        String avatar = record.getD();
        // An avatar is loaded only for a non-empty getD value. It is passed through
        // AppUtil.getUrlPath and drawn rounded with GlideUtil.
        if (avatar != null && !avatar.isEmpty()) {
            GlideUtil.loadRoundIv(getContext(), holder.getView(R.id.call_records_avatar), AppUtil.getUrlPath(getContext(), avatar));
        }
    }
}
