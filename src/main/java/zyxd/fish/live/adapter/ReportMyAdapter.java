/*
 * Lists the user's submitted reports in a RecyclerView with a single row layout. Each bind hands
 * the holder and its ReportDetail to the ReportPageManager singleton, which fills the name,
 * status, content text, image slots, detail button and time. The adapter keeps the caller's list
 * by reference and treats a null list as empty.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.ReportDetail;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.ReportPageManager;

/*
 *
 * 我的举报 ， 举报列表
 * */
public class ReportMyAdapter extends RecyclerView.Adapter<ReportMyAdapter.VH> {
    /**
     * Logged when the adapter is created and each time a row view is inflated.
     */
    private final String TAG = "ReportMyAdapter_";
    private Activity context;
    private List<ReportDetail> dataList;
    private LayoutInflater inflater;

    public ReportMyAdapter(Activity context, List<ReportDetail> list) {
        this.context = context;
        this.dataList = list;
        // The inflater is taken from the activity once, so the activity must be non-null when the
        // adapter is built.
        inflater = context.getLayoutInflater();
        LogUtil.logLogic(TAG);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.logLogic( TAG);
        View view = inflater.inflate(R.layout.report_centre_my_item, parent, false);
        return new VH(view);
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Guards only against an empty or null list; otherwise the position is taken to be within
        // the list.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        ReportDetail detail = dataList.get(position);
        ReportPageManager.getInstance().loadMyReportName(holder, detail);
        ReportPageManager.getInstance().loadMyReportState(holder, detail);
        ReportPageManager.getInstance().loadMyReportContent(holder, detail);
        ReportPageManager.getInstance().loadMyReportImage(context, holder, detail);
        ReportPageManager.getInstance().checkReportDetail(context, holder.detailIv, detail);
        ReportPageManager.getInstance().loadMyReportTime(holder, detail);
    }

    public static class VH extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView stateTv;
        // 举报内容
        public TextView contentTv;
        // 图片
        public ImageView image1, image2, image3;

        // 举报图片数据
        public List<ImageView> imageViewList;
        public TextView timeTv;

        // 父View
        public LinearLayout imageParent;

        // 举报查看详情
        public ImageView detailIv;
        /**
         * The fields are public and non-final, and each is looked up once per inflated row.
         */
        public VH(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.reportName);
            stateTv = itemView.findViewById(R.id.reportState);
            contentTv = itemView.findViewById(R.id.reportContent);
            image1 = itemView.findViewById(R.id.reportImage1);
            image2 = itemView.findViewById(R.id.reportImage2);
            image3 = itemView.findViewById(R.id.reportImage3);
            timeTv = itemView.findViewById(R.id.reportTimeTv);
            detailIv = itemView.findViewById(R.id.reportDetailBt);
            // Arrays.asList gives a fixed-size list in slot order 1, 2, 3, so the image slots can
            // be filled by index. Items cannot be added to it or removed from it.
            imageViewList = Arrays.asList(
                    image1,
                    image2,
                    image3
            );
            imageParent = itemView.findViewById(R.id.reportImageParent);
        }
    }
}
