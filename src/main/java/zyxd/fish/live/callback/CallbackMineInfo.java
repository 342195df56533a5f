/*
 * Callback that hands back a loaded UserInfo object.
 */
package zyxd.fish.live.callback;

import com.callenia.baselibrary.bean.UserInfo;

// 获取用户信息
public interface CallbackMineInfo {
    void onBack(UserInfo info);
}
