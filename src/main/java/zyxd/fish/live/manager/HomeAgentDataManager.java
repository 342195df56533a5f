/*
 * Loads online users for the home tabs and keeps one cached list and one listener per tab in four
 * fixed slots. requestData sends the request; on success parseData maps the tab id to a slot,
 * rebuilds the list on page 1 or merges later pages by user id, then notifies that slot's
 * MsgCallback with the server total. Page-1 responses also push two status flags to
 * updateHomeHelloCallback and hand the response to HomeManager when getMSex() is 0. All state is
 * static, so callers share these lists until recycle empties the slots.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.callback.CallbackIntBoolean;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.ToastUtil;

public class HomeAgentDataManager {
    /**
     * Slots 0 to 3 hold the well-chosen, recommend, nearby and newcomer listeners; Arrays.asList
     * gives a fixed-size list, so slots may be set or nulled but never added or removed.
     */
    private static List<MsgCallback> callbackList = Arrays.asList(null, null, null, null);
    /**
     * Cached user lists in the same slot order; a slot stays null until its first successful
     * response.
     */
    private static List<List<OnlineUserInfo>> dataList = Arrays.asList(null, null, null, null);
    private static CallbackIntBoolean updateHomeHelloCallback;

    public static List<OnlineUserInfo> getWellChosenList() {
        return dataList.get(0);
    }

    public static List<OnlineUserInfo> getRecommendList() {
        return dataList.get(1);
    }

    public static List<OnlineUserInfo> getNearbyList() {
        return dataList.get(2);
    }

    public static List<OnlineUserInfo> getNewcomerList() {
        return dataList.get(3);
    }

    public static void setUpdateHomeHelloCallback(CallbackIntBoolean callback) {
        updateHomeHelloCallback = callback;
    }

    public static void setWellChoseBack(MsgCallback back) {
        callbackList.set(0, back);
    }

    public static void setRecommendBack(MsgCallback back) {
        callbackList.set(1, back);
    }

    public static void setNearbyBack(MsgCallback back) {
        callbackList.set(2, back);
    }

    public static void setNewcomerBack(MsgCallback back) {
        callbackList.set(3, back);
    }

    /**
     * 加载在线用户
     */
    public static void requestData(final Activity context, final int tabId, final int currentPage, List<Integer> location, boolean isReset) {
        // tabId and currentPage are captured by the callback so the response is filed under the
        // tab and page that asked for it; a failure only shows a toast and leaves the cache
        // unchanged.
        RequestOnlineUserBean online = new RequestOnlineUserBean(AppUtil.getUserId(), tabId, currentPage, location, isReset);
        LogUtil.logLogic("请求在线用户：" + online.toString());
        RequestManager.requestLineUser(context, online, null, new RequestBack() {
            @Override
            public void onFail(String msg, int tag, int code) {
                super.onFail(msg, tag, code);
                LogUtil.logLogic("请求在线用户：失败");
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int tag, int code) {
                super.onSuccess(data, msg, tag, code);
                LogUtil.logLogic("请求在线用户：成功");
                // The cast assumes the success payload is a RespondOnlineUserList.
                parseData(context, (RespondOnlineUserList) data, tabId, currentPage);
            }
        });
    }

    private static void parseData(Activity context, RespondOnlineUserList respond, int tabId, int page) {
        int userPos = getPosition(tabId);
        // getD() is the total handed to the listener; getA() must be non-null, since its size is
        // logged.
        int total = respond.getD();
        List<OnlineUserInfo> list = respond.getA();
        List<OnlineUserInfo> uList = dataList.get(userPos);
        LogUtil.logLogic("请求在线用户 成功数：" + list.size());
        // The slot's list is created once, so later pages append to the same list object the
        // getters return.
        if (uList == null) {
            uList = new ArrayList<>();
            dataList.set(userPos, uList);
        }
        List<OnlineUserInfo> newList = list;
        // Page 1 discards cached entries and passes the new batch through DataUtil.randomUserData
        // before storing it.
        if (page == 1) {
            uList.clear();
            newList = DataUtil.randomUserData(list);
        }
        // The empty check, not the page number, picks the path: after page 1 the list is always
        // empty, and a later page also takes initData if earlier responses stored nothing.
        if (uList.size() == 0) {
            initData(uList, newList, userPos, total, page, tabId);
        } else {
            updateData(uList, newList, userPos, total);
        }
        // Only page 1 updates verification, the status flags and the home dialogs.
        if (page == 1) {
            updateActivityData(context, respond, page);
        }
    }

    /**
     * 首次加载数据
     */
    private static void initData(List<OnlineUserInfo> list, List<OnlineUserInfo> newList, int userPos, int total, int page, int tabId) {
        //去掉重复的
        List<OnlineUserInfo> userInfos = new ArrayList<>();
        // Keeps the first user of each id within the batch; ids 7, 9, 7 become 7, 9.
        for (OnlineUserInfo user : newList) {
            LogUtil.logLogic("首次加载，新的的用户：" + user.getName());
            if (userInfos.size() == 0) {
                userInfos.add(user);
            } else {
                boolean adding = false;
                for (OnlineUserInfo user1 : userInfos) {
                    if (user.getUserId() == user1.getUserId()) {
                        adding = true;
                        LogUtil.logLogic("首次加载，重复的用户：" + user.getName());
                        break;
                    }
                }
                if (!adding) {
                    userInfos.add(user);
                }
            }
        }
        //添加小广告
        if (HomeAgent.isShowHomeBanner() && tabId != HomeAgent.getWellChosenTabIndex()) {
            //如果是精选不显示banner
            OnlineUserInfo userInfo = AppUtil.getEmptyOnlineUserInfo();
            // A placeholder item carrying the banners goes to the head of the list, even when no
            // users follow; the check compares tabId with HomeAgent's well-chosen tab index.
            List<banner> bn = HomeAgent.getHomeBanner();
            if (bn != null && bn.size() > 0) {
                userInfo.setBannerList(bn);
                LogUtil.logLogic("请求在线用户 添加banner");
                //新的数据加入头
                list.add(0, userInfo);
            }
        }
        // The listener gets the server total when users were added, -1 on an empty page 1, and no
        // call on an empty later page.
        if (userInfos.size() > 0) {
            //加入在线新的
            list.addAll(userInfos);
            MsgCallback back = callbackList.get(userPos);
            if (back != null) {
                LogUtil.logLogic("请求在线用户 回调");
                back.onUpdate(total);
            }
        } else if (page == 1) {
            MsgCallback back = callbackList.get(userPos);
            if (back != null) {
                LogUtil.logLogic("请求在线用户 回调");
                back.onUpdate(-1);
            }
        }
    }

    public static boolean hasInNearby(long userId) {
        List<OnlineUserInfo> list = getNearbyList();
        if (list != null && list.size() > 0) {
            for (OnlineUserInfo info : list) {
                if (info.getUserId() == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新数据
     */
    private static void updateData(List<OnlineUserInfo> list, List<OnlineUserInfo> newList, int userPos, int total) {
        // Each incoming user is checked against entries already cached, banner placeholder
        // included, but not against others in the same batch; the listener fires with total only
        // if at least one user was appended.
        LogUtil.logLogic("请求在线用户:更新");
        List<OnlineUserInfo> userInfos = new ArrayList<>();
        for (OnlineUserInfo user : newList) {
            boolean adding = false;
            for (OnlineUserInfo user1 : list) {
                if (user.getUserId() == user1.getUserId()) {
                    adding = true;
                    break;
                }
            }
            if (!adding) {
                userInfos.add(user);
            }
        }
        if (userInfos.size() > 0) {
            //加入在线新的
            list.addAll(userInfos);
            LogUtil.logLogic("请求在线用户 回调1");
            MsgCallback back = callbackList.get(userPos);
            if (back != null) {
                LogUtil.logLogic("请求在线用户 回调2");
                back.onUpdate(total);
            } else {
                LogUtil.logLogic("请求在线用户 回调3");
            }
        }
    }

    public static void recycle() {
        // Sets each slot to null instead of removing it, since the fixed-size lists reject removal
        // and later set calls need all four slots.
        for (int i = 0; i < callbackList.size(); i++) {
            callbackList.set(i, null);
        }
        for (int i = 0; i < dataList.size(); i++) {
            dataList.set(i, null);
        }
    }

    /**
     * 更新其他数据
     */
    private static void updateActivityData(Activity context, RespondOnlineUserList respond, int page) {
        // Runs only when getMSex() returns 0; other values skip verification, the status flags and
        // HomeManager.
        if (CacheData.INSTANCE.getMSex() == 0) {
            LogUtil.d("认证--cityFragment-是否弹认证弹框-" + respond.getF());
            LogUtil.logLogic("认证--cityFragment-是否弹认证弹框-" + respond.getF() + "_招呼：" + respond.getE() + "_通知：" + respond.getG() + "_currentPage:" + page + "_" + Thread.currentThread().getName());
            AppUtil.updateIsVerifyGirl(context, respond.getF());
            if (page == 1) {
                // Tag 1 carries getE() and tag 2 carries getG(); this page check repeats the
                // caller's, which only passes page 1.
                updateHello(respond.getE(), 1);
                updateHello(respond.getG(), 2);
                // 首页弹框：实名认证、新人奖励、悬浮窗权限
                HomeManager.getInstance().init(context, respond);
            }
        }
    }

    /**
     * 更新消息状态
     */
    private static void updateHello(boolean status, int tag) {
        // With no callback registered the flag is dropped.
        if (updateHomeHelloCallback != null) {
            updateHomeHelloCallback.onBack(status, tag);
        }
    }

    private static int getPosition(int tabId) {
        // Maps server tab ids to slots: 5 to 0, 1 to 1, 2 and 4 to 2, 3 to 3; any other id falls
        // back to slot 0.
        int pos = 0;
        switch (tabId) {
            case 3:
                pos = 3;
                break;
            case 5:
                pos = 0;
                break;
            case 1:
                pos = 1;
                break;
            case 2:
            case 4:
                pos = 2;
                break;
        }
        return pos;
    }
}
