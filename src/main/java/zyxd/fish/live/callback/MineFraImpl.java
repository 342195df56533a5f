/*
 * Contract for the personal page logic, keeping behaviour out of the screen that calls it. Its
 * members fall into the groups marked by its comments: page setup and loading, the profile header,
 * profile editing, services, other entries, and personal content pages. All members return void.
 * Most take the hosting Activity and a View, so results surface through that view rather than
 * being returned.
 */
package zyxd.fish.live.callback;

import android.app.Activity;
import android.view.View;

import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.callback.CallBackObj;

public interface MineFraImpl {

    // 核心处理
    void initRefreshLayout(Activity context, View view);

    /**
     * The only member that answers through a callback object rather than a view.
     */
    void requestHtml(Activity context, CallBackObj callBackObj);

    void getUserInfo(Activity context, View view);

    /**
     * This member and updateCacheInfo take only a UserInfo, with no Activity or View, so they act
     * on data alone.
     */
    void updateMoneyOrBeautyLvInfo(UserInfo dataObj);

    void updateCacheInfo(UserInfo dataObj);

    void loadUserId(View view);


    // 个人详情头
    void loadIcon(Activity context, View view, UserInfo dataObj);

    /**
     * Header fillers take the target View and the UserInfo to show; only loadIcon also needs the
     * Activity.
     */
    void loadHighQualityIcon(View view, UserInfo dataObj);

    void loadVipIcon(View view, UserInfo dataObj);

    void loadName(View view, UserInfo dataObj);

    void loadBeautyLevel(View view, UserInfo dataObj);

    void loadMoneyLevel(View view, UserInfo dataObj);

    void copyUserId(Activity context, View view);

    void becomeHighQualityOrVip(Activity context, View view, UserInfo dataObj);


    // 个人资料
    void editBaseInfo(Activity context, View view);


    // 个人服务

    void recharge(Activity context, View view, UserInfo dataObj);

    void myAccount(Activity context, View view, UserInfo dataObj);

    void vipPrivilege(Activity context, View view, UserInfo dataObj);

    void guardMe(Activity context, View view, UserInfo dataObj);

    void dailyReward(Activity context, View view, UserInfo dataObj);


    // 个人其他

    void inviteReward(Activity context, View view, UserInfo dataObj);

    void beautySetting(Activity context, View view, UserInfo dataObj);

    void onlineCustomer(Activity context, View view, UserInfo dataObj);

    void goodFriend(Activity context, View view, UserInfo dataObj);

    void reportCentre(Activity context, View view);

    void setting(Activity context, View view, UserInfo dataObj);


    // 个人相关
    void editDetailInfo(Activity context, View view, UserInfo dataObj);

    void myDynamic(Activity context, View view, UserInfo dataObj);

    void myLike(Activity context, View view, UserInfo dataObj);

    void likeMe(Activity context, View view, UserInfo dataObj);

    void videoPage(Activity context, View view, UserInfo dataObj);
}
