/*
 * Shows a seven-day check-in dialog whose layout and item style depend on the VIP and SVIP flags,
 * filled from the day states and coin amounts that TaskManager returns. init picks the root
 * layout, wires the close button and then builds the items with either the plain loader or the VIP
 * loader. Each loader spreads the days over two row containers and, for any day in state 2, turns
 * the tvNewWeekIGet text into a claim button. A claim calls TaskManager.doSign; on success it
 * shows a reward dialog, closes this one and notifies the OnDismissListener, which the close
 * button also notifies.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.MyBaseDialog;

import java.util.HashMap;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.utils.AppUtil;

public class DailySignDialog extends MyBaseDialog {
    private static String TAG = "男号签到弹框：";
    /**
     * Notified after the dialog dismisses itself, either from the close button or after a
     * successful claim; it may stay null.
     */
    private OnDismissListener listener;
    /**
     * Passed to TaskManager.doSign when the user claims; it stays 0 when the dialog is built
     * through the AttributeSet constructor.
     */
    private long userId;
    /**
     * Wherever both tier flags are checked (layout choice, confirm dialog, tracking event), isSVip
     * is tested after or before isVip so that SVIP wins.
     */
    private boolean isSVip;
    private boolean isVip;

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    /**
     * The fields are assigned before init runs so that init sees the tier flags when it chooses
     * the layouts.
     */
    public DailySignDialog(Activity activity, long userId, boolean isSVip, boolean isVip) {
        super(activity);
        this.userId = userId;
        this.isSVip = isSVip;
        this.isVip = isVip;
        init(activity);
    }

    /**
     * Both tier flags stay false here, so init uses the plain layout and the plain item loader.
     */
    public DailySignDialog(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        AppUtils.myPx(activity);
        // Start from the plain layout and replace it in turn; because the SVIP check runs last,
        // SVIP wins when both flags are true.
        View contentView = inflate(activity, R.layout.dialog_new_week_sign_view, null);
        if (isVip) {
            contentView = inflate(activity, R.layout.ui_four_daily_sign_parent_vip, null);
        }
        if (isSVip) {
            contentView = inflate(activity, R.layout.ui_four_daily_sign_parent_svip, null);
        }
        // initClose and the loaders find views by id in whichever layout was chosen, so each of
        // the three layouts needs newWeekClose, the two row containers, tvNewWeekIGet and
        // dailySignTip.
        initContentView(contentView);
        initClose(contentView);
        if (isVip || isSVip) {
            loadSignVipView(activity, contentView);
        } else {
            loadSignView(activity, contentView);
        }
        addView(contentView);
    }

    private void initContentView(View view) {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParam);
        // Returning true consumes every touch that reaches the root view itself, so taps on empty
        // parts of the dialog do not fall through to its parent.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initClose(View contentView) {
        LinearLayout lingWeekClose = contentView.findViewById(R.id.newWeekClose);
        // The tracking event is sent first, and the listener is notified only after dismiss has
        // been called.
        lingWeekClose.setOnClickListener(v -> {
            AppUtil.trackEvent(getContext(), "click_Close_InSignInBox");
            dismiss();
            if (listener != null) {
                LogUtil.logLogic("展示签名提示");
                listener.onDismiss();
            }
        });
    }

    /**
     * Non-VIP item builder: each of the seven days becomes one item, with days 1 to 4 in the first
     * container and days 5 to 7 in the second, each styled by its state.
     */
    private void loadSignView(Activity activity, View view) {
        LogUtil.d("加载签到 item");
        // A missing view, a finishing activity or an empty sign map leaves the containers empty
        // instead of failing.
        if (view == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout contentOne = view.findViewById(R.id.llNewWeekContainerOne);
        LinearLayout contentTwo = view.findViewById(R.id.llNewWeekContainerTwo);
        if (contentOne == null || contentTwo == null) {
            return;
        }
        TextView tvIGet = view.findViewById(R.id.tvNewWeekIGet);
        //签到连续天数
        TextView tvSignDay = view.findViewById(R.id.dailySignTip);
        tvSignDay.setText(String.valueOf(TaskManager.getSignDay()));
        HashMap<String, Integer[]> signMap = TaskManager.getSignInfo();
        if (signMap == null || signMap.size() == 0) {
            return;
        }
        LogUtil.d("即将遍历签到时间：" + signMap.toString());
        // The keys are fixed day names in order, and day is the 1-based position, so 'five' is day
        // 5 and goes to the second container.
        String[] timeKeys = new String[]{"one", "two", "three", "four", "five", "six", "seven"};
        int day = 0;
        for (String key : timeKeys) {
            day++;
            //插入item
            View newWeekView = inflate(activity, R.layout.dialog_new_week_item_view, null);
            if (newWeekView == null) {
                continue;
            }
            newWeekView.setPadding(AppUtils.dip2px(5), 0, 0, 0);
            TextView tvSignDayOne = newWeekView.findViewById(R.id.tvSignDay);
            TextView tvSignGoldOne = newWeekView.findViewById(R.id.tvSignGold);
            LinearLayout linNewSignOne = newWeekView.findViewById(R.id.llNewSign);
            if (tvSignDayOne == null || tvSignGoldOne == null || linNewSignOne == null) {
                continue;
            }

            // A second item is inflated on every pass, but only the one that matches the day's
            // container is added, so each day adds one view.
            View newWeekViewLate = inflate(activity, R.layout.dialog_new_week_item_view, null);
            if (newWeekViewLate == null) {
                continue;
            }
            newWeekViewLate.setPadding(AppUtils.dip2px(5), 0, 0, 0);
            TextView tvSignDayLate = newWeekViewLate.findViewById(R.id.tvSignDay);
            TextView tvSignGoldLate = newWeekViewLate.findViewById(R.id.tvSignGold);
            LinearLayout linNewSignLate = newWeekViewLate.findViewById(R.id.llNewSign);
            if (tvSignDayLate == null || tvSignGoldLate == null || linNewSignLate == null) {
                continue;
            }
            Integer[] signContent = signMap.get(key);
            // A missing or malformed entry returns from the whole method, so the days after it are
            // never shown while the earlier ones stay added.
            if (signContent == null || signContent.length != 2) {
                return;
            }
            int stateSign = signContent[0];//签到状态
            int moneySign = signContent[1];//签到的金币
            // Days 1 to 4 fill the first container. For example, key 'four' gives day 4, shown as
            // 第4天 with '+' and its coin amount.
            if (day <= 4) {
                LogUtil.d("签到时间前三天：" + key + "--状态-" + stateSign + "--金币--" + moneySign);
                tvSignDayOne.setText("第" + day + "天");
                tvSignGoldOne.setText("+" + moneySign);
                contentOne.addView(newWeekView);
            } else {
                LogUtil.d("签到时间后三天：" + key + "--状态-" + stateSign + "--金币--" + moneySign);
                tvSignDayLate.setText("第" + day + "天");
                tvSignGoldLate.setText("+" + moneySign);
                contentTwo.addView(newWeekViewLate);
            }
            // States 0 and 1 both use the unchecked background and differ only in alpha (1 versus
            // 0.5). State 2 uses the checked background, and any other value keeps the layout's
            // defaults.
            switch (stateSign) {
                case 0:
                    LogUtil.d("签到--状态-" + stateSign);
                    if (day <= 4) {
                        linNewSignOne.setAlpha(1f);//透明度
                        linNewSignOne.setBackgroundResource(R.mipmap.ui_four_daily_sign_uncheck_icon);
                        tvSignDayOne.setTextColor(Color.parseColor("#979797"));
                    } else {
                        linNewSignLate.setAlpha(1f);//透明度
                        tvSignDayLate.setTextColor(Color.parseColor("#979797"));
                        linNewSignLate.setBackgroundResource(R.mipmap.ui_four_daily_sign_uncheck_icon);
                    }
                    break;
                case 1:
                    if (day <= 4) {
                        linNewSignOne.setAlpha(0.5f);//透明度
                        tvSignDayOne.setTextColor(Color.parseColor("#979797"));
                        linNewSignOne.setBackgroundResource(R.mipmap.ui_four_daily_sign_uncheck_icon);
                    } else {
                        linNewSignLate.setAlpha(0.5f);//透明度
                        tvSignDayLate.setTextColor(Color.parseColor("#979797"));
                        linNewSignLate.setBackgroundResource(R.mipmap.ui_four_daily_sign_uncheck_icon);
                    }
                    break;
                case 2:
                    if (day <= 4) {
                        linNewSignOne.setAlpha(1f);//透明度
                        linNewSignOne.setBackgroundResource(R.mipmap.ui_four_daily_sign_check_icon);
                    } else {
                        linNewSignLate.setAlpha(1f);//透明度
                        linNewSignLate.setBackgroundResource(R.mipmap.ui_four_daily_sign_check_icon);
                    }
                    // Only a state-2 day wires the claim button. If several days are in state 2,
                    // each call replaces the click listener, so the last one's coin amount is
                    // used.
                    signTvOnClick(tvIGet, stateSign, moneySign, activity);
                    break;
            }
        }
    }

    /**
     * VIP and SVIP item builder: it uses the same key order and early return as the plain builder,
     * but puts days 1 to 3 in the first container and days 4 to 7 in the second.
     */
    private void loadSignVipView(Activity activity, View view) {
        LogUtil.d("加载 Vip 签到 item");
        LinearLayout contentOne = view.findViewById(R.id.llNewWeekContainerOne);
        LinearLayout contentTwo = view.findViewById(R.id.llNewWeekContainerTwo);
        TextView tvIGet = view.findViewById(R.id.tvNewWeekIGet);
        //签到连续天数
        TextView tvSignDay = view.findViewById(R.id.dailySignTip);
        tvSignDay.setText(String.valueOf(TaskManager.getSignDay()));
        HashMap<String, Integer[]> signMap = TaskManager.getSignInfo();
        if (signMap == null || signMap.size() == 0) {
            return;
        }
        LogUtil.d("即将遍历签到时间：" + signMap.toString());
        String[] timeKeys = new String[]{"one", "two", "three", "four", "five", "six", "seven"};
        int day = 0;
        for (String key : timeKeys) {
            day++;
            View newWeekView = inflate(activity, R.layout.dialog_new_week_item_view_vip, null);
            newWeekView.setPadding(AppUtils.dip2px(5), 0, 0, 0);
            TextView tvSignDayOne = newWeekView.findViewById(R.id.tvSignDayVip);
            TextView tvSignGoldOne = newWeekView.findViewById(R.id.tvSignGoldVip);
            ImageView linHookOne = newWeekView.findViewById(R.id.imgSignHookVip);
            LinearLayout linNewSignOne = newWeekView.findViewById(R.id.llNewSignVip);

            View newWeekViewLate = inflate(activity, R.layout.dialog_new_week_item_view_vip, null);
            newWeekViewLate.setPadding(AppUtils.dip2px(5), 0, 0, 0);
            TextView tvSignDayLate = newWeekViewLate.findViewById(R.id.tvSignDayVip);
            TextView tvSignGoldLate = newWeekViewLate.findViewById(R.id.tvSignGoldVip);
            ImageView linHookLate = newWeekViewLate.findViewById(R.id.imgSignHookVip);
            LinearLayout linNewSignLate = newWeekViewLate.findViewById(R.id.llNewSignVip);
            Integer[] signContent = signMap.get(key);
            if (signContent == null || signContent.length != 2) {
                return;
            }
            int stateSign = signContent[0];//签到状态
            int moneySign = signContent[1];//签到的金币
            // With the limit of 3 here, key 'four' gives day 4 and lands in the second container,
            // unlike in the plain builder.
            if (day <= 3) {
                LogUtil.d("签到时间前三天：" + key + "--状态-" + stateSign + "--金币--" + moneySign);
                tvSignDayOne.setText("第" + day + "天");
                tvSignGoldOne.setText("金币x" + moneySign);
                contentOne.addView(newWeekView);
            } else {
                LogUtil.d("签到时间后三天：" + key + "--状态-" + stateSign + "--金币--" + moneySign);
                tvSignDayLate.setText("第" + day + "天");
                tvSignGoldLate.setText("金币x" + moneySign);
                contentTwo.addView(newWeekViewLate);
            }
            // Each state sets the item background, the hook icon, the text colours and the coin
            // label background; only state 1 shows the hook.
            switch (stateSign) {
                case 0:
                    LogUtil.d("VIP 签到--状态-" + stateSign);
                    if (day <= 3) {
                        linNewSignOne.setBackgroundResource(R.drawable.week_sign_bg_vip);
                        linHookOne.setVisibility(View.GONE);
                        tvSignDayOne.setTextColor(getResources().getColor(R.color.black_three));
                        tvSignGoldOne.setTextColor(getResources().getColor(R.color.color_ffe0b1_app));
                        tvSignGoldOne.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    } else {
                        linNewSignLate.setBackgroundResource(R.drawable.week_sign_bg_vip);
                        linHookLate.setVisibility(View.GONE);
                        tvSignDayLate.setTextColor(getResources().getColor(R.color.black_three));
                        tvSignGoldLate.setTextColor(getResources().getColor(R.color.color_ffe0b1_app));
                        tvSignGoldLate.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    }
                    break;
                case 1:
                    if (day <= 3) {
                        linNewSignOne.setBackgroundResource(R.drawable.week_sign_gold_checked_bg_vip);
                        linHookOne.setVisibility(View.VISIBLE);
                        tvSignDayOne.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvSignGoldOne.setTextColor(getResources().getColor(R.color.color_8f7d7d_app));
                        tvSignGoldOne.setBackgroundResource(R.drawable.week_sign_bg_vip1);
                    } else {
                        linNewSignLate.setBackgroundResource(R.drawable.week_sign_gold_checked_bg_vip);
                        linHookLate.setVisibility(View.VISIBLE);
                        tvSignDayLate.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvSignGoldLate.setTextColor(getResources().getColor(R.color.color_8f7d7d_app));
                        tvSignGoldLate.setBackgroundResource(R.drawable.week_sign_bg_vip1);
                    }
                    break;
                case 2:
                    if (day <= 3) {
                        linNewSignOne.setBackgroundResource(R.drawable.week_sign_sure_bg_vip);
                        linHookOne.setVisibility(View.GONE);
                        tvSignDayOne.setTextColor(getResources().getColor(R.color.black_three));
                        tvSignGoldOne.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvSignGoldOne.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    } else {
                        linNewSignLate.setBackgroundResource(R.drawable.week_sign_sure_bg_vip);
                        linHookLate.setVisibility(View.GONE);
                        tvSignDayLate.setTextColor(getResources().getColor(R.color.black_three));
                        tvSignGoldLate.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvSignGoldLate.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    }
                    // As in the plain builder, a state-2 day makes tvIGet claimable, and a later
                    // state-2 day overrides an earlier one.
                    signTvOnClick(tvIGet, stateSign, moneySign, activity);
                    break;
            }
        }
    }

    /**
     * moneySign and stateSign are captured when the listener is set, so a claim uses the values of
     * the day that wired it. doSign's callback treats type 1 as success and any other value as
     * failure.
     */
    private void signTvOnClick(TextView tvIGet, int stateSign, int moneySign, Activity activity) {
        //设置可点击领取签到
        tvIGet.setText("领取");
        tvIGet.setOnClickListener(v -> {
            LogUtil.d("签到点击事件：--状态-" + stateSign + "--金币--" + moneySign);
            signButtonClickDot();
            TaskManager.doSign(activity, userId, type -> {
                if (type == 1) {
                    LogUtil.d("签到成功：改变状态并且关闭弹框");
                    // setClickable(false) stops further taps on tvIGet from starting another
                    // doSign.
                    tvIGet.setClickable(false);
                    tvIGet.setText("已领取");
                    // The reward dialog is created before this one is dismissed, and it is closed
                    // only by its own buttons.
                    showConfirmDialog(moneySign);
                    dismiss();//手动关闭弹框
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } else {//领取失败
                    // On failure this dialog stays open with the claim button still active, so the
                    // user can tap again.
                    AppUtil.showToast(ZyBaseAgent.getActivity(), "领取失败，稍后再领取");
                }
            });
        });
    }

    /**
     * SVIP is checked before VIP here, matching init(). When both flags are true, both the sign
     * layout and this dialog use the SVIP layout.
     */
    private void showConfirmDialog(int moneySign) {
        int layoutId = R.layout.ui_four_daily_confirm;
        if (isSVip) {
            layoutId = R.layout.ui_four_daily_confirm_svip;
        } else if (isVip) {
            layoutId = R.layout.ui_four_daily_confirm_vip;
        }
        YuJDialog dialogSign = new YuJDialog(ZyBaseAgent.getActivity(), layoutId);
        //签到奖励金币
        TextView tvSignDay = (TextView) dialogSign.getItemView(R.id.dailySignRewardsCoins);
        tvSignDay.setText(AppUtil.toString(moneySign));
        tvSignDay = (TextView) dialogSign.findViewById(R.id.dailySignTip);
        // Shows the stored consecutive-day count plus one; for example, a stored 3 is shown as 4.
        tvSignDay.setText(String.valueOf(TaskManager.getSignDay() + 1));
        //关闭事件
        dialogSign.setOnClick(R.id.dailySignClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSign.dismiss();
            }
        });
        dialogSign.setOnClick(R.id.dailySignConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSign.dismiss();
            }
        });
        dialogSign.show();
    }

    /**
     * Sends one tracking event per claim tap, named by tier with SVIP checked first.
     */
    private void signButtonClickDot() {
        if (isSVip) {
            AppUtil.trackEvent(getContext(), "click_SignInBT_SVIP");
        } else if (isVip) {
            AppUtil.trackEvent(getContext(), "click_SignInBT_VIP");
        } else {
            AppUtil.trackEvent(getContext(), "click_SignInBT");
        }
    }

    /**
     * Implemented by the caller to learn when the dialog was closed from inside, either by the
     * close button or by a successful claim.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
