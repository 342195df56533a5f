/*
 * Sets up the tab strip at the top of the home fragment. Each enabled tab among well-chosen,
 * recommend, nearby and newcomer has a selected and an unselected label, collected in that fixed
 * order into parallel lists together with the tab's configured id. List position i is treated as
 * pager page i, so taps on unselected labels, the default-tab pass and pager swipes all go through
 * updateTitleTab, which toggles labels, stores i in Constants.homeFraTabIndex, moves the pager and
 * refreshes the filter icon and text banner. The filter icon opens SiftDialogManager for the id at
 * that stored index, and two taps on the selected well-chosen label within two seconds post a
 * refresh event.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.eventbus.EventData;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.MFGT;

public class HomeParentFraManager {
    /**
     * Tap count and first-tap time for the well-chosen double tap; being static, they are shared
     * by every strip set up through clickTitleTab and persist between calls.
     */
    private static int clickWellChoseCount = 0;
    private static long clickWellChoseTime = 0;

    /**
     * Expects mView to contain the strip's views and homeViewPager to hold one page per enabled
     * tab in the same order; an enabled tab's views are used without null checks, and each call
     * registers another page-change callback.
     */
    public static void clickTitleTab(Activity context, View mView, ViewPager2 homeViewPager) {
        List<Integer> tabIdList = new ArrayList<>();
        List<TextView> checkList = new ArrayList<>();
        List<TextView> unCheckList = new ArrayList<>();
        //搜索
        if (InitConfig.OPEN_SEARCH) {
            ImageView homeSearch = mView.findViewById(R.id.homeSearch2);
            if (homeSearch != null) {
                LogUtil.logLogic("消息提醒：搜索");
                homeSearch.setVisibility(View.VISIBLE);
                homeSearch.setOnClickListener(v -> {
                    LogUtil.logLogic("消息提醒：点击");
                    MFGT.INSTANCE.gotoSearchActivity(context);
                });
            }
        }
        //精选
        if (HomeAgent.getWellChosenTabIndex() != 0) {
            TextView wellChoseCheck = mView.findViewById(R.id.wellChosenCheck);
            TextView wellChoseUnCheck = mView.findViewById(R.id.wellChosenUnCheck);
            wellChoseCheck.setText(HomeAgent.getWellChosenTabTitle());
            wellChoseUnCheck.setText(HomeAgent.getWellChosenTabTitle());
            checkList.add(wellChoseCheck);
            unCheckList.add(wellChoseUnCheck);

            // The id is stored at the same position as the tab's labels, which is how the filter
            // dialog later finds the id of the selected tab.
            tabIdList.add(HomeAgent.getWellChosenTabIndex());

            View wellChoseTabParent = mView.findViewById(R.id.wellChoseTabParent);
            wellChoseTabParent.setVisibility(View.VISIBLE);
            // 两秒内再次点击精选则刷新
            wellChoseCheck.setOnClickListener(view -> {
                // The listener sits on the selected label, so only taps while well-chosen is
                // already showing count. Example: taps at 0 ms and 1500 ms give a span of 1500,
                // within 2000, so the refresh event is posted; taps at 0 ms and 3000 ms post
                // nothing.
                if (clickWellChoseCount == 0) {
                    clickWellChoseCount += 1;
                    clickWellChoseTime = System.currentTimeMillis();
                    return;
                }
                LogUtil.logLogic("点击精选刷新");
                long span = System.currentTimeMillis() - clickWellChoseTime;
                if (span <= 2000) {
                    Constants.isWellChosenPage = true;
                    EventData ed = new EventData(3);
                    EventBus.getDefault().post(ed);
                }
                // Both values reset after every second tap, refresh or not, so the next tap starts
                // a new pair.
                clickWellChoseTime = 0;
                clickWellChoseCount = 0;
            });
        }
        //推荐
        if (HomeAgent.getRecommendTabIndex() != 0) {
            TextView recommendCheck = mView.findViewById(R.id.recommendCheck);
            TextView recommendUnCheck = mView.findViewById(R.id.recommendUnCheck);
            recommendCheck.setText(HomeAgent.getRecommendTabTitle());
            recommendUnCheck.setText(HomeAgent.getRecommendTabTitle());
            checkList.add(recommendCheck);
            unCheckList.add(recommendUnCheck);

            tabIdList.add(HomeAgent.getRecommendTabIndex());

            View recommendTabParent = mView.findViewById(R.id.recommendTabParent);
            recommendTabParent.setVisibility(View.VISIBLE);
        }
        //附近
        if (HomeAgent.getNearbyTabIndex() != 0) {
            TextView nearbyCheck = mView.findViewById(R.id.nearbyCheck);
            TextView nearbyUnCheck = mView.findViewById(R.id.nearbyUnCheck);
            nearbyCheck.setText(HomeAgent.getNearbyTabTitle());
            nearbyUnCheck.setText(HomeAgent.getNearbyTabTitle());
            checkList.add(nearbyCheck);
            unCheckList.add(nearbyUnCheck);

            tabIdList.add(HomeAgent.getNearbyTabIndex());

            View nearbyTabParent = mView.findViewById(R.id.nearbyTabParent);
            nearbyTabParent.setVisibility(View.VISIBLE);

        }

        //新人：
        if (HomeAgent.getNewcomerTabIndex() != 0) {
            TextView newComCheck = mView.findViewById(R.id.newcomerCheck);
            TextView newComUnCheck = mView.findViewById(R.id.newcomerUnCheck);
            newComCheck.setText(HomeAgent.getNewcomerTabTitle());
            newComUnCheck.setText(HomeAgent.getNewcomerTabTitle());
            checkList.add(newComCheck);
            unCheckList.add(newComUnCheck);

            tabIdList.add(HomeAgent.getNewcomerTabIndex());

            View nameComParent = mView.findViewById(R.id.newcomerTabParent);
            nameComParent.setVisibility(View.VISIBLE);
        }

        final LinearLayout siftIconParent = mView.findViewById(R.id.siftIconParent);
        showSift(context, siftIconParent, tabIdList);
        LinearLayout tvBannerParent = mView.findViewById(R.id.tvBannerParent);

        // Selection listeners go on the unselected labels, which are the ones visible for tabs not
        // currently shown.
        for (TextView tv : unCheckList) {
            tv.setOnClickListener(v -> {
                updateTitleTab(homeViewPager, checkList, unCheckList, (TextView) v, siftIconParent, tvBannerParent);
            });
        }
        //控制页面展示
        for (int ii = 0; ii < tabIdList.size(); ii++) {
            if (tabIdList.get(ii) == HomeAgent.getDefaultShowHomeTabId()) {
                updateTitleTab(homeViewPager, checkList, unCheckList, unCheckList.get(ii), siftIconParent, tvBannerParent);
            }
        }

        // Keeps the strip in step with the pager; the page position indexes unCheckList, so the
        // pager must not have more pages than enabled tabs.
        homeViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtil.logLogic("当前滑动的页面是：" + position);
                updateTitleTab(homeViewPager, checkList, unCheckList, unCheckList.get(position), siftIconParent, tvBannerParent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Finds v among the unselected labels by view id; the match at index i shows its selected
     * label and every other tab shows unselected. If v matches none, all tabs show unselected and
     * the pager does not move.
     */
    private static void updateTitleTab(ViewPager2 homeViewPager, List<TextView> checkList, List<TextView> unCheckList, TextView v, LinearLayout siftIconParent, LinearLayout tvBannerParent) {
        for (int i = 0; i < checkList.size(); i++) {
            TextView checkTv = checkList.get(i);
            TextView unCheckTv = unCheckList.get(i);
            if (unCheckTv.getId() == v.getId()) {
                LogUtil.logLogic("当前选中的 click position:" + i);
                // The recommend label passes the recommend id and any other label the newcomer id;
                // updateSift reads it only for the recommend and newcomer labels and hides the
                // icon otherwise.
                updateSift(v, siftIconParent, v.getId() == R.id.recommendUnCheck ? HomeAgent.getRecommendTabIndex() : HomeAgent.getNewcomerTabIndex());
                checkTv.setVisibility(View.VISIBLE);
                unCheckTv.setVisibility(View.GONE);
                Constants.homeFraTabIndex = i;
                homeViewPager.setCurrentItem(i);
                updateHomeBannerTv(tvBannerParent, v);
            } else {
                checkTv.setVisibility(View.GONE);
                unCheckTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载筛选弹框
     */
    private static void showSift(Activity context, LinearLayout siftIconParent, List<Integer> tabIdList) {
        // When the filter icon is turned off, its container is hidden and gets no click listener.
        if (!SiftDialogManager.showSiftIcon()) {
            siftIconParent.setVisibility(View.GONE);
            return;
        }
        siftIconParent.setOnClickListener(v -> {
            setSiftClick(context, tabIdList, siftIconParent);
        });
    }

    /**
     * @param tabIdList      tab类型
     * @param siftIconParent 父控件
     */
    private static void setSiftClick(Activity context, List<Integer> tabIdList, LinearLayout siftIconParent) {
        // homeFraTabIndex is a list position, so it must be below the number of enabled tabs; with
        // three tabs an index of 3 opens nothing.
        if (Constants.homeFraTabIndex < tabIdList.size()) {

            SiftDialogManager.show(context, tabIdList.get(Constants.homeFraTabIndex)
                    , siftIconParent.findViewById(R.id.siftIcon));
        }
    }

    /**
     * 更新筛选view的状态
     */
    private static void updateSift(TextView v, LinearLayout siftIconParent, int resultTabId) {
        // The third parameter receives the tab's configured id from updateTitleTab, and that
        // id is passed to getCheckState. The filter icon shows only on the recommend and
        // newcomer tabs: black when the state is 0, yellow otherwise.
        if (!SiftDialogManager.showSiftIcon()) {
            return;
        }
        int showTabId = v.getId();
        if (showTabId == R.id.recommendUnCheck || showTabId == R.id.newcomerUnCheck) {
            siftIconParent.setVisibility(View.VISIBLE);
            int state = SiftDialogManager.getCheckState(resultTabId);
            ImageView siftIcon = siftIconParent.findViewById(R.id.siftIcon);
            if (siftIcon == null) return;
            LogUtil.logLogic("更新筛选状态：" + state + "_tabId:" + resultTabId);
            if (state == 0) {
                siftIcon.setBackgroundResource(R.mipmap.ui_four_sift_icon_black);
            } else {
                siftIcon.setBackgroundResource(R.mipmap.ui_four_sift_icon_yellow);
            }
        } else {
            siftIconParent.setVisibility(View.GONE);
        }
    }

    /**
     * 更新首页banner view
     *
     * @param v banner内容 0-精选 1-推荐 2-附近  3-新人
     */
    private static void updateHomeBannerTv(LinearLayout tvBannerParent, View v) {
        // Only the recommend, nearby and newcomer labels load a banner, as types 1, 2 and 3 with
        // UI state 1; the well-chosen label loads nothing and sets UI state 0, and
        // Constants.isWellChosenPage follows whether well-chosen is the tab shown.
        int showTabId = v.getId();
        if (showTabId == R.id.recommendUnCheck) {
            Constants.isWellChosenPage = false;
            TvBannerManager.getInstance().load(tvBannerParent, 1);
            TvBannerManager.getInstance().updateUiState(1);
        } else if (showTabId == R.id.nearbyUnCheck) {
            Constants.isWellChosenPage = false;
            TvBannerManager.getInstance().load(tvBannerParent, 2);
            TvBannerManager.getInstance().updateUiState(1);
        } else if (showTabId == R.id.newcomerUnCheck) {
            Constants.isWellChosenPage = false;
            TvBannerManager.getInstance().load(tvBannerParent, 3);
            TvBannerManager.getInstance().updateUiState(1);
        }
        if (showTabId == R.id.wellChosenUnCheck) {
            Constants.isWellChosenPage = true;
            TvBannerManager.getInstance().updateUiState(0);
        }
    }

}
