/*
 * Callback delivering ReportDetail lists, used by the report page loaders.
 */
package zyxd.fish.live.callback;

import com.callenia.baselibrary.bean.ReportDetail;

import java.util.List;

public interface CallbackReportData {
    void onBack(List<ReportDetail> list);
}
