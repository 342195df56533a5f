/*
 * Contract for the report page: loading the user's own reports and reports about others, a tabbed
 * pager with one list per tab, row filling for both adapters, and tracking which reports were
 * read. Lists arrive through CallbackReportData and the page-level unread check through
 * CallbackBoolean. Per-item read checks return a boolean directly.
 */
package zyxd.fish.live.callback;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.ReportDetail;
import com.callenia.baselibrary.callback.CallbackBoolean;

import java.util.List;

import zyxd.fish.live.adapter.ReportMyAdapter;
import zyxd.fish.live.adapter.ReportOtherAdapter;

/**
 * 举报页业务接口，把接口定义出来，在业务类中去实现接口
 */
public interface ReportPageImpl {

    void updateMyReportBg(View view, List<ReportDetail> list);

    void updateOtherReportBg(View view, List<ReportDetail> list);


    /**
     * Nothing is returned; the fetched list is handed to the callback, which also serves
     * getOtherReportData.
     */
    void getMyReportData(Activity context, CallbackReportData call);

    void getOtherReportData(Activity context, CallbackReportData call);


    void onBack(Activity context);

    void initViewPager(Activity context);

    void initMyReportTab(Activity context);

    void initOtherReportTab(Activity context);

    void checkMyReportTab(Activity context);

    void checkOtherReportTab(Activity context);

    void initMyReportRecycleView(Activity context, View view);

    void initOtherReportRecycleView(Activity context, View view);

    void checkReportDetail(Activity context, ImageView imageView, ReportDetail data);


    /**
     * Answers through the callback rather than a return value, unlike the per-item checks below.
     */
    void hasUnReadReport(Activity context, CallbackBoolean call);

    boolean hasRead(ReportDetail item);


    /**
     * Row fillers for the user's own reports, each given a ReportMyAdapter holder and the one item
     * it shows.
     */
    void loadMyReportImage(Activity context, ReportMyAdapter.VH holder,
                           ReportDetail data);

    void loadMyReportName(ReportMyAdapter.VH holder,
                          ReportDetail data);

    void loadMyReportTime(ReportMyAdapter.VH holder,
                          ReportDetail data);

    void loadMyReportState(ReportMyAdapter.VH holder,
                           ReportDetail data);

    void loadMyReportContent(ReportMyAdapter.VH holder,
                             ReportDetail data);

    boolean hasUnReadMyReport(ReportDetail item);

    /**
     * 缓存他人举报的已读信息
     */
    void cacheOtherReportReadInfo(List<ReportDetail> data);

    /**
     * The one row filler for the ReportOtherAdapter holder.
     */
    void loadOtherReportContent(ReportOtherAdapter.VH holder,
                                ReportDetail data);

    /**
     * 记录已读某个举报信息
     */
    void cacheReadInfo(ReportDetail data);

    /**
     * 缓存我的举报已读信息
     */
    void cacheMyReportReadInfo(ReportDetail item);

    /**
     * Unread check for reports about others; hasUnReadMyReport is its counterpart for the user's
     * own reports.
     */
    boolean hasUnReadOtherReport(ReportDetail item);


}
