/*
 * Static facade for the home page that forwards location, tab-list and banner calls to
 * HomeAgentManager and online-user loading to HomeAgentDataManager. Callers register a MsgCallback
 * per tab, call requestHomeData, and read results through the list getters once the callbacks
 * fire. recycle clears the state held by both managers.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;

import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.List;

import zyxd.fish.live.callback.CallBackObj;
import zyxd.fish.live.callback.MsgCallback;

/**
 * Description:
 * 首页数据方法
 */
public class HomeAgent {

    public static void initLocation(Context context) {
        HomeAgentManager.initLocation(context);
    }

    public static void updateLocation(Context context) {
        HomeAgentManager.updateLocation(context);
    }

    public static void requestHomeTabList(Context c) {
        HomeAgentManager.requestHomeTabList(c);
    }

    public static void requestBannerInfo(Context c) {
        HomeAgentManager.requestBannerInfo(c);
    }

    public static List<banner> getHomeBanner() {
        // Returns the contents of the banner list's getF(), or null when no banner list is loaded,
        // so callers must handle null.
        if (HomeAgentManager.getBannerList() != null) {
            return HomeAgentManager.getBannerList().getF();
        }
        return null;
    }

    public static boolean isShowHomeBanner() {
        return HomeAgentManager.isShowHomeBanner();
    }

    public static int getDefaultShowHomeTabId() {
        return HomeAgentManager.getDefaultShowHomeTabId();
    }

    public static int getWellChosenTabIndex() {
        return HomeAgentManager.getWellChosenTabIndex();
    }

    public static String getWellChosenTabTitle() {
        return HomeAgentManager.getWellChosenTabTitle();
    }

    public static int getRecommendTabIndex() {
        return HomeAgentManager.getRecommendTabIndex();
    }

    public static String getRecommendTabTitle() {
        return HomeAgentManager.getRecommendTabTitle();
    }

    public static int getNearbyTabIndex() {
        return HomeAgentManager.getNearbyTabIndex();
    }

    public static String getNearbyTabTitle() {
        return HomeAgentManager.getNearbyTabTitle();
    }

    public static int getNewcomerTabIndex() {
        return HomeAgentManager.getNewcomerTabIndex();
    }

    public static String getNewcomerTabTitle() {
        return HomeAgentManager.getNewcomerTabTitle();
    }

    public static boolean isHasInitHomeTab() {
        return HomeAgentManager.isHasInitHomeTab();
    }

    /**
     * 初始化Tab列表
     */
    public static void initHomeTab(Context c, CallBackObj back) {
        // An already initialized tab list is reported at once with an empty string, but execution
        // does not return: the callback is still registered and initLocation still runs.
        if (isHasInitHomeTab()) {
            LogUtil.logLogic("网路变化了哟 hasInitTab");
            back.back("");
        }
        LogUtil.logLogic("网路变化了哟 initHomeTab");
        HomeAgentManager.setHomeTabCallback(back);
        initLocation(c);
    }

    /**
     * 请求在线用户
     */
    public static void requestHomeData(Activity activity, int tabId, int currentPage, List<Integer> location, boolean isReset) {
        // Nothing is returned here; results land in the cached per-tab lists and are announced
        // through the MsgCallback registered for that tab.
        LogUtil.logLogic("请求在线用户：开始");
        HomeAgentDataManager.requestData(activity, tabId, currentPage, location, isReset);
    }

    public static void setWellChoseBack(MsgCallback back) {
        HomeAgentDataManager.setWellChoseBack(back);
    }

    public static void setRecommendBack(MsgCallback back) {
        HomeAgentDataManager.setRecommendBack(back);
    }

    public static void setNearbyBack(MsgCallback back) {
        HomeAgentDataManager.setNearbyBack(back);
    }

    public static void setNewcomerBack(MsgCallback back) {
        HomeAgentDataManager.setNewcomerBack(back);
    }

    public static List<OnlineUserInfo> getWellChosenList() {
        return HomeAgentDataManager.getWellChosenList();
    }

    public static List<OnlineUserInfo> getRecommendList() {
        return HomeAgentDataManager.getRecommendList();
    }

    public static List<OnlineUserInfo> getNearbyList() {
        return HomeAgentDataManager.getNearbyList();
    }

    public static List<OnlineUserInfo> getNewcomerList() {
        return HomeAgentDataManager.getNewcomerList();
    }

    public static HomeTabObjectList getHomeTabObjectList() {
        return HomeAgentManager.getHomeTabObjectList();
    }

    /**
     * True when the id appears in the cached nearby list; false when that list is empty or not yet
     * loaded.
     */
    public static boolean hasInNearby(long id) {
        return HomeAgentDataManager.hasInNearby(id);
    }

    public static void recycle() {
        // Drops tab data, callbacks and cached user lists in both managers; a later response
        // rebuilds its list from empty.
        HomeAgentManager.recycle();
        HomeAgentDataManager.recycle();
    }
}
