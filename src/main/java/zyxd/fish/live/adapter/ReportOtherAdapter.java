/*
 * Shows a list of ReportDetail entries in a RecyclerView. Each row is inflated from
 * report_centre_other_item, and its ViewHolder keeps the reportOtherContent text view. Binding
 * passes the holder and that row's entry to the shared ReportPageManager instance, which fills the
 * row.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.ReportDetail;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.ReportPageManager;

/**
 * 举报原因列表适配器，内容加载交给 ReportPageManager。
 */
public class ReportOtherAdapter extends RecyclerView.Adapter<ReportOtherAdapter.VH> {

    /**
     * Kept by reference, so later changes to the caller's list appear only after the adapter is
     * notified.
     */
    private List<ReportDetail> dataList;
    private Activity context;
    private LayoutInflater inflater;

    public ReportOtherAdapter(Activity activity, List<ReportDetail> list) {
        this.context = activity;
        this.dataList = list;
        // The inflater is taken once from the activity and reused for every row.
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        View parent = inflater.inflate(R.layout.report_centre_other_item, viewGroup, false);
        return new VH(parent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind one.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // This guard covers a list that is null or was emptied after the count was read.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        final ReportDetail reportDetail = dataList.get(position);
        // 统一调用加载逻辑
        ReportPageManager.getInstance().loadOtherReportContent(holder, reportDetail);
    }

    public static class VH extends RecyclerView.ViewHolder {
        public TextView contentTv;

        public VH(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.reportOtherContent);
        }
    }
}
