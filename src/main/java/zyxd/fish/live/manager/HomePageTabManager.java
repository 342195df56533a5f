/*
 * Drives the five-slot bottom navigation bar of the home activity. Slots 0, 1, 3 and 4 map to four
 * pages in a ViewPager2 with swiping turned off, and slot 2 opens PublishDynamicPage instead of a
 * page. clickBottom builds the pager and attaches the click handlers, and updateTabView applies
 * the same selection from outside a tap. Both recolour labels, swap icons, record the slot in
 * Constants.bottomTabIndex and unPublishBottomTabIndex, and stop or resume the home video through
 * WellChosenAdapterManager when leaving or entering slot 0. parserPublishDynamic turns a
 * picture-selector result into PublishInfo items and posts them on EventBus.
 */
package zyxd.fish.live.manager;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.MyPagerAdapter;
import zyxd.fish.live.bean.PublishInfo;
import zyxd.fish.live.event.EventPublishDynamic;
import zyxd.fish.live.ui.activity.PublishDynamicPage;
import zyxd.fish.live.ui.fragment.ChatTabFragment;
import zyxd.fish.live.ui.fragment.DynamicFragment;
import zyxd.fish.live.ui.fragment.HomeParentFragment;
import zyxd.fish.live.ui.fragment.MineFragment4;
import zyxd.fish.live.utils.AppUtil;

public class HomePageTabManager {

    /**
     * Selected icons per slot, in the same order as the ImageView list built in clickBottom and
     * updateTabView (home, friend dynamic, publish, message, mine); slot 2 holds the same add icon
     * here and in the unselected list, so the publish button never changes look.
     */
    private static final List<Integer> checkIdList = new ArrayList<>(Arrays.asList(R.mipmap.ui_four_bottom_tab_check_home,
            R.mipmap.ui_four_bottom_tab_check_friend_dynamic,
            R.mipmap.ui_four_tab_icon_add,
            R.mipmap.ui_four_bottom_tab_check_message,
            R.mipmap.ui_four_bottom_tab_check_mine));

    /**
     * Unselected icons, indexed like checkIdList; both lists must keep five entries, since
     * updateIcon reads them with every index of the five-view list.
     */
    private static final List<Integer> uncheckIdList = new ArrayList<>(Arrays.asList(R.mipmap.ui_four_bottom_tab_uncheck_home,
            R.mipmap.ui_four_bottom_tab_uncheck_friend_dynamic,
            R.mipmap.ui_four_tab_icon_add,
            R.mipmap.ui_four_bottom_tab_uncheck_message,
            R.mipmap.ui_four_bottom_tab_uncheck_mine));

    /**
     * Must run after the activity's layout holding the bar and pager is set, since every view is
     * looked up by id and used without a null check; each call creates four new fragments and
     * replaces the pager adapter.
     */
    public static void clickBottom(FragmentActivity activity) {
        final HomeParentFragment homeParentFraGif = new HomeParentFragment();
        final DynamicFragment friendDynamicFrg = new DynamicFragment();
        final ChatTabFragment messageFrg = new ChatTabFragment();
        final MineFragment4 myMsgFrg = new MineFragment4();
        FrameLayout homePageTabParent = activity.findViewById(R.id.homePageTabParent);
        homePageTabParent.setVisibility(View.VISIBLE);

        final ViewPager2 viewPager = activity.findViewById(R.id.homePageViewPage);
        // The pager holds only four pages, so bar slots and page indexes differ by one after the
        // publish slot.
        List<Fragment> fragmentList = Arrays.asList(homeParentFraGif, friendDynamicFrg, messageFrg, myMsgFrg);
        MyPagerAdapter ada = new MyPagerAdapter(activity, fragmentList);
        viewPager.setAdapter(ada);
        // With swiping off, pages change only through setCurrentItem from the bar or from
        // updateTabView.
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(0);


        final TextView homeTv = activity.findViewById(R.id.bottomHomeTv);
        final TextView friendDynamicTv = activity.findViewById(R.id.bottomFriendDynamicTv);
        final TextView myMessageTv = activity.findViewById(R.id.bottomMessageTv);
        final TextView myTitleTv = activity.findViewById(R.id.bottomMyselfTv);
        // The null at index 2 keeps labels aligned with icon slots; the publish slot has no label
        // and updateTitle skips it.
        final List<TextView> tvList = Arrays.asList(homeTv, friendDynamicTv, null, myMessageTv, myTitleTv);

        final ImageView homeIv = activity.findViewById(R.id.bottomHomeIv);
        final ImageView friendDynamicIv = activity.findViewById(R.id.bottomFriendDynamicIv);
        final ImageView myMessageIv = activity.findViewById(R.id.bottomMessageIv);
        final ImageView myIv = activity.findViewById(R.id.bottomMyselfIv);
        final ImageView publishDynamicIv = activity.findViewById(R.id.bottomPublishDynamicIv);
        final List<ImageView> ivList = Arrays.asList(homeIv, friendDynamicIv, publishDynamicIv, myMessageIv, myIv);
        // The bar opens in the state of slot 0, the page shown first.
        updateTitle(tvList, 0);
        updateIcon(ivList, 0);
        for (final ImageView iv : ivList) {
            iv.setOnClickListener(v -> {
                int checkPosition = getCheckPosition(v, ivList);
                // Constants.bottomTabIndex still holds the previous slot here, so this compares
                // old and new: leaving slot 0 stops the video, returning to slot 0 from elsewhere
                // resumes it, and tapping slot 0 while already on it does neither.
                boolean homeTab = Constants.bottomTabIndex == 0;
                if (homeTab && checkPosition != 0) {
                    LogUtil.logLogic("暂停播放视频 homeFra onStop");
                    WellChosenAdapterManager.stopVideo();
                } else {
                    if (!homeTab && checkPosition == 0) {
                        // Written before the resume call, so the index already reads 0 while
                        // onResumeVideo runs; it is written again below for every slot.
                        Constants.bottomTabIndex = checkPosition;
                        LogUtil.logLogic("暂停播放视频 homeFra onResume");
                        WellChosenAdapterManager.onResumeVideo();
                    }
                }

                Constants.bottomTabIndex = checkPosition;
                // Keeps the last slot that shows a page, so a tap on publish leaves it pointing at
                // the page that was showing.
                if (checkPosition != 2) Constants.unPublishBottomTabIndex = checkPosition;
                LogUtil.logLogic("当前点击了位置：" + checkPosition);
                if (checkPosition == 0) DailyLuckAgent.showBoyEnter(activity);
                updateTitle(tvList, checkPosition);
                updateIcon(ivList, checkPosition);
                // Worked mapping: slot 0 goes to page 0, slot 1 to page 1, slot 3 to page 2, slot
                // 4 to page 3; slot 2 moves no page.
                if (checkPosition != 2) {
                    if (checkPosition > 2) {
                        checkPosition -= 1; // 发布动态点击时跳转Activity，第三个位置没有Fragment，所以要减一
                    }
                    viewPager.setCurrentItem(checkPosition);
                    LogUtil.logLogic("当前点击了位置 切换1：" + checkPosition);
                } else {
                    // The publish slot has already been highlighted above, and the pager stays on
                    // its current page.
                    activity.startActivity(new Intent(activity, PublishDynamicPage.class));
                }
            });
        }
    }

    /**
     * Paints the label at position with the selected colour and every other label with the
     * unselected one; null entries are skipped, so the list may hold gaps for slots without a
     * label.
     */
    private static void updateTitle(List<TextView> tvList, int position) {
        for (int i = 0; i < tvList.size(); i++) {
            TextView tv = tvList.get(i);
            if (tv == null) continue;
            if (i == position) {
                tv.setTextColor(Color.parseColor("#28132F"));
            } else {
                tv.setTextColor(Color.parseColor("#B4B4B4"));
            }
        }
    }

    /**
     * Returns the index of the first view whose id equals the tapped view's id, or 0 when none
     * matches, which acts as a tap on the home slot; the bar's ImageViews therefore need distinct
     * ids.
     */
    private static int getCheckPosition(View v, List<ImageView> ivList) {
        int position = 0;
        for (int i = 0; i < ivList.size(); i++) {
            if (ivList.get(i).getId() == v.getId()) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Sets each slot's background from checkIdList or uncheckIdList at the same index, so ivList
     * must hold five non-null views in the lists' order.
     */
    private static void updateIcon(List<ImageView> ivList, int position) {
        for (int i = 0; i < ivList.size(); i++) {
            ImageView iv = ivList.get(i);
            if (i == position) {
                iv.setBackgroundResource(checkIdList.get(i));
            } else {
                iv.setBackgroundResource(uncheckIdList.get(i));
            }
        }
    }

    /**
     * Applies a selection without a tap, with position in slot numbering 0 to 4; it returns early
     * for a null or finishing activity, and for position 2 it only updates highlight and
     * bookkeeping without opening PublishDynamicPage.
     */
    public static void updateTabView(FragmentActivity activity, int position) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        final TextView homeTv = activity.findViewById(R.id.bottomHomeTv);
        final TextView friendDynamicTv = activity.findViewById(R.id.bottomFriendDynamicTv);
        final TextView myMessageTv = activity.findViewById(R.id.bottomMessageTv);
        final TextView myTitleTv = activity.findViewById(R.id.bottomMyselfTv);

        final List<TextView> tvList = Arrays.asList(homeTv, friendDynamicTv, null, myMessageTv, myTitleTv);

        // Labels and icons are recoloured only when every lookup succeeded; otherwise that part is
        // skipped while the rest still runs.
        if (homeTv != null && friendDynamicTv != null && myMessageTv != null && myTitleTv != null) {
            updateTitle(tvList, position);
        }

        final ImageView homeIv = activity.findViewById(R.id.bottomHomeIv);
        final ImageView friendDynamicIv = activity.findViewById(R.id.bottomFriendDynamicIv);
        final ImageView myMessageIv = activity.findViewById(R.id.bottomMessageIv);
        final ImageView myIv = activity.findViewById(R.id.bottomMyselfIv);
        final ImageView publishDynamicIv = activity.findViewById(R.id.bottomPublishDynamicIv);
        final List<ImageView> ivList = Arrays.asList(homeIv, friendDynamicIv, publishDynamicIv, myMessageIv, myIv);
        if (homeIv != null && friendDynamicIv != null && publishDynamicIv != null && myMessageIv != null && myIv != null) {
            updateIcon(ivList, position);
        }
        // Same stop/resume rule as the click handler, comparing the previous slot with the new
        // one.
        boolean homeTab = Constants.bottomTabIndex == 0;
        if (homeTab && position != 0) {
            LogUtil.logLogic("暂停播放视频 homeFra onStop");
            WellChosenAdapterManager.stopVideo();
        } else {
            if (!homeTab && position == 0) {
                Constants.bottomTabIndex = position;
                LogUtil.logLogic("暂停播放视频 homeFra onResume");
                WellChosenAdapterManager.onResumeVideo();
            }
        }
        Constants.bottomTabIndex = position;
        if (position != 2) Constants.unPublishBottomTabIndex = position;
        LogUtil.logLogic("当前点击了位置 ：" + position);
        if (position == 0) {
            DailyLuckAgent.showBoyEnter(activity);
        }
        if (position != 2) {
            ViewPager2 viewPager = activity.findViewById(R.id.homePageViewPage);
            // Without the pager the method ends here, after the constants and video state have
            // already been updated.
            if (viewPager == null) return;
            // Example: position 4 selects page 3, position 3 selects page 2.
            if (position > 2) position -= 1;
            viewPager.setCurrentItem(position);
            LogUtil.logLogic("当前点击了位置 切换2：" + position);
        }
    }

    /**
     * Reads the media chosen in the picture selector from the result Intent, turns it into local
     * paths, and posts one EventPublishDynamic holding a PublishInfo per non-empty path; nothing
     * is posted when the path list is null, empty, or holds only empty paths.
     */
    public static void parserPublishDynamic(Intent data) {
        LogUtil.logLogic("发布动态信息 ");
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList != null) {
            LogUtil.logLogic("发布动态信息 size:" + selectList.size());
        }
        List<String> localPathList = AppUtil.getPhotoLocalPath(selectList);
        if (localPathList == null || localPathList.size() == 0) {
            LogUtil.logLogic("发布动态信息 null");
            return;
        }
        // One type is computed for the whole selection and applied to every item.
        int type = getPathType(selectList);
        List<PublishInfo> infoList = new ArrayList<>();
        for (String path : localPathList) {
            if (TextUtils.isEmpty(path)) continue;
            PublishInfo info = new PublishInfo();
            info.setType(type);
            info.setPath(path);
            infoList.add(info);
            LogUtil.logLogic("发布动态信息 链接：" + path);
        }
        if (infoList.size() > 0) {
            LogUtil.logLogic("发布动态信息 发送");
            EventPublishDynamic ep = new EventPublishDynamic();
            ep.setInfoList(infoList);
            EventBus.getDefault().post(ep);
        }
    }

    // 1 图片，2 视频
    private static int getPathType(List<LocalMedia> list) {
        // Only the first item's MIME type decides: a selection starting with "video/mp4" gives 2
        // for all items, and one starting with "image/jpeg", or with no MIME type, gives 1.
        int type = 1;
        if (list != null && list.size() > 0) {
            LocalMedia lc = list.get(0);
            if (lc != null) {
                String mimeType = lc.getMimeType();
                if (!TextUtils.isEmpty(mimeType)) {
                    if (mimeType.contains("video")) {
                        type = 2;
                    }
                }
            }
        }
        return type;
    }
}
