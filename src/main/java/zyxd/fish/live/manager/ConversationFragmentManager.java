/*
 * Sets up the message list page: first-show tip, push reminder, shortcut menu, banner and unread
 * badge, each working on a fragment view passed in. getUserPackageInfo is the main data path. One
 * request's result first writes the cached timestamp and chat flag, then feeds, in order, the push
 * reminder, the visitor conversation, the hello entry and the call-record callback. Steps that
 * need an activity take it from ZyBaseAgent.getActivity() and stop quietly when it is null. The
 * call-record callback is one static field, replaced by each setCallRecordCallback call.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.callback.CallbackLong;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.CustomConversationTask;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.AccostAideManActivity;
import zyxd.fish.live.ui.activity.Accost_AideActivity;
import zyxd.fish.live.ui.activity.CallRecordsActivity;
import zyxd.fish.live.ui.activity.visiterActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CircleOrCardImageView;

/**
 * 消息列表页管理类
 */
public class ConversationFragmentManager {
    /**
     * Receives the getK() value from every successful package-info request, or nothing if no
     * callback is set.
     */
    private static CallbackLong callRecordCallback;

    public static void setCallRecordCallback(CallbackLong callback) {
        callRecordCallback = callback;
    }

    /**
     * The tip is hidden first. It is shown only when the cached sex is not 1 and the first-show
     * flag is still false, and the flag is set as soon as it appears, so it shows once.
     */
    public static void showGirlHelloBoy(View fragmentView, int sex) {
        if (fragmentView == null) {
            return;
        }
        ImageView nv_accost_tip = fragmentView.findViewById(R.id.nv_accost_tip);
        nv_accost_tip.setVisibility(View.GONE);
        if (CacheData.INSTANCE.getMSex() == 1) {
            return;
        }
        if (CacheData.INSTANCE.getIsfirstshowaccost()) {
            return;
        }
        nv_accost_tip.setVisibility(View.VISIBLE);
        CacheData.INSTANCE.setIsfirstshowaccost(true);
        nv_accost_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nv_accost_tip.setVisibility(View.GONE);
            }
        });
        // Hides the tip after 5 × 1000 = 5000 ms. If a tap has already hidden it, this just sets
        // GONE again.
        ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                nv_accost_tip.setVisibility(View.GONE);
            }
        }, 5 * 1000);
    }

    /**
     * Opens the system app-details settings screen for a fixed package name, where notifications
     * can be turned on. Any exception from building or starting the intent is caught and printed,
     * and nothing opens when there is no current activity.
     */
    public static void openPush(View fragmentView) {
        fragmentView.findViewById(R.id.start_push).setOnClickListener(v -> {
            try {
                // Create a new intent for opening the app details settings.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", "com.evmerel.bdsxl", null));
                Activity activity = ZyBaseAgent.getActivity();
                if (activity != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the close in cache. doPush keeps the reminder hidden later only while this flag is
     * set and getF() is false.
     */
    public static void closePushDialog(View fragmentView) {
        fragmentView.findViewById(R.id.push_lin_close).setOnClickListener(v -> {
            // Hide the push notification dialog.
            fragmentView.findViewById(R.id.chat_push_lin).setVisibility(View.GONE);
            CacheData.INSTANCE.setIsclosepush(true);
        });
    }

    public static void setMenuClick(View chatFragmentView) {
        // 打招呼
        LinearLayout chat_accost_aide = chatFragmentView.findViewById(R.id.chat_accost_aide);
        // 官方客服
        LinearLayout chat_service_lin = chatFragmentView.findViewById(R.id.chat_service_lin);
        // 谁看我
        LinearLayout chat_who_see_me_lin = chatFragmentView.findViewById(R.id.chat_who_see_me_lin);
        // 通话记录
        LinearLayout chat_call_records_lin = chatFragmentView.findViewById(R.id.chat_call_records_lin);

        // Tags 0–3 select the case in startMenuActivity, so a new menu entry needs both a tag and
        // a matching case.
        View.OnClickListener clickListener = v -> startMenuActivity((int) v.getTag());
        chat_accost_aide.setTag(0);
        chat_accost_aide.setOnClickListener(clickListener);
        chat_service_lin.setTag(1);
        chat_service_lin.setOnClickListener(clickListener);
        chat_who_see_me_lin.setTag(2);
        chat_who_see_me_lin.setOnClickListener(clickListener);
        chat_call_records_lin.setTag(3);
        chat_call_records_lin.setOnClickListener(clickListener);
    }

    /**
     * Does nothing when there is no current activity. In case 0 a cached sex of 1 opens
     * AccostAideManActivity, and any other value opens Accost_AideActivity, each with its own
     * tracking event.
     */
    private static void startMenuActivity(int menuIndex) {
        FragmentActivity act = ZyBaseAgent.getActivity();
        if (act == null) {
            return;
        }
        switch (menuIndex) {
            case 0:
                // 打招呼
                LogUtil.d("上线通知入口点击：性别= " + CacheData.INSTANCE.getMSex());
                if (CacheData.INSTANCE.getMSex() == 1) {// 男
                    AppUtils.startActivity(act, AccostAideManActivity.class, false);
                    AppUtil.trackEvent(act, "click_HiAssistant_InMsgListPage_Male");
                } else {
                    AppUtils.startActivity(act, Accost_AideActivity.class, false);
                    AppUtil.trackEvent(act, "click_HiAssistant_InMsgListPage");
                }
                break;
            case 1:
                // 官方客服
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_ContactCS_InMsgListPage");
                AppUtil.startCustomerWeb(act);
                break;
            case 2:
                // 谁看过我
                AppUtils.startActivity(act, visiterActivity.class, false);
                break;
            case 3:
                // 通话记录
                AppUtils.startActivity(act, CallRecordsActivity.class, false);
                break;
        }
    }

    public static void getUserPackageInfo(View fragmentView) {
        // Only the success path does work. data is logged and then cast to UserMoney, and the
        // cache writes come before the four do-steps so each of them sees the new values.
        RequestManager.requestPkgInfo(null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int datatype, int totalPage) {
                super.onSuccess(data, msg, datatype, totalPage);
                LogUtil.logLogic("获取当前背包信息：" + data.toString());
                UserMoney userMoney = (UserMoney) data;
                // The same getG value goes both into Constants.serverTimeStamp and into
                // CacheDataUtils.
                Constants.serverTimeStamp = userMoney.getG();
                CacheDataUtils.INSTANCE.setTimestamp(userMoney.getG());
                CacheData.INSTANCE.setIschattag(userMoney.getJ());
                doPush(fragmentView, userMoney);
                doVisitor(fragmentView, userMoney);
                doHello(fragmentView, userMoney);
                doCallRecord(fragmentView, userMoney);
            }
        });
    }

    /**
     * With no activity the reminder keeps its current visibility. With notifications enabled it is
     * always hidden. Otherwise it stays hidden only if getF() is false and the user closed it
     * earlier; when getF() is true it shows again even after a close.
     */
    private static void doPush(View fragmentView, UserMoney userMoney) {
        Activity act = ZyBaseAgent.getActivity();
        if (act == null) {
            return;
        }
        boolean enabled = NotificationManagerCompat.from(act).areNotificationsEnabled();
        if (enabled) {
            fragmentView.findViewById(R.id.chat_push_lin).setVisibility(View.GONE);
            return;
        }
        LinearLayout mPushLin = fragmentView.findViewById(R.id.chat_push_lin);
        boolean isclosepush = CacheData.INSTANCE.getIsclosepush();
        if (!userMoney.getF() && isclosepush) {
            // Hide the push notification dialog.
            mPushLin.setVisibility(View.GONE);
        } else {
            // Show the push notification dialog.
            mPushLin.setVisibility(View.VISIBLE);
        }
    }

    private static void doVisitor(View fragmentView, UserMoney userMoney) {
        // The whole package-info object is handed to CustomConversationTask.
        CustomConversationTask.updateConversation(userMoney);
    }

    /**
     * getI() decides whether the hello entry shows, and its unread badge is refreshed only when it
     * is shown.
     */
    private static void doHello(View fragmentView, UserMoney userMoney) {
        LinearLayout chat_accost_aide = fragmentView.findViewById(R.id.chat_accost_aide);
        if (userMoney.getI()) {
            chat_accost_aide.setVisibility(View.VISIBLE);
            updateHelloUnread(fragmentView);
        } else {
            chat_accost_aide.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when no callback is registered; otherwise the callback receives getK().
     */
    private static void doCallRecord(View fragmentView, UserMoney userMoney) {
        if (callRecordCallback != null) {
            callRecordCallback.onBack(userMoney.getK());
        }
    }

    /**
     * chat_banner2 is made visible only for a non-empty list. With an empty list or no activity,
     * it keeps whatever visibility it had. The indicator colours are fixed here, and no autoplay
     * is set.
     */
    public static void loadBanner(View fragmentView) {
        RequestManager.getBannerList(ZyBaseAgent.getActivity(), CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int datatype, int totalPage) {
                super.onSuccess(data, msg, datatype, totalPage);
                bannerList bList = (bannerList) data;
                List<banner> blist = bList.getB();
                if (blist != null && blist.size() > 0) {
                    FragmentActivity activity = ZyBaseAgent.getActivity();
                    if (activity == null) {
                        return;
                    }
                    Banner banner = fragmentView.findViewById(R.id.chat_banner2);
                    banner.setVisibility(View.VISIBLE);
                    IndicatorView indicatorView = new IndicatorView(activity);
                    indicatorView.setIndicatorColor(Color.parseColor("#cccccc")).setIndicatorSelectorColor(Color.WHITE);
                    ChatBannerAdapter adapter = new ChatBannerAdapter(R.layout.banner_img_xml, blist);
                    banner.setIndicator(indicatorView);
                    banner.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Applies only when the cached sex is 0. The count is capped for display: 150 shows "99+", 42
     * shows "42", and 0 or less hides the badge.
     */
    public static void updateHelloUnread(View fragmentView) {
        if (CacheData.INSTANCE.getMSex() != 0) {
            return;
        }
        FrameLayout layout_unread_num = fragmentView.findViewById(R.id.layout_unread_num0);
        int count = CacheData.INSTANCE.getAccost_num();
        if (count > 0) {
            layout_unread_num.setVisibility(View.VISIBLE);
            TextView tv_unread_num = fragmentView.findViewById(R.id.tv_unread_num0);
            if (count > 99) {
                tv_unread_num.setText("99+");
            } else {
                tv_unread_num.setText(AppUtil.toString(count));
            }
        } else {
            layout_unread_num.setVisibility(View.GONE);
        }
    }

    private static class ChatBannerAdapter extends BaseQuickAdapter<banner, BaseViewHolder> {
        public ChatBannerAdapter(int layoutResId) {
            super(layoutResId);
        }

        public ChatBannerAdapter(int layoutResId, List<banner> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, banner banner) {
            Activity activity = ZyBaseAgent.getActivity();
            if (activity == null) {
                return;
            }
            String url = banner.getImg();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            CircleOrCardImageView imageView = helper.getView(R.id.find_banner);
            if (imageView == null) {
                return;
            }
            Glide.with(activity).load(url).into(imageView);

            // Unlike the adapter in ChatTaskManager, this one passes the URL and title through
            // unchanged, with no empty check and no default title.
            imageView.setOnClickListener(v -> {
                AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
                AppUtil.jumpToMyWebPage(activity, banner.getUrl(), banner.getTitle(),
                        false);
            });
        }
    }
}
