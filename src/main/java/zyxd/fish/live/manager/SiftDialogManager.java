/*
 * Drives a filter dialog for home tabs 1 and 3. It overlays a grid of filter options on the
 * activity and lets the user pick one or several. On confirm it stores the picks per tab and posts
 * an EventSift on the EventBus. All state is static and shared: siftInfoList caches the options,
 * clickItemIndexList holds the picks while the dialog is open, and
 * clickItemIndexList1/clickItemIndexList3 keep each tab's confirmed picks. show() copies a tab's
 * confirmed picks into the working list, and confirm runs setTabData, initResult and sendMessage
 * in that order, so the event carries the updated change flag and state.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.SiftInfo;
import com.callenia.baselibrary.eventbus.EventSift;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

public class SiftDialogManager {

    /**
     * Working selection of option indices for the open dialog; initTabCheckData rebuilds it on
     * each show and setTabData empties it on confirm.
     */
    private static final CopyOnWriteArrayList<Integer> clickItemIndexList = new CopyOnWriteArrayList<>();

    /**
     * Confirmed option indices of tab 1; it stays empty until the first show of that tab, which
     * seeds it with index 0.
     */
    private static final CopyOnWriteArrayList<Integer> clickItemIndexList1 = new CopyOnWriteArrayList<>();

    private static final CopyOnWriteArrayList<Integer> clickItemIndexList3 = new CopyOnWriteArrayList<>();
    private static boolean isChangeTab1;//相比于上次进入第1个tab时，有没有变化

    /**
     * Read-once flag: returns true at most once per confirm that changed tab 1, clearing the flag
     * as it reads it; setTabData sets it.
     */
    public static boolean isIsChangeTab1() {
        if (isChangeTab1) {
            isChangeTab1 = false;
            return true;
        }
        return false;
    }


    private static boolean isChangeTab3;//相比于上次进入第3个tab时，有没有变化

    /**
     * Same read-and-clear behaviour for tab 3.
     */
    public static boolean isIsChangeTab3() {
        if (isChangeTab3) {
            isChangeTab3 = false;
            return true;
        }
        return false;
    }

    /**
     * Maps a tab's confirmed indices to option ids via getA. Any tab other than 1 or 3 gets a list
     * holding just 0. The result may be null when the tab has no picks or no options are loaded.
     */
    public static List<Integer> getResultIdList(int tabId) {
        switch (tabId) {
            case 1:
                return getResultIdList(clickItemIndexList1);
            case 3:
                return getResultIdList(clickItemIndexList3);
        }
        List<Integer> list = new ArrayList<>();
        list.add(0);
        return list;
    }


    /**
     * Copied from HomeTabObjectList.getC in initData; when false, a click replaces the selection
     * instead of adding to it.
     */
    private static boolean isCheckbox;


    /**
     * True only when the home tab data exists and its option list (getB) is non-empty, which is
     * the same list show() needs to draw anything.
     */
    public static boolean showSiftIcon() {
        HomeTabObjectList homeTabObjectList = HomeAgent.getHomeTabObjectList();
        if (homeTabObjectList != null) {
            List<SiftInfo> list = homeTabObjectList.getB();
            if (null != list && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loaded once by initData and reused by every later show until clear() sets it back to null.
     */
    private static List<SiftInfo> siftInfoList;

    /**
     * Tab of the dialog last shown; setTabData and initResult act on this tab, not on a passed id.
     */
    private static int mTabIndex = 1;

    /**
     * Measured height of the dialog content, taken on the first show and reused on later shows for
     * the slide-in offset and the half-screen cap.
     */
    private static int height;

    private static int halfHeight;

    /**
     * These hold one of the STATE_ constants below, and initResult advances them.
     */
    private static int hasCheckTab1;//第1个tab，有没有设置筛选
    private static int hasCheckTab3;//第3个tab，有没有设置筛选

    public static void show(Activity activity, int tabId, ImageView siftIcon) {
        // Both calls run before the activity check, so mTabIndex and the working list are updated
        // even when the dialog is not shown.
        initData();
        initTabCheckData(tabId);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null list also covers home data that had no option list, in which case initData stores
        // null.
        if (null == siftInfoList || siftInfoList.size() <= 0) {
            return;
        }

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_sift_view, null);
        //用于阻止事件向下传递
        View siftParent = dialogView.findViewById(R.id.siftParent);
        // Consumes every touch on the overlay so taps do not reach the views under the dialog.
        siftParent.setOnTouchListener((view, motionEvent) -> true);

        TextView siftCheckState = dialogView.findViewById(R.id.siftCheckState);
        if (isCheckbox) {
            siftCheckState.setVisibility(View.VISIBLE);
        } else {
            siftCheckState.setVisibility(View.GONE);
        }


        LinearLayout siftContentParent = dialogView.findViewById(R.id.siftContentParent);

        loadContent(activity, siftContentParent);

        RelativeLayout siftClose = dialogView.findViewById(R.id.siftClose);
        // Close uses type 0, which discards the working picks and leaves the tab's confirmed picks
        // and flags unchanged.
        siftClose.setOnClickListener(v -> removeView(activity, dialogView, 0));

        TextView siftConfirm = dialogView.findViewById(R.id.siftConfirm);
        siftConfirm.setOnClickListener(v -> {
            // removeView with type 1 stores the picks and sets the change flag first; initResult
            // then reads that flag, and sendMessage reads both.
            removeView(activity, dialogView, 1);

            initResult();

            //埋点 点击确定男弹窗
            String eventName = "click_SureBT_Male_InExpectBox";
            AppUtil.trackEvent(activity, eventName);
            sendMessage(tabId, siftIcon);
        });

        // The dialog is added to the activity's content view, which is where removeView later
        // looks it up to detach it.
        activity.addContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        FrameLayout siftContentBg = dialogView.findViewById(R.id.siftContentBg);
        ScrollView siftScroll = dialogView.findViewById(R.id.siftScroll);

        //用于解决列表内容最大高度为屏幕高度一半时，显示不全的问题，所以提前设置一半即可
        if (halfHeight > 0 && height > halfHeight) {
            // On later shows the cached height is known before layout, so the scroll area is
            // capped at half the screen before it is drawn.
            setSiftScrollHeight(siftScroll, halfHeight);
        }

        // height is 0 only before the first measurement, so layout must finish before the cap and
        // the animation can use it.
        if (height == 0) {
            initHeight(activity, siftContentBg, siftScroll);
        } else {
            showAnimation(siftContentBg);
        }
    }

    /**
     * Builds the event for tab 1 or 3 from the state just confirmed; for any other id only the tab
     * id is set, and the check state keeps the EventSift default.
     */
    private static void sendMessage(int tabId, ImageView siftIcon) {
        EventSift sift = new EventSift();

        sift.setTabId(tabId);

        if (1 == tabId) {
            List<Integer> list = getResultIdList(clickItemIndexList1);

            sift.setHasChange(isChangeTab1);
            sift.setCheckState(hasCheckTab1);
            sift.setResultList(list);
        } else if (3 == tabId) {
            List<Integer> list = getResultIdList(clickItemIndexList3);

            sift.setHasChange(isChangeTab3);
            sift.setCheckState(hasCheckTab3);
            sift.setResultList(list);
        }

        // States 1 and 2 both mean a filter has been confirmed at least once; nothing here
        // switches the icon back.
        if (sift.getCheckState() == STATE_HAS_CHECK || sift.getCheckState() == STATE_HAS_UNCHANGE) {
            //筛选条件有设置过
            siftIcon.setBackgroundResource(R.mipmap.ui_four_sift_icon_yellow);
        }

        EventBus.getDefault().post(sift);
    }

    public static int getCheckState(int tabId) {
        // initResult acts on mTabIndex, so this call can advance the state of the tab last shown
        // before the requested tab's value is read.
        initResult();

        if (1 == tabId) {
            return hasCheckTab1;
        } else if (3 == tabId) {
            return hasCheckTab3;
        }
        return STATE_NO_CHECK;
    }

    /**
     * 隐藏弹窗时，更新筛选条件状态
     */
    private static void initResult() {
        // Per-tab state machine: 0 moves to 1 only on a confirm that changed the picks, 1 always
        // moves to 2, and 2 stays. Example: the first changing confirm on tab 1 moves it from 0 to
        // 1, and the next initResult call moves it to 2.
        switch (mTabIndex) {
            case 1:
                if (hasCheckTab1 == STATE_HAS_CHECK) {
                    //筛选条件有变化并且点击了确定
                    hasCheckTab1 = STATE_HAS_UNCHANGE;//更新当前状态为 有设置但是没变化
                } else if (hasCheckTab1 == STATE_NO_CHECK && isChangeTab1) {
                    //没有设置过筛选,触发有变化
                    hasCheckTab1 = STATE_HAS_CHECK;//更新当前状态为 有变化
                }
                break;

            case 3:
                if (hasCheckTab3 == STATE_HAS_CHECK) {
                    //筛选条件有变化并且点击了确定
                    hasCheckTab3 = STATE_HAS_UNCHANGE;//更新当前状态为 有设置但是没变化
                } else if (hasCheckTab3 == STATE_NO_CHECK && isChangeTab3) {
                    //没有设置过筛选,触发有变化
                    hasCheckTab3 = STATE_HAS_CHECK;//更新当前状态为 有变化
                }
                break;
        }
    }

    /**
     * Indices at or past the option count are dropped, so picks stored before the options shrank
     * do not throw. Example: with 3 options, picks [0, 4] give [id of option 0].
     */
    private static List<Integer> getResultIdList(CopyOnWriteArrayList<Integer> cwList) {
        if (cwList.size() > 0 && null != siftInfoList && siftInfoList.size() != 0) {
            int max = siftInfoList.size();
            List<Integer> newList = new ArrayList<>();
            for (Integer index : cwList) {
                if (index < max) {
                    //过滤掉非正常值
                    newList.add(siftInfoList.get(index).getA());
                }
            }
            return newList;
        }
        return null;
    }


    private static void initData() {
        // Returns early when the options are already cached, so fresh home data is picked up only
        // after clear().
        if (null != siftInfoList) {
            return;
        }
        siftInfoList = new ArrayList<>();
        HomeTabObjectList homeTabObjectList = HomeAgent.getHomeTabObjectList();
        if (null != homeTabObjectList) {
            isCheckbox = homeTabObjectList.getC();
            List<SiftInfo> list = homeTabObjectList.getB();
            siftInfoList = null == list ? null : new ArrayList<>(list);
        }
    }

    /**
     * Stores the tab and copies its confirmed picks into the working list; an empty tab list first
     * gets index 0, the default pick.
     */
    private static void initTabCheckData(int tabId) {
        mTabIndex = tabId;
        clickItemIndexList.clear();
        switch (tabId) {
            case 1:
                if (clickItemIndexList1.size() <= 0) {
                    clickItemIndexList1.add(0);//默认是选中不限条件
                }
                clickItemIndexList.addAll(clickItemIndexList1);
                break;
            case 3:
                if (clickItemIndexList3.size() <= 0) {
                    clickItemIndexList3.add(0);//默认是选中不限条件
                }
                clickItemIndexList.addAll(clickItemIndexList3);
                break;
        }
    }


    /**
     * Rebuilds every row from scratch so all cells reflect the working list, with four options per
     * row. Example: 6 options make rows at i = 0 and i = 4, and the second row holds options 4 and
     * 5.
     */
    private static void loadContent(Activity activity, LinearLayout siftContentParent) {
        int size = siftInfoList.size();
        siftContentParent.removeAllViews();
        View tagView;
        ArrayList<SiftInfo> siftInfoListNew = new ArrayList<>(siftInfoList);
        for (int i = 0; i < size; i++) {
            if (i % 4 == 0) {
                tagView = View.inflate(activity, R.layout.tag_view_two, null);

                LinearLayout siftItemParent1 = tagView.findViewById(R.id.siftItemParent1);
                loadItemView(activity, siftContentParent, siftItemParent1, i, siftInfoListNew);
                if ((i + 1) < size) {
                    LinearLayout siftItemParent2 = tagView.findViewById(R.id.siftItemParent2);
                    loadItemView(activity, siftContentParent, siftItemParent2, i + 1, siftInfoListNew);
                }
                if ((i + 2) < size) {
                    LinearLayout siftItemParent3 = tagView.findViewById(R.id.siftItemParent3);
                    loadItemView(activity, siftContentParent, siftItemParent3, i + 2, siftInfoListNew);
                }
                if ((i + 3) < size) {
                    LinearLayout siftItemParent4 = tagView.findViewById(R.id.siftItemParent4);
                    loadItemView(activity, siftContentParent, siftItemParent4, i + 3, siftInfoListNew);
                }
                siftContentParent.addView(tagView);
            }
        }
    }


    /**
     * Each filled slot is made visible and drawn checked or unchecked depending on whether its
     * index is in the working list.
     */
    private static void loadItemView(Activity activity, LinearLayout siftContentParent, LinearLayout siftItemParent, int position, List<SiftInfo> siftInfoList) {
        siftItemParent.setVisibility(View.VISIBLE);

        View siftContentBg = siftItemParent.findViewById(R.id.siftContentBg);
        View siftContentUnCheckBg = siftItemParent.findViewById(R.id.siftContentUnCheckBg);

        TextView siftContent = siftItemParent.findViewById(R.id.siftContent);
        SiftInfo siftInfo = siftInfoList.get(position);
        siftContent.setText(siftInfo.getB());

        if (clickItemIndexList.contains(position)) {
            loadCheck(activity, siftContentParent, siftContentBg, siftContentUnCheckBg, siftContent, position);
        } else {
            loadUnCheck(activity, siftContentParent, siftContentBg, siftContentUnCheckBg, siftContent, position);
        }
    }


    /**
     * Click on a checked cell: with several picks, the cell is unselected in place. As the only
     * pick, the default 0 stays selected, while any other index is replaced by 0 and the grid is
     * redrawn.
     */
    private static void loadCheck(Activity activity, LinearLayout siftContentParent, View siftContentBg, View siftContentUnCheckBg, TextView siftContent, int position) {
        siftContent.setTextColor(Color.parseColor("#ffb857f4"));
        siftContentBg.setVisibility(View.VISIBLE);
        siftContentUnCheckBg.setVisibility(View.GONE);

        siftContentBg.setOnClickListener((v) -> {
            if (clickItemIndexList.size() == 1) {
                //只有一个选项，不能取消选中状态
                if (position ==0) {
                    //默认选中了“不限”，不能取消选中
                } else {
                    clickItemIndexList.clear();
                    clickItemIndexList.add(0);
                    loadContent(activity, siftContentParent);
                }
            } else {
                //有多个选项，可以取消选中状态
                remove(position);
                loadUnCheck(activity, siftContentParent, siftContentBg, siftContentUnCheckBg, siftContent, position);
            }
        });
    }


    private static void loadUnCheck(Activity activity, LinearLayout siftContentParent, View siftContentBg, View siftContentUnCheckBg, TextView siftContent, int position) {
        siftContentBg.setVisibility(View.GONE);
        siftContentUnCheckBg.setVisibility(View.VISIBLE);
        siftContent.setTextColor(Color.parseColor("#ff333333"));
        siftContentUnCheckBg.setOnClickListener((v) -> startLoadCheck(activity, siftContentParent, siftContentBg, siftContentUnCheckBg, siftContent, position));
    }

    /**
     * Index 0, or single-choice mode, replaces the whole selection and redraws. Otherwise a
     * selected default 0 is dropped in favour of the new pick, with a full redraw so cell 0 shows
     * unchecked. If 0 is not selected, the pick is added and only this cell switches.
     */
    private static void startLoadCheck(Activity activity, LinearLayout siftContentParent, View siftContentBg, View siftContentUnCheckBg, TextView siftContent, int position) {
        if (position == 0 || isCheckbox == false) {
            clickItemIndexList.clear();
            clickItemIndexList.add(position);
            loadContent(activity, siftContentParent);
            return;
        }

        if (clickItemIndexList.contains(0)) {
            remove(0);

            clickItemIndexList.add(position);
            loadContent(activity, siftContentParent);
        } else {
            clickItemIndexList.add(position);
            loadCheck(activity, siftContentParent, siftContentBg, siftContentUnCheckBg, siftContent, position);
        }
    }


    /**
     * Waits for the first layout to measure the content, removing the listener at once so this
     * runs a single time; the cap is half the screen height in pixels.
     */
    private static void initHeight(Activity activity, FrameLayout siftContentBg, ScrollView siftScroll) {
        siftContentBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                siftContentBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = siftContentBg.getMeasuredHeight();
                halfHeight = AppUtils.getHeightPx(activity) / 2;
                if (height > halfHeight) {
                    setSiftScrollHeight(siftScroll, halfHeight);
                }
                showAnimation(siftContentBg);
            }
        });
    }

    /**
     * Removes the entries equal to value from the working list, matching by position.
     */
    private static void remove(int value) {
        if (clickItemIndexList.contains(value)) {
            for (int i = 0; i < clickItemIndexList.size(); i++) {
                if (clickItemIndexList.get(i) == value) {
                    clickItemIndexList.remove(i);
                }
            }
        }
    }

    private static void showAnimation(FrameLayout siftContentBg) {
        // Slides the content down over 500 ms, from one full height above its place to its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
        translateAnimation.setDuration(500);
        siftContentBg.startAnimation(translateAnimation);
    }

    private static void setSiftScrollHeight(ScrollView siftScroll, int halfHeight) {
        ViewGroup.LayoutParams params = siftScroll.getLayoutParams();
        params.height = halfHeight;
        siftScroll.setLayoutParams(params);
    }


    /**
     * Detaches the dialog from the content view; type 0 stops there, and any other type stores the
     * picks via setTabData.
     */
    private static void removeView(Activity activity, View dialogSift, int type) {
        ViewGroup localView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (localView != null) {
            localView.removeView(dialogSift);
        }

        if (type == 0) {
            //直接关闭弹窗不处理
            return;
        }

        setTabData();
    }


    /**
     * 记录筛选的条件数据
     */
    private static void setTabData() {
        // The change flag is computed against the old confirmed picks before they are overwritten;
        // the working list is then copied in and cleared.
        switch (mTabIndex) {
            case 1:
                isChangeTab1 = hasChange(clickItemIndexList1);
                clickItemIndexList1.clear();
                if (clickItemIndexList.size() > 0) {
                    clickItemIndexList1.addAll(clickItemIndexList);
                }
                break;
            case 3:
                isChangeTab3 = hasChange(clickItemIndexList3);
                clickItemIndexList3.clear();
                if (clickItemIndexList.size() > 0) {
                    clickItemIndexList3.addAll(clickItemIndexList);
                }
                break;
        }
        clickItemIndexList.clear();
    }

    /**
     * Values for hasCheckTab1 and hasCheckTab3, with their meanings given in the trailing
     * comments.
     */
    private static final int STATE_NO_CHECK = 0;//第一次进入，没设置筛选
    private static final int STATE_HAS_CHECK = 1;//设置了筛选，并且有变化
    private static final int STATE_HAS_UNCHANGE = 2;//设置了筛选，并且没有变化

    /**
     * Compares the working picks with oldList, ignoring order. For a tab still in state 0, picking
     * only the default [0] counts as no change. Example: old [0] and new [2, 3] differ in size,
     * giving true; old [2, 3] and new [3, 2] give false.
     */
    private static boolean hasChange(CopyOnWriteArrayList<Integer> oldList) {
        if (mTabIndex == 1 && hasCheckTab1 == STATE_NO_CHECK) {
            if (clickItemIndexList.size() == 1 && clickItemIndexList.get(0) == 0) {
                return false;//没有变化
            }
        }
        if (mTabIndex == 3 && hasCheckTab3 == STATE_NO_CHECK) {
            if (clickItemIndexList.size() == 1 && clickItemIndexList.get(0) == 0) {
                return false;//没有变化
            }
        }


        if (oldList.size() != clickItemIndexList.size()) {
            LogUtil.logLogic("当前筛选有变化");
            return true;//有变化
        }

        if (clickItemIndexList.size() > 0) {
            for (int index : clickItemIndexList) {
                if (!oldList.contains(index)) {
                    LogUtil.logLogic("当前筛选有变化");
                    return true;//有变化
                }
            }
        }

        return false;//没有变化
    }

    /**
     * Resets the picks, the tab states and the cached options so the next show reloads them; the
     * change flags and the measured height are kept.
     */
    public static void clear() {
        mTabIndex = 1;
        hasCheckTab1 = STATE_NO_CHECK;
        hasCheckTab3 = STATE_NO_CHECK;
        if (null != siftInfoList) {
            siftInfoList.clear();
            siftInfoList = null;
        }
        clickItemIndexList.clear();
        clickItemIndexList1.clear();
        clickItemIndexList3.clear();
    }
}
