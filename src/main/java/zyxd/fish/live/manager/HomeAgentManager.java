/*
 * Holds process-wide static state for the home screen: which tab numbers the server offered, their
 * titles, the default tab, whether a banner is shown, and the banner data. requestHomeTabList
 * clears the init flag, fetches the tab list for the current user and parses it into these fields.
 * It then either calls HomeAgent.requestBannerInfo when a banner is wanted, or marks init done and
 * notifies the single registered callback. requestBannerInfo stores the banner, marks init done
 * and notifies. initLocation uploads the device location first when one is available and calls
 * HomeAgent.requestHomeTabList whatever the upload outcome. recycle puts every field, including
 * the callback, back to its start value.
 */
package zyxd.fish.live.manager;

import android.content.Context;
import android.location.Location;

import com.callenia.baselibrary.bean.HomeTabObject;
import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.LocationUtils;

public class HomeAgentManager {
    /**
     * 是否展示banner
     */
    private static boolean showHomeBanner = false;
    /**
     * banner数据
     */
    private static bannerList bannerList;

    public static bannerList getBannerList() {
        return bannerList;
    }

    /**
     * Last list handed to parseHomeTabList; null before the first successful tab fetch and after
     * recycle.
     */
    public static HomeTabObjectList getHomeTabObjectList() {
        return homeTabObjectList;
    }

    /**
     * 默认选中的tab索引
     */
    private static int defaultShowHomeTabId = 1;
    /**
     * 精选tab的index
     */
    private static int wellChosenTabIndex = 0;
    /**
     * 精选的名称
     */
    private static String wellChosenTabTitle = "";
    /**
     * 推荐tab的index
     */
    private static int recommendTabIndex = 0;
    /**
     * 推荐的名称
     */
    private static String recommendTabTitle = "";
    /**
     * 附近tab的index
     */
    private static int nearbyTabIndex = 0;
    /**
     * 附近的名称
     */
    private static String nearbyTabTitle = "";
    /**
     * 新人tab的index
     */
    private static int newcomerTabIndex = 0;
    /**
     * 新人的名称
     */
    private static String newcomerTabTitle = "";

    private static HomeTabObjectList homeTabObjectList;
    /**
     * 首页标签是否初始化完成
     */
    private static boolean hasInitHomeTab = false;

    /**
     * Only one listener is kept; setting a new one replaces the old. It is called with an empty
     * string both on success and on banner failure, so listeners must read isHasInitHomeTab to
     * tell the two apart.
     */
    private static CallBackObj homeTabCallback;

    public static void setHomeTabCallback(CallBackObj homeTabCallback) {
        HomeAgentManager.homeTabCallback = homeTabCallback;
    }

    public static boolean isShowHomeBanner() {
        return showHomeBanner;
    }

    public static int getDefaultShowHomeTabId() {
        return defaultShowHomeTabId;
    }

    public static int getWellChosenTabIndex() {
        return wellChosenTabIndex;
    }

    public static String getWellChosenTabTitle() {
        return wellChosenTabTitle;
    }

    public static int getRecommendTabIndex() {
        return recommendTabIndex;
    }

    public static String getRecommendTabTitle() {
        return recommendTabTitle;
    }

    public static int getNearbyTabIndex() {
        return nearbyTabIndex;
    }

    public static String getNearbyTabTitle() {
        return nearbyTabTitle;
    }

    public static int getNewcomerTabIndex() {
        return newcomerTabIndex;
    }

    public static String getNewcomerTabTitle() {
        return newcomerTabTitle;
    }

    public static boolean isHasInitHomeTab() {
        return hasInitHomeTab;
    }

    public static void initLocation(Context context) {
        // With no context there is no location and no tab request at all.
        if (context == null) {
            LogUtil.logLogic("网路变化了哟 context");
            return;
        }
        LocationUtils locationUtils = new LocationUtils(context);
        Location location = locationUtils.showLocation();
        // No fix available: skip the upload and go straight to the tab request.
        if (location == null) {
            HomeAgent.requestHomeTabList(context);
            LogUtil.logLogic("网路变化了哟 location");
            return;
        }
        // Both outcomes request the tab list, so tab loading never depends on the upload
        // succeeding; only success records the upload flag that makes updateLocation skip later.
        RequestManager.uploadLocation(location.getLongitude(), location.getLatitude(), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int subCode) {
                super.onFail(msg, code, subCode);
                LogUtil.logLogic("网路变化了哟 location fail");
                HomeAgent.requestHomeTabList(context);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                LogUtil.logLogic("网路变化了哟 location success");
                CacheData.INSTANCE.setUploadLocation(true);
                HomeAgent.requestHomeTabList(context);
            }
        });
    }

    /**
     * 尚未上传过定位时上传当前定位
     */
    public static void updateLocation(Context context) {
        if (context == null) {
            return;
        }
        // The flag is set only by a successful upload here or in initLocation, so this uploads at
        // most until one succeeds.
        if (CacheData.INSTANCE.isUploadLocation()) {
            return;
        }
        LocationUtils locationUtils = new LocationUtils(context);
        Location location = locationUtils.showLocation();
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        // A failed upload leaves the flag false, so the next call tries again.
        RequestManager.uploadLocation(location.getLongitude(), latitude, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int subCode) {
                super.onFail(msg, code, subCode);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                CacheData.INSTANCE.setUploadLocation(true);
            }
        });
    }

    public static void requestHomeTabList(final Context context) {
        // Cleared before the request so isHasInitHomeTab reads false during the fetch; on failure
        // it stays false and the callback is not called.
        hasInitHomeTab = false;

        RequestManager.requestTabIndex(AppUtil.getUserId(), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int subCode) {
                super.onFail(msg, code, subCode);
                LogUtil.logLogic("网路变化了哟 tab fail");
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                LogUtil.logLogic("网路变化了哟 tab success");
                // The cast assumes the tab request returns a HomeTabObjectList.
                parseHomeTabList((HomeTabObjectList) data);
                // On the banner path the callback is not fired here; it waits for the banner
                // request.
                if (showHomeBanner) {
                    HomeAgent.requestBannerInfo(context);
                } else {
                    hasInitHomeTab = true;
                    LogUtil.logLogic("初始化标签成");
                    if (homeTabCallback != null) {
                        homeTabCallback.back("");
                    }
                }
            }
        });
    }

    private static void parseHomeTabList(HomeTabObjectList data) {
        // Titles, defaultShowHomeTabId and showHomeBanner are deliberately left as they are; only
        // indexes restart from 0.
        nearbyTabIndex = 0;
        newcomerTabIndex = 0;
        recommendTabIndex = 0;
        wellChosenTabIndex = 0;

        LogUtil.logLogic("获取标签信息：" + data.toString());
        homeTabObjectList = data;
        List<HomeTabObject> list = data.getA();
        for (HomeTabObject tabObject : list) {
            // Tab numbers map as 1 recommend, 3 newcomer, 5 well-chosen, 2 or 4 nearby. For tabs
            // 1, 4, 5 with tab 4 having getC() 1, this yields recommend 1, nearby 4, well-chosen
            // 5, newcomer 0 and default 4.
            int tabIndex = tabObject.getA();
            if (tabIndex == 1) {
                recommendTabIndex = 1;
                recommendTabTitle = tabObject.getB();
            }
            if (tabIndex == 3) {
                newcomerTabIndex = 3;
                newcomerTabTitle = tabObject.getB();
            }
            if (tabIndex == 5) {
                wellChosenTabIndex = 5;
                wellChosenTabTitle = tabObject.getB();
            }
            if (tabIndex == 2 || tabIndex == 4) {
                nearbyTabIndex = tabIndex;
                nearbyTabTitle = tabObject.getB();
            }
            // Acts as an OR over all tabs: once one tab's getD() is true, later tabs are not
            // consulted.
            if (!showHomeBanner) {
                showHomeBanner = tabObject.getD();
                LogUtil.logLogic("请求在线用户 是否展示banner:" + showHomeBanner);
            }
            if (tabObject.getC() == 1) {
                defaultShowHomeTabId = tabIndex;
            }
        }
    }

    /**
     * 请求在线用户banner数据
     */
    public static void requestBannerInfo(final Context context) {

        // The request is tied to ZyBaseAgent.getActivity() rather than to the passed context.
        RequestManager.getBannerList(ZyBaseAgent.getActivity(), AppUtil.getUserId(), null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int subCode) {
                // The callback still fires, but hasInitHomeTab stays false and bannerList keeps
                // its old value.
                super.onFail(msg, code, subCode);
                if (homeTabCallback != null) {
                    homeTabCallback.back("");
                }
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                super.onSuccess(data, msg, code, subCode);
                bannerList = (bannerList) data;
                LogUtil.logLogic("初始化标签成1");
                hasInitHomeTab = true;
                if (homeTabCallback != null) {
                    homeTabCallback.back("");
                }
            }
        });
    }

    /**
     * Clears the callback too, so a listener must be set again after this.
     */
    public static void recycle() {
        showHomeBanner = false;
        defaultShowHomeTabId = 1;
        wellChosenTabIndex = 0;
        recommendTabIndex = 0;
        newcomerTabIndex = 0;
        nearbyTabIndex = 0;
        wellChosenTabTitle = "";
        recommendTabTitle = "";
        nearbyTabTitle = "";
        newcomerTabTitle = "";
        homeTabObjectList = null;
        hasInitHomeTab = false;
        homeTabCallback = null;
        bannerList = null;
    }

}
