/*
 * Binds one newcomer-list entry held in a NewcomerGirlAdapter.VH from an OnlineUserInfo. Most
 * binding is forwarded to NewerGirlManager. The picture row, the real-person mark and the VIP
 * badge are decided here from the user's gender and the entry's own flags. Each method works on
 * one holder and one info object, so callers can bind fields in any order.
 */
package zyxd.fish.live.loginevent;

import android.app.Activity;
import android.view.View;

import com.callenia.baselibrary.bean.OnlineUserInfo;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.NewcomerGirlAdapter;
import zyxd.fish.live.manager.NewerGirlManager;
import zyxd.fish.live.utils.AppUtil;

public class NewerGirlEvent {
    public static void loadIcon(Activity context, NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.loadIcon(context, v, info);
    }

    public static void loadName(NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.loadName(v, info);
    }

    public static void loadVoice(NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.loadVoice(v, info);
    }

    public static void loadOnlineState(NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.loadOnlineState(v, info);
    }

    public static void loadHello(Activity context, NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.loadHello(context, v, info);
    }

    public static void updateHello() {
        NewerGirlManager.updateHello();
    }

    public static void loadPic(Activity context, NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        // Pictures are loaded only when AppUtil.getUserGender() returns exactly 1. Any other value
        // hides the whole picture container with GONE, so it takes no layout space.
        if (AppUtil.getUserGender() == 1) {
            NewerGirlManager.loadPic(context, v, info);
        } else {
            v.picParent.setVisibility(View.GONE);
        }
    }

    public static void loadBaseInfo(NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.loadBaseInfo(v, info);
    }

    public static void checkReal(NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        // Only a level of exactly 1 shows the real mark. Every other level hides it.
        if (info.getLevel() == 1) {
            v.real.setVisibility(View.VISIBLE);
        } else {
            v.real.setVisibility(View.GONE);
        }
    }

    public static void checkVip(NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        // The badge is hidden first so that an entry with neither flag ends hidden even if the
        // view showed a badge before. A verified entry gets the svip image even when it is also
        // VIP, because verified is checked first. For example, verified true and vip true gives
        // svip.
        v.vipIcon.setVisibility(View.GONE);
        if (info.getVerified()) {
            v.vipIcon.setVisibility(View.VISIBLE);
            v.vipIcon.setBackgroundResource(R.mipmap.ui_four_new_comer_svip);
        } else if (info.getVip()) {
            v.vipIcon.setVisibility(View.VISIBLE);
            v.vipIcon.setBackgroundResource(R.mipmap.ui_four_new_comer_vip);
        }
    }

    public static void clickToUserCentre(Activity context, NewcomerGirlAdapter.VH v, OnlineUserInfo info) {
        NewerGirlManager.click(context, v, info);
    }
}
