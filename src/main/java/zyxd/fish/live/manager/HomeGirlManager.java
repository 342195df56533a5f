/*
 * Binds the click behaviour of home-page girl cards and their greeting button, and remembers the
 * last tapped card so its greeting state can be refreshed afterwards. click attaches one shared
 * listener; the listener reads item, position and activity from the card's tags, opens the
 * profile, and stores the tapped item and greeting view. updateHello, when Constants.helloState is
 * 1, marks that item as no longer greetable and swaps its icon, then clears the stored state.
 * loadHello, on the next bind of the same user, copies the stored accost flag onto the fresh item.
 * The greeting button either sends a greeting through PersonaHomeManager or opens the chat.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.trakerpoint.TrackerPoint;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.SoundPoolUtils;

/*
 * 首页女生的搭讪和行为
 */
public class HomeGirlManager {
    private static WeakReference<ImageView> clickHelloRef; // 当前点击的打招呼的引用View
    // 当前点击的打招呼的信息
    private static OnlineUserInfo clickInfo;
    /**
     * Built on the first click call and reused for every card afterwards.
     */
    private static View.OnClickListener onClickListener;

    public static void click(final Activity act, final FrameLayout mBinding, final OnlineUserInfo item, final int pos) {
        // One listener is built once and shared. The item it acts on comes from the view tag set
        // on each bind; the page opens from the card's own context, as the activity of the first
        // call may be gone by then.
        if (onClickListener == null) {
            onClickListener = view -> {
                // Only the latest tapped card is remembered; any earlier reference is dropped.
                if (clickHelloRef != null) {
                    clickHelloRef.clear();
                    clickHelloRef = null;
                }
                ImageView mHello;
                // The position tag picks the greeting view: position 1 uses homeGirlHi1, any other
                // position, for example 0 or 2, uses homeGirlHi2.
                if (Integer.valueOf(1).equals(view.getTag(R.id.homeGirlHi1))) {
                    mHello = view.findViewById(R.id.homeGirlHi1);
                } else {
                    mHello = view.findViewById(R.id.homeGirlHi2);
                }
                // Kept until loadHello binds the same user id or updateHello runs.
                clickInfo = (OnlineUserInfo) view.getTag();
                clickHelloRef = new WeakReference<>(mHello);
                MFGT.INSTANCE.gotoUserInfoActivity(view.getContext(), clickInfo.getUserId());

                // The homeGirlHi2 key holds the activity stored by click, not a view.
                AppUtil.trackEvent((Activity) view.getTag(R.id.homeGirlHi2), "click_FemaleInfo_InNewTab_InHomepage");

                TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "NearPersonGirlAdapter-点击首页封面", true);
            };
        }
        mBinding.setTag(item);
        // The view ids homeGirlHi1 and homeGirlHi2 serve only as tag keys, holding the position
        // and the activity.
        mBinding.setTag(R.id.homeGirlHi1, pos);
        mBinding.setTag(R.id.homeGirlHi2, act);
        mBinding.setOnClickListener(onClickListener);
    }

    public static void loadHello(final Activity act, final ImageView mHello, final OnlineUserInfo item1) {
        // Matches by user id, then clears clickInfo, so only the first rebind of that user takes
        // over its flag.
        if (clickInfo != null && item1.getUserId() == clickInfo.getUserId()) {
            LogUtil.logLogic("更新当前的搭讪信息：" + clickInfo.getName());
            item1.setAccost(clickInfo.getAccost());
            clickInfo = null;
        }
        // Accost true means the user can still be greeted and shows the hi icon; false means
        // already greeted, shows the online background, and a tap opens the chat.
        if (item1.getAccost()) {
            mHello.setBackgroundResource(R.mipmap.ui_four_home_recommend_icon_hi);
        } else {
            mHello.setBackgroundResource(R.mipmap.ui_four_home_recommend_bg_online);
        }
        mHello.setOnClickListener(v -> {
            if (item1.getAccost()) {
                // Blocks the button for 1000 ms so repeated taps do not send several greetings.
                AppUtils.setViewClickableTime(mHello, 1000);
                sayHello(act, mHello, item1);
            } else {
                startChatPage(act, item1);
            }
        });
    }

    //已打招呼，直接发起私聊
    private static void startChatPage(Activity act, OnlineUserInfo info) {
        AppUtil.trackEvent(act, "click_PrivateChatBT_InNewComerpage_Male");
        IMNAgent.startChatActivity(act, String.valueOf(info.getUserId()), info.getName(), info.getAvatar());
    }

    /**
     * 打招呼
     */
    private static void sayHello(Activity act, ImageView mHello, OnlineUserInfo item) {
        PersonaHomeManager.sendMsgDaSanBack(act, item.getUserId(), 0, result -> {
                    // Cleared on every result, not only on success.
                    Constants.isDaSanIngHome = false;
                    // 1 表示成功
                    if (result == 1) {
                        item.setAccost(false);
                        mHello.setBackgroundResource(R.mipmap.ui_four_home_recommend_bg_online);
                        long userGender = AppUtil.getUserGender();
                        // Only a user gender of 0 gets the vibration.
                        if (userGender == 0) {
                            SoundPoolUtils.getInstance(act, false, true).startVibratorWave();
                        }
                    }
                }
        );
    }

    public static void updateHello() {
        if (Constants.helloState == 1) {
            if (clickInfo != null) {
                clickInfo.setAccost(false);
                LogUtil.logLogic("设置不能搭讪：");
            }
            if (clickHelloRef != null) {
                ImageView iv = clickHelloRef.get();
                if (iv != null) {
                    iv.setBackgroundResource(R.mipmap.ui_four_home_recommend_bg_online);
                }
            }
        }
        // The state and the view reference are cleared on every call, so a repeat call does
        // nothing until helloState is 1 again and another card has been tapped.
        Constants.helloState = -1;
        if (clickHelloRef != null) {
            clickHelloRef.clear();
            clickHelloRef = null;
        }
    }
}
