package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.bean.ReportDetail;
import com.callenia.baselibrary.bean.ReportResult;
import com.callenia.baselibrary.callback.CallbackBoolean;
import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.MyPagerAdapter;
import zyxd.fish.live.adapter.ReportMyAdapter;
import zyxd.fish.live.adapter.ReportOtherAdapter;
import zyxd.fish.live.callback.CallbackReportData;
import zyxd.fish.live.callback.ReportPageImpl;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.ReportDetailPage;
import zyxd.fish.live.ui.fragment.ReportMyFra;
import zyxd.fish.live.ui.fragment.ReportOtherFra;
import zyxd.fish.live.utils.AppUtil;

public class ReportPageManager implements ReportPageImpl {

    private static ReportPageManager ourInstance;

    private static final String TAG = "ReportPageImpl_";

    private static int myReportCurrentPage = 1;

    private static int myReportTotalPage = 1;

    private static int otherReportCurrentPage = 1;


    private static int otherReportTotalPage = 1;

    private static boolean hasMyReportUnRead;

    private ReportPageManager() {
    }

    public static ReportPageManager getInstance() {
        if (ourInstance == null) {
            synchronized (ReportPageManager.class) {
                ourInstance = new ReportPageManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void initViewPager(Activity activity) {
        List<Fragment> fragmentList = new ArrayList<>(2);
        ReportMyFra reportMyFra = new ReportMyFra();
        ReportOtherFra reportOtherFra = new ReportOtherFra();
        fragmentList.add(reportMyFra);
        fragmentList.add(reportOtherFra);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter((FragmentActivity) activity, fragmentList);
        ViewPager2 viewPager2 = activity.findViewById(R.id.reportCentreViewPaper);
        viewPager2.setAdapter(myPagerAdapter);
        viewPager2.setCurrentItem(0);
    }

    @Override
    public void initMyReportRecycleView(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (view == null) {
            return;
        }

        RecyclerView reportRv = view.findViewById(R.id.reportCentreRecycle);
        SmartRefreshLayout reportRefresh = view.findViewById(R.id.reportCentreRefresh);

        reportRv.setAdapter(null);

        List<ReportDetail> data = new ArrayList<>();
        ReportMyAdapter adapter = new ReportMyAdapter(activity, data);

        CallbackReportData callbackReportData = reportDetailList -> {
            if (reportDetailList != null && reportDetailList.size() > 0) {
                data.addAll(reportDetailList);
            }
            adapter.notifyDataSetChanged();
            updateMyReportBg(view, data);
        };

        reportRv.setHasFixedSize(true);
        reportRv.setNestedScrollingEnabled(true);
        reportRv.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = reportRv.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        reportRv.setItemAnimator(null);
        reportRv.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), LinearLayoutManager.VERTICAL, false));
        // 刷新、加载监听
        reportRefresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(1000);
            data.clear();
            myReportCurrentPage = 1;
            myReportTotalPage = 1;
            getMyReportData(activity, callbackReportData);
        });
        reportRefresh.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(1000);
            getMyReportData(activity, callbackReportData);
        });

        myReportCurrentPage = 1;
        myReportTotalPage = 1;
        getMyReportData(activity, callbackReportData);
    }

    @Override
    public void initOtherReportRecycleView(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (view == null) {
            return;
        }
        TextView bgTips = view.findViewById(R.id.reportCentreBgText);
        bgTips.setText("暂无举报处罚");
        RecyclerView reportRv = view.findViewById(R.id.reportCentreRecycle);
        SmartRefreshLayout reportRefresh = view.findViewById(R.id.reportCentreRefresh);

        reportRv.setAdapter(null);

        List<ReportDetail> data = new ArrayList<>();
        ReportOtherAdapter adapter = new ReportOtherAdapter(activity, data);

        CallbackReportData callbackReportData = reportDetailList -> {
            if (reportDetailList != null && reportDetailList.size() > 0) {
                data.addAll(reportDetailList);
                cacheOtherReportReadInfo(reportDetailList);
            }
            adapter.notifyDataSetChanged();
            updateOtherReportBg(view, data);
        };

        reportRv.setHasFixedSize(true);
        reportRv.setNestedScrollingEnabled(true);
        reportRv.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = reportRv.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        reportRv.setItemAnimator(null);
        reportRv.setLayoutManager(new MyLinearLayoutManager(ZyBaseAgent.getActivity(), LinearLayoutManager.VERTICAL, false));
        // 刷新、加载监听
        reportRefresh.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(1000);
            data.clear();
            otherReportTotalPage = 1;
            otherReportCurrentPage = 1;
            getOtherReportData(activity, callbackReportData);
        });
        reportRefresh.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(1000);
            getOtherReportData(activity, callbackReportData);
        });

        otherReportTotalPage = 1;
        otherReportCurrentPage = 1;
        getOtherReportData(activity, callbackReportData);
    }


    @Override
    public void getMyReportData(Activity activity, CallbackReportData callback) {
        if (myReportCurrentPage > myReportTotalPage) {
            LogUtil.logLogic("获取举报信息,myReportCurrentPage > myReportTotalPage");
            return;
        }
        RequestManager.getReportInfo(activity, 1, myReportCurrentPage, new RequestBack() {

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                LogUtil.logLogic("获取举报信息,失败：" + code + "_" + msg);
                if (callback != null) {
                    callback.onBack(null);
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                super.onSuccess(result, msg, code, flag);
                LogUtil.logLogic("获取举报信息,成功：" + result.toString());
                ReportResult response = (ReportResult) result;
                myReportTotalPage = response.getB();
                myReportCurrentPage = response.getC();
                myReportCurrentPage++; // 这个是下一页的页数

                if (callback != null) {
                    List<ReportDetail> data = response.getA();
                    if (data != null && data.size() > 0) {
                        callback.onBack(data);
                    } else {
                        callback.onBack(null);
                    }
                }
            }
        });
    }

    @Override
    public void getOtherReportData(Activity activity, CallbackReportData callback) {
        if (otherReportCurrentPage > otherReportTotalPage) {
            LogUtil.logLogic("获取举报信息,被举报信息 没有更多");
            return;
        }
        RequestManager.getReportInfo(activity, 2, otherReportCurrentPage, new RequestBack() {

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                LogUtil.logLogic("获取举报信息,被举报信息 失败：" + code + "_" + msg);
                if (callback != null) {
                    callback.onBack(null);
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                super.onSuccess(result, msg, code, flag);
                LogUtil.logLogic("获取举报信息,被举报信息 成功：" + result.toString());
                ReportResult response = (ReportResult) result;
                otherReportTotalPage = response.getB();
                otherReportCurrentPage = response.getC();
                otherReportCurrentPage++; // 这个是下一页的页数

                if (callback != null) {
                    List<ReportDetail> data = response.getA();
                    if (data != null && data.size() > 0) {
                        callback.onBack(data);
                    } else {
                        callback.onBack(null);
                    }
                }
            }
        });
    }

    @Override
    public void onBack(Activity activity) {
        ImageView back = activity.findViewById(R.id.reportBack);
        back.setOnClickListener(v -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.finish();
        });
    }

    @Override
    public void initMyReportTab(Activity activity) {
        TextView unCheck = activity.findViewById(R.id.myReportUnCheck);
        unCheck.setOnClickListener(v -> {
            checkMyReportTab(activity);
            ViewPager2 viewPager2 = activity.findViewById(R.id.reportCentreViewPaper);
            viewPager2.setCurrentItem(0);
        });
    }

    @Override
    public void initOtherReportTab(Activity activity) {
        LinearLayout unCheck = activity.findViewById(R.id.otherReportUnCheck);
        updateOtherUnReadView(activity);
        unCheck.setOnClickListener(v -> {
            checkOtherReportTab(activity);
            ViewPager2 viewPager2 = activity.findViewById(R.id.reportCentreViewPaper);
            viewPager2.setCurrentItem(1);
        });
    }

    public void updateOtherUnReadView(Activity activity) {
        View view = activity.findViewById(R.id.otherReportUnCheckMsg);
        if (view != null) {
            if (CacheData.INSTANCE.getHasOtherUnreadReport()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void checkMyReportTab(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView check = activity.findViewById(R.id.myReportCheck);
        TextView otherCheck = activity.findViewById(R.id.otherReportCheck);
        LinearLayout otherUnCheck = activity.findViewById(R.id.otherReportUnCheck);
        TextView unCheck = activity.findViewById(R.id.myReportUnCheck);
        check.setVisibility(View.VISIBLE);
        unCheck.setVisibility(View.GONE);
        otherCheck.setVisibility(View.GONE);
        otherUnCheck.setVisibility(View.VISIBLE);

        updateOtherUnReadView(activity);
    }

    @Override
    public void checkOtherReportTab(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView check = activity.findViewById(R.id.myReportCheck);
        TextView unCheck = activity.findViewById(R.id.myReportUnCheck);
        TextView otherCheck = activity.findViewById(R.id.otherReportCheck);
        LinearLayout otherUnCheck = activity.findViewById(R.id.otherReportUnCheck);

        check.setVisibility(View.GONE);
        unCheck.setVisibility(View.VISIBLE);
        otherCheck.setVisibility(View.VISIBLE);
        otherUnCheck.setVisibility(View.GONE);
    }

    @Override
    public void checkReportDetail(Activity activity, ImageView detailEv, ReportDetail reportDetail) {
        if (detailEv == null) {
            return;
        }
        if (hasUnReadMyReport(reportDetail)) {
            detailEv.setBackgroundResource(R.mipmap.ui_four_report_detail);
        } else {
            detailEv.setBackgroundResource(R.mipmap.ui_four_back_report_detail_old);
        }

        LogUtil.logLogic("举报信息已读 加载详情");
        detailEv.setOnClickListener(null);
        detailEv.setOnClickListener(v -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Intent intent = new Intent(activity, ReportDetailPage.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReportDetailKey", reportDetail);
            intent.putExtras(bundle);
            ReportPageManager.getInstance().cacheMyReportReadInfo(reportDetail);
            detailEv.setBackgroundResource(R.mipmap.ui_four_back_report_detail_old);
            activity.startActivity(intent);
        });
    }

    @Override
    public void loadMyReportName(ReportMyAdapter.VH holder, ReportDetail item) {
        holder.nameTv.setText(item.getB());
    }

    @Override
    public void loadMyReportState(ReportMyAdapter.VH holder, ReportDetail item) {
        if (item.getC() == 0) {
            holder.stateTv.setText("处理中");
            holder.stateTv.setTextColor(Color.parseColor("#F4BB28"));
        } else {
            holder.stateTv.setText("已处理");
            holder.stateTv.setTextColor(Color.parseColor("#28F4AB"));
        }
    }

    @Override
    public void loadMyReportContent(ReportMyAdapter.VH holder, ReportDetail item) {
        String name = item.getG();
        String content = name + item.getD();
        AppUtils.setSpecialTextColor(holder.contentTv, content, name, "#0083FE");
    }

    @Override
    public void loadOtherReportContent(ReportOtherAdapter.VH holder, ReportDetail item) {
        String identifier = item.getE();
        String content = item.getD();
        AppUtils.setSpecialTextColor(holder.contentTv, content, identifier, "#0083FE");
    }

    @Override
    public void loadMyReportImage(final Activity activity, ReportMyAdapter.VH holder, ReportDetail item) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String image = item.getF();
        if (TextUtils.isEmpty(image)) {
            holder.imageParent.setVisibility(View.GONE);
            return;
        }
        holder.imageParent.setVisibility(View.VISIBLE);
        final List<String> pathList = new ArrayList<>();

        for (ImageView iv : holder.imageViewList) {
            if (iv != null) {
                iv.setImageDrawable(null);
                iv.setOnClickListener(null);
            }
        }

        String[] arr = image.split("#");
        for (int i = 0; i < arr.length; i++) {
            if (i > 2) {
                break;
            }
            ImageView imageEv = holder.imageViewList.get(i);
            final String path = AppUtil.getUrlPath(activity, arr[i]);
            pathList.add(path);
            if (TextUtils.isEmpty(path) || imageEv == null) {
                continue;
            }
            GlideUtil.loadIv(activity, imageEv, path);
            imageEv.setOnClickListener(v -> {
                for (int j = 0; j < holder.imageViewList.size(); j++) {
                    if (holder.imageViewList.get(j).getId() == v.getId()) {
                        AppUtil.openPhoto(pathList, j);
                    }
                }
            });
        }
    }

    @Override
    public void loadMyReportTime(ReportMyAdapter.VH holder, ReportDetail item) {
        holder.timeTv.setText(item.getE());
    }

    @Override
    public boolean hasRead(ReportDetail detail) {
        String unique = detail.getE();
        String readInfo = CacheData.INSTANCE.getReadReportInfo();
        if (TextUtils.isEmpty(readInfo)) {
            LogUtil.logLogic("举报信息已读：未读1");
            return false;
        }
        if (!readInfo.contains(unique)) {
            LogUtil.logLogic("举报信息已读：未读2");
            return false;
        }
        LogUtil.logLogic("举报信息已读：已读");
        return true;
    }

    @Override
    public void cacheReadInfo(ReportDetail detail) {
        String unique = detail.getE();
        String readInfo = CacheData.INSTANCE.getReadReportInfo();
        if (TextUtils.isEmpty(readInfo)) {
            LogUtil.logLogic("举报信息已读：缓存1");
            CacheData.INSTANCE.setReadReportInfo(unique);
            return;
        }
        if (!readInfo.contains(unique)) {
            String info = readInfo + "_" + unique;
            LogUtil.logLogic("举报信息已读：缓存2");
            CacheData.INSTANCE.setReadReportInfo(info);
            return;
        }
        LogUtil.logLogic("举报信息已读：已有缓存");
    }

    @Override
    public void updateMyReportBg(View v, List<ReportDetail> data) {
        LinearLayout bg = v.findViewById(R.id.reportCentreBg);
        if (data == null || data.size() == 0) {
            bg.setVisibility(View.VISIBLE);
            TextView bgText = v.findViewById(R.id.reportCentreBgText);
            bgText.setText("暂无举报");
        } else {
            bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateOtherReportBg(View v, List<ReportDetail> data) {
        LinearLayout bg = v.findViewById(R.id.reportCentreBg);
        if (data == null || data.size() == 0) {
            bg.setVisibility(View.VISIBLE);
            TextView bgText = v.findViewById(R.id.reportCentreBgText);
            bgText.setText("暂无举报处罚");
        } else {
            bg.setVisibility(View.GONE);
        }
    }

    @Override
    public void hasUnReadReport(Activity activity, CallbackBoolean callback) {
        if (callback == null) {
            return;
        }
        if (CacheData.INSTANCE.getHasUnreadReport()) {
            LogUtil.logLogic(TAG + "是否未读的举报信息：缓存有未读");
            callback.onBack(true);
            return;
        }
        myReportTotalPage = 1;
        myReportCurrentPage = 1;
        otherReportTotalPage = 1;
        otherReportCurrentPage = 1;
        initHasMyReportUnRead(activity, callback);
    }

    public void initHasMyReportUnRead(Activity activity, CallbackBoolean callback) {
        // Made for each check: it answers the current page's callback.
        CallbackReportData myReportCallback = reportDetailList -> {
            if (reportDetailList != null && reportDetailList.size() > 0) {
                for (ReportDetail info : reportDetailList) {
                    if (hasUnReadMyReport(info)) {
                        LogUtil.logLogic(TAG + "是否未读的举报信息：我的举报有未读");
                        callback.onBack(true);
                        hasMyReportUnRead = true;
                        initHasOtherReportUnRead(activity, null);
                        return;
                    }
                }
            }
            LogUtil.logLogic(TAG + "是否未读的举报信息：我的举报没有未读");
            hasMyReportUnRead = false;
            initHasOtherReportUnRead(activity, callback);
        };
        getMyReportData(activity, myReportCallback);
    }


    public void initHasOtherReportUnRead(Activity activity, CallbackBoolean callback) {
        CallbackReportData otherReportCallback = reportDetailList -> {
            if (reportDetailList != null && reportDetailList.size() > 0) {
                for (ReportDetail info : reportDetailList) {
                    if (hasUnReadOtherReport(info)) {
                        LogUtil.logLogic(TAG + "是否未读的举报信息：我的处罚有未读hasMyReportUnRead:" + hasMyReportUnRead);
                        CacheData.INSTANCE.setHasOtherUnreadReport(true);
                        if (callback != null) callback.onBack(true);
                        return;
                    }
                }
            }
            LogUtil.logLogic(TAG + "是否未读的举报信息：我的处罚没有未读：hasMyReportUnRead:" + hasMyReportUnRead);
            if (callback != null) {
                if (hasMyReportUnRead) {
                    callback.onBack(true);
                } else {
                    callback.onBack(false);
                    CacheData.INSTANCE.setHasUnreadReport(false);
                    CacheData.INSTANCE.setHasOtherUnreadReport(false);
                }
            }
        };
        getOtherReportData(activity, otherReportCallback);
    }

    @Override
    public boolean hasUnReadMyReport(ReportDetail info) {
        String readMyReportInfo = CacheData.INSTANCE.getReadMyReportInfo();

        if (TextUtils.isEmpty(readMyReportInfo) && info.getC() == 1) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }

        if (!readMyReportInfo.contains(info.getE()) && info.getC() == 1) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasUnReadOtherReport(ReportDetail info) {
        String readMyReportInfo = CacheData.INSTANCE.getReadOtherReportInfo();
        if (TextUtils.isEmpty(readMyReportInfo)) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }

        if (!readMyReportInfo.contains(info.getE())) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }
        return false;
    }

    @Override
    public void cacheMyReportReadInfo(ReportDetail detail) {
        String uId = CacheData.INSTANCE.getMUserId() + detail.getE();
        String readInfo = CacheData.INSTANCE.getReadMyReportInfo();
        if (TextUtils.isEmpty(readInfo)) {
            LogUtil.logLogic(TAG + "是否未读的举报信息,设置我的举报信息已读：" + uId);
            CacheData.INSTANCE.setHasUnreadReport(false);
            CacheData.INSTANCE.setReadMyReportInfo(uId);
            return;
        }
        if (!readInfo.contains(uId)) {
            String data = readInfo + "_" + uId;
            LogUtil.logLogic(TAG + "是否未读的举报信息,设置我的举报信息已读：" + data);
            CacheData.INSTANCE.setHasUnreadReport(false);
            CacheData.INSTANCE.setReadMyReportInfo(data);
        }
    }

    @Override
    public void cacheOtherReportReadInfo(List<ReportDetail> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        long uId = CacheData.INSTANCE.getMUserId();
        for (ReportDetail detail : list) {
            String readId = uId + detail.getE();
            String readInfoList = CacheData.INSTANCE.getReadOtherReportInfo();
            if (TextUtils.isEmpty(readInfoList)) {
                LogUtil.logLogic(TAG + "是否未读的举报信息,设置被处罚信息已读：" + readId);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
                CacheData.INSTANCE.setReadOtherReportInfo(readId);
                continue;
            }
            if (!readInfoList.contains(readId)) {
                String data = readInfoList + "_" + readId;
                LogUtil.logLogic(TAG + "是否未读的举报信息,设置被处罚信息已读：" + data);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
                CacheData.INSTANCE.setReadOtherReportInfo(data);
            }

        }

    }
}
