/*
 * Fills in one card of the newcomer list from an OnlineUserInfo through static helpers: avatar,
 * name style, voice badge, online dot, up to three media thumbnails, profile fields and a
 * greet-or-chat button. Tapping a card opens the user's page, stores that user in clickInfo and
 * weakly holds the card's hello image. If updateHello then finds helloState at 1, it marks that
 * user as not greetable and swaps the image. The next loadHello for the same user id copies the
 * flag onto the fresh data and drops clickInfo. The accost flag picks the button's action:
 * sayHello, which clears it on success, or the chat page.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.DynamicInfo;
import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.lang.ref.WeakReference;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.adapter.NewcomerGirlAdapter;
import zyxd.fish.live.trakerpoint.TrackerPoint;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.SoundPoolUtils;

public class NewerGirlManager {
    /**
     * Weakly held, so this static field does not keep a card view alive; it is set on a card tap
     * and cleared by updateHello or by the next tap.
     */
    private static WeakReference<ImageView> clickHelloRef;
    /**
     * The user last tapped or greeted. loadHello consumes it when that user id is bound again, so
     * a greet state changed elsewhere survives a rebind with fresh data.
     */
    private static OnlineUserInfo clickInfo;
    private static View.OnClickListener onClickListener;
    private static Activity listenerActivity;
    /**
     * Corner radius in pixels for thumbnails, computed once from 12 dip by updatePic; zero means
     * it is not yet computed.
     */
    private static int radius;

    public static void click(Activity activity, NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        // The listener is shared by every row of one page and finds the row's data through the
        // view tag. It is built again for a new page, so a card never opens from a closed one.
        if (onClickListener == null || listenerActivity != activity) {
            listenerActivity = activity;
            onClickListener = v -> {
                if (clickHelloRef != null) {
                    clickHelloRef.clear();
                    clickHelloRef = null;
                }
                // The tag holds the OnlineUserInfo set at the last bind, so the shared listener
                // always opens the user now shown on this card.
                clickInfo = (OnlineUserInfo) v.getTag();
                //记录搭讪中的状态
                ImageView hello = v.findViewById(R.id.homeNewerGirlHello);
                // Any earlier reference was cleared above, so only the most recently tapped card
                // can be repainted by updateHello.
                clickHelloRef = new WeakReference<>(hello);

                MFGT.INSTANCE.gotoUserInfoActivity(v.getContext(), clickInfo.getUserId());
                AppUtil.trackEvent(activity, "click_FemaleInfo_InNewTab_InHomepage");
                TrackerPoint.Singleton.INSTANCE.getInstance().track("CLICK_HOMEPAGE_COVER", "NearPersonGirlAdapter-点击首页封面", true);
            };
        }
        // Set on every bind because a recycled holder may now show a different user.
        vh.parent.setTag(info);
        vh.parent.setOnClickListener(onClickListener);
    }

    public static void loadIcon(Activity activity, NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        GlideUtil.loadRound(activity, vh.icon, info.getAvatar());
    }

    public static void loadName(NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        vh.name.setText(info.getName());
        // Verified takes precedence over vip, so a user who is both gets the SVip style.
        if (info.getVerified()) {
            AppUtils.setTextViewStylesSVip(vh.name);
        } else if (info.getVip()) {
            AppUtils.setTextViewStyles(vh.name);
        } else {
            AppUtils.setTextViewStylesBlack(vh.name);
        }
    }

    public static void loadVoice(NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        vh.voiceParent.setVisibility(View.GONE);
        // The duration gets a trailing double quote, e.g. a voice time of 15 becomes 15''. Without
        // a voice URL the badge stays hidden from the reset above.
        if (!TextUtils.isEmpty(info.getVoiceUrl())) {
            //显示语音介绍
            vh.voice.setText(info.getVoiceTime() + "''");
            vh.voiceParent.setVisibility(View.VISIBLE);
        }
    }

    public static void loadOnlineState(NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        // Hidden first because the holder is reused; only the exact string compared below shows
        // the dot, and any other or empty value leaves it hidden.
        vh.onlineView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.getOnlineState())) {
            String s = info.getOnlineState();
            if ("在线".equals(s)) {
                //在线状态
                vh.onlineView.setVisibility(View.VISIBLE);
            }
        }
    }


    public static void loadHello(Activity activity, NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {

        //搭讪中的同意，修改界面状态
        if (clickInfo != null && info.getUserId() == clickInfo.getUserId()) {
            LogUtil.logLogic("更新当前的搭讪信息：" + clickInfo.getName());
            info.setAccost(clickInfo.getAccost());
            // Cleared so the carried-over flag is applied once, on the first rebind of that user.
            clickInfo = null;
        }

        // A greetable user gets a hi icon whose art depends on whether the viewer's gender is 1;
        // otherwise the chat icon is shown.
        if (info.getAccost()) {
            if (AppUtil.getUserGender() == 1L) {
                vh.hello.setBackgroundResource(R.mipmap.ui_four_home_new_icon_hi);
            } else {
                vh.hello.setBackgroundResource(R.mipmap.ui_four_home_new_icon_hi_girl);
            }
        } else {
            vh.hello.setBackgroundResource(R.mipmap.ui_four_home_new_icon_messages);
        }

        // The lambda captures this bind's info and vh, and each rebind installs a new one, so a
        // tap always acts on the user currently shown.
        vh.hello.setOnClickListener(v -> {
            if (info.getAccost()) {
                //搭讪
                clickInfo = info;
                AppUtils.setViewClickableTime(vh.hello, 1000);
                sayHello(activity, vh, info);
            } else {
                startChatPage(activity, vh, info);
            }
        });
    }

    private static void startChatPage(Activity activity, NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        AppUtil.trackEvent(activity, "click_PrivateChatBT_InNewComerpage_Male");
        IMNAgent.startChatActivity(activity, String.valueOf(info.getUserId()), info.getName(), info.getAvatar());
    }

    private static void sayHello(Activity activity, NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        // The callback runs for every result, but only a result of 1 changes the card.
        PersonaHomeManager.sendMsgDaSanBack(activity, info.getUserId(), 0, result -> {
            // Cleared whatever the result.
            Constants.isDaSanIngHome = false;
            if (result == 1) {
                // On result 1 the flag is cleared on the bound data, and on clickInfo when it is
                // the same user, so both this card and a later rebind show the chat icon and the
                // next tap opens chat.
                info.setAccost(false);
                if (clickInfo != null && clickInfo.getUserId() == info.getUserId()) {
                    clickInfo.setAccost(false);
                }
                vh.hello.setBackgroundResource(R.mipmap.ui_four_home_new_icon_messages);
                // Vibration only when the viewer's gender is 0.
                if (AppUtil.getUserGender() == 0L) {
                    SoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
                }
            }
        });
    }

    /**
     * Applies a greet result recorded in Constants.helloState to the last tapped card. When it is
     * 1, clickInfo loses its accost flag, so the next loadHello of that user copies false, and a
     * still-living hello image switches to the chat icon at once.
     */
    public static void updateHello() {
        if (Constants.helloState == 1) {
            if (clickInfo != null) {
                clickInfo.setAccost(false);
                LogUtil.logLogic("设置不能搭讪：");
            }
            if (clickHelloRef != null) {
                ImageView imageView = clickHelloRef.get();
                if (imageView != null) {
                    imageView.setBackgroundResource(R.mipmap.ui_four_home_new_icon_messages);
                }
            }
        }
        // Reset on every call so one result is applied only once; the card reference is dropped
        // whatever the state was.
        Constants.helloState = -1;
        if (clickHelloRef != null) {
            clickHelloRef.clear();
            clickHelloRef = null;
        }
    }

    /**
     * Fills up to three thumbnail slots in order: the featured video, then dynamics, then photos,
     * skipping empty URLs. Example: a video plus dynamics [a, "", b, c] puts the video in slot 1,
     * a in 2 and b in 3; c raises count to 4, which updatePic ignores, and the check after the
     * loop shows the strip and returns before photos. With nothing to show, count stays 0 and the
     * strip stays hidden.
     */
    public static void loadPic(Activity activity, NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        // Everything is hidden first because the holder is reused, so slots from a previous user
        // never linger.
        vh.picOne.setVisibility(View.GONE);
        vh.picTwo.setVisibility(View.GONE);
        vh.picThree.setVisibility(View.GONE);
        vh.videoOne.setVisibility(View.GONE);
        vh.videoTwo.setVisibility(View.GONE);
        vh.videoThree.setVisibility(View.GONE);
        vh.picParent.setVisibility(View.GONE);
        int count = 0;

        //先处理视频
        if (!TextUtils.isEmpty(info.getWellChosenVideoUrl())) {
            // The video always takes slot 1 and is passed type 3, which adds the video marker.
            count = 1;
            updatePic(activity, vh, info.getWellChosenVideoUrl(), count, 3);
        }

        if (info.getDynamics().size() > 0) {
            for (DynamicInfo d : info.getDynamics()) {
                // Reached once three slots plus one extra item are counted; later items are not
                // looked at.
                if (count > 3) {
                    vh.picParent.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(d.getUrl())) {
                    continue;
                }
                count++;
                updatePic(activity, vh, d.getUrl(), count, d.getType());
            }
            if (count > 3) {
                vh.picParent.setVisibility(View.VISIBLE);
                return;
            }
        }

        // Photos only fill slots left over and are drawn as type 2, so they never get the video
        // marker.
        if (info.getPhotos().size() > 0) {
            for (String photo : info.getPhotos()) {
                if (count > 3) {
                    vh.picParent.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(photo)) {
                    continue;
                }
                count++;
                updatePic(activity, vh, photo, count, 2);
            }
        }

        // Reached only when at most three slots were filled.
        if (count > 0) {
            vh.picParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws url into slot 1, 2 or 3 as a rounded image; type 3 also shows that slot's video
     * marker, and any other index draws nothing.
     */
    private static void updatePic(Activity activity, NewcomerGirlAdapter.VH vh, String url, int index, int type) {
        // Cached in the static field, so the pixel value from the first activity is reused for
        // later ones.
        if (radius == 0) {
            radius = AppUtil.dip2px(activity, 12);
        }
        url = AppUtil.getUrlPath(activity, url);
        if (index == 1) {
            if (type == 3) {
                vh.videoOne.setVisibility(View.VISIBLE);
            }
            vh.picOne.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundRectangle(activity, vh.picOne, url, radius);
        } else if (index == 2) {
            if (type == 3) {
                vh.videoTwo.setVisibility(View.VISIBLE);
            }
            vh.picTwo.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundRectangle(activity, vh.picTwo, url, radius);
        } else if (index == 3) {
            if (type == 3) {
                vh.videoThree.setVisibility(View.VISIBLE);
            }
            vh.picThree.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundRectangle(activity, vh.picThree, url, radius);
        }
    }

    /**
     * Resets both info blocks, sets the signature, then fills the block chosen by the viewer's
     * gender: 1 uses loadBasInfoGirl, any other value loadBasInfoBoy. The real badge is set last,
     * after loadBasInfoGirl hides it, so a level of 1 alone decides its visibility.
     */
    public static void loadBaseInfo(NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        vh.homeNewerTagParentBoy.setVisibility(View.GONE);
        vh.homeNewerTagParentGirl.setVisibility(View.GONE);
        vh.sign.setText(info.getSignature());

        //年龄 city  job income
        if (AppUtil.getUserGender() == 1L) {
            //针对女性展示
            loadBasInfoGirl(vh, info);
        } else {
            loadBasInfoBoy(vh, info);
        }
        //是否实名
        vh.real.setVisibility(info.getLevel() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Age is always shown; height, job and tag each appear with their divider only when present,
     * height only when above zero.
     */
    private static void loadBasInfoGirl(NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        vh.height.setVisibility(View.GONE);
        vh.heightLine.setVisibility(View.GONE);
        vh.profession.setVisibility(View.GONE);
        vh.professionLine.setVisibility(View.GONE);
        vh.tag.setVisibility(View.GONE);
        vh.tagLine.setVisibility(View.GONE);
        vh.real.setVisibility(View.GONE);
        vh.age.setText(info.getAge() + "岁");
        int heightInt = info.getHeight();
        if (heightInt > 0) {
            vh.height.setText(heightInt + "cm");
            vh.height.setVisibility(View.VISIBLE);
            vh.heightLine.setVisibility(View.VISIBLE);
        }
        String job = info.getJob();
        if (!TextUtils.isEmpty(job)) {
            vh.profession.setText(job);
            vh.profession.setVisibility(View.VISIBLE);
            vh.professionLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(info.getTag())) {
            vh.tag.setText(info.getTag());
            vh.tag.setVisibility(View.VISIBLE);
            vh.tagLine.setVisibility(View.VISIBLE);
        }
        vh.homeNewerTagParentGirl.setVisibility(View.VISIBLE);
    }

    /**
     * Age is always shown; address, income and job each appear with their divider only when
     * non-empty, and ageBoyLine shows only together with the address.
     */
    private static void loadBasInfoBoy(NewcomerGirlAdapter.VH vh, OnlineUserInfo info) {
        vh.addressBoy.setVisibility(View.GONE);
        vh.ageBoyLine.setVisibility(View.GONE);
        vh.incomeBoy.setVisibility(View.GONE);
        vh.incomeBoyLine.setVisibility(View.GONE);
        vh.professionBoy.setVisibility(View.GONE);
        vh.professionBoyLine.setVisibility(View.GONE);

        String address = info.getAddress();
        if (!TextUtils.isEmpty(address)) {
            vh.addressBoy.setText(address);
            vh.addressBoy.setVisibility(View.VISIBLE);
            vh.ageBoyLine.setVisibility(View.VISIBLE);
        }
        vh.ageBoy.setText(info.getAge() + "岁");
        String income = info.getIncome();
        if (!TextUtils.isEmpty(income)) {
            vh.incomeBoy.setText(income);
            vh.incomeBoy.setVisibility(View.VISIBLE);
            vh.incomeBoyLine.setVisibility(View.VISIBLE);
        }
        String job = info.getJob();
        if (!TextUtils.isEmpty(job)) {
            vh.professionBoy.setText(job);
            vh.professionBoy.setVisibility(View.VISIBLE);
            vh.professionBoyLine.setVisibility(View.VISIBLE);
        }
        vh.homeNewerTagParentBoy.setVisibility(View.VISIBLE);
    }
}
