/*
 * Shows a recharge screen that loads the user's coin balances and a list of coin packages, lets
 * the user pick one package and one of two payment channels, and hands that pick to PayManager.
 * The screen height is split into sevenths, 2 for the top block, 3 for the content block and 2 for
 * the bottom block, and every child height is derived from those numbers at load time. The chosen
 * package is held in checkGoods and the highlighted views in checkBg and the check*Tv fields;
 * updateCheckBg always calls updateUncheck first, so at most one slot is highlighted. Starting a
 * payment sets isRefresh, which makes onResume re-register the clicks and reload the data, and
 * checkPosition keeps the user's pick across that reload.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.GoodsInfo;
import com.callenia.baselibrary.bean.HtmlInfo;
import com.callenia.baselibrary.bean.RechargeInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.PayManager;
import zyxd.fish.live.manager.RechargeTwoManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class RechargePageTwo extends MyBaseActivity {

    /**
     * Package whose getA() is sent to PayManager.request. It is null until a slot is selected or
     * auto-selected, and the pay button refuses to go on while it is null.
     */
    private GoodsInfo checkGoods;
    /**
     * Views of the highlighted slot, kept so updateUncheck can undo the highlight. They are null
     * when nothing is highlighted.
     */
    private RelativeLayout checkBg;
    private TextView checkRmbTv, checkUnitTv;
    /**
     * payType 11 is the channel the code's comments mark as WeChat and 15 the one marked as
     * Alipay, with 11 as the default. checkPosition is the list index the user last tapped, with
     * -1 meaning no manual pick. It is not reset on a refresh, so the same slot is selected again
     * after a reload.
     */
    private int payType = 11, checkPosition = -1;
    private TextView checkCoinsTv;
    // 是否等待支付
    private boolean isRefresh;
    /**
     * Screen height in pixels. It is read once in initSize and reused while it is non-zero.
     */
    private int sh;
    private int sw;
    /**
     * Block heights derived from sh. Each one is computed only while it is still zero, so every
     * later load reuses the first values.
     */
    private int topH, contentH, bottomH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_view_two);
        AppUtils.setTransBg(this);
        PayManager.onCreate(); // 初始化充值
        // Clears the selection fields and RechargeTwoManager before the first load, so the screen
        // starts with no user pick.
        recycleRes();
        setOnClick();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onResume();
        // Reloads only after a payment request was started from this screen. The flag is cleared
        // first, so one return to the screen triggers exactly one reload.
        if (isRefresh) {
            isRefresh = false;
            setOnClick();
            requestData();
        }
    }

    /**
     * Called again on refresh, where each setOnClickListener simply replaces the listener set
     * before.
     */
    private void setOnClick() {
        backEvent();
        helpEvent();
        rechargeEvent();
        incomeDetailEvent();
        rechargeAgreementEvent();
        connectCustomerEvent();
    }

    // 请求充值服务器数据
    private void requestData() {
        // A null result means the request failed, and only a toast is shown. Otherwise the three
        // blocks are rebuilt in order: top, then content, then bottom.
        RechargeTwoManager.getRechargeData(
                object -> {
                    if (object == null) {
                        ToastUtil.showToast("网络异常，请重试！");
                    } else {
                        RechargeInfo response = (RechargeInfo) object;
                        // 顶部布局
                        loadTopView(response);
                        // 内容充值选项
                        loadContentView(response);
                        // 底部支付
                        loadBottomView();
                    }
                },
                0);
    }

    /**
     * Uses integer division of the height into sevenths. For a 2340 px screen, sh/7 is 334, giving
     * top 668, content 1002 and bottom 668; the 2 px remainder is left unused.
     */
    private void initSize() {
        if (sw == 0) {
            sw = AppUtils.getWidthPx(this);
        }
        if (sh == 0) {
            sh = AppUtils.getHeightPx(this);
        }
        // 7等分设备高度
        int sh7 = sh / 7;
        if (topH == 0) {
            topH = sh7 * 2; // 占比2份
        }
        if (bottomH == 0) {
            bottomH = sh7 * 2; // 占比2份
        }
        if (contentH == 0) {
            contentH = sh7 * 3; // 占比3份
        }
    }

    // 顶部布局
    private void loadTopView(RechargeInfo response) {
        initSize();
        LinearLayout rechargeTopParent = findViewById(R.id.rechargeTopParent);
        rechargeTopParent.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rechargeTopParentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topH);
        rechargeTopParent.setLayoutParams(rechargeTopParentLp);

        // 返回顶部布局
        int topBackH = topH / 3;
        RelativeLayout rechargeBackParent = findViewById(R.id.rechargeTopBackParent);
        LinearLayout.LayoutParams rechargeBackParentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topBackH);
        rechargeBackParent.setLayoutParams(rechargeBackParentLp);

        // 详情信息顶部布局
        int detailInfoParentH = topBackH * 2;
        // With topH 668, the back bar gets 668/3 = 222 and the detail area gets 444. One eighth of
        // that, 55, is taken off, leaving 389 px.
        int minusH = detailInfoParentH / 8; // 多少减去
        int mainDetailInfoParentH = detailInfoParentH - minusH;
        RelativeLayout rechargeDetailInfoParent = findViewById(R.id.rechargeTopDetailParent);
        LinearLayout.LayoutParams rechargeDetailInfoParentLp = (LinearLayout.LayoutParams) rechargeDetailInfoParent.getLayoutParams();
        rechargeDetailInfoParentLp.height = mainDetailInfoParentH;
        rechargeDetailInfoParent.setLayoutParams(rechargeDetailInfoParentLp);

        // The detail area is split evenly between the coin row and its detail row, 194 px each in
        // the 389 example.
        int mainDetailInfoParentHDivide2 = mainDetailInfoParentH / 2;
        LinearLayout rechargeCoinsInfoParent = findViewById(R.id.rechargeCoinsInfoParent);
        LinearLayout.LayoutParams rechargeCoinsInfoParentLp = (LinearLayout.LayoutParams) rechargeCoinsInfoParent.getLayoutParams();
        rechargeCoinsInfoParentLp.height = mainDetailInfoParentHDivide2;
        rechargeCoinsInfoParent.setLayoutParams(rechargeCoinsInfoParentLp);

        LinearLayout rechargeCoinsDetailInfoParent = findViewById(R.id.rechargeCoinsDetailInfoParent);
        LinearLayout.LayoutParams rechargeCoinsDetailInfoParentLp = (LinearLayout.LayoutParams) rechargeCoinsDetailInfoParent.getLayoutParams();
        rechargeCoinsDetailInfoParentLp.height = mainDetailInfoParentHDivide2;
        rechargeCoinsDetailInfoParent.setLayoutParams(rechargeCoinsDetailInfoParentLp);
        TextView rechargeMyCoinsTv = findViewById(R.id.rechargeMyCoinsTv);
        rechargeMyCoinsTv.setText(AppUtil.toString(response.getB()));
        TextView rechargePresentCoinsTv = findViewById(R.id.rechargePresentCoinsTv);
        rechargePresentCoinsTv.setText(AppUtil.toString(response.getC()));
        TextView rechargeVideoExperienceCoinsTv = findViewById(R.id.rechargeVideoExperienceCoinsTv);
        rechargeVideoExperienceCoinsTv.setText(AppUtil.toString(response.getD()));
    }

    // 内容布局
    private void loadContentView(RechargeInfo response) {
        initSize();
        List<GoodsInfo> a = response.getA();
        // A null or empty package list returns before removeAllViews, so any rows from an earlier
        // load stay on screen.
        if (a == null) {
            return;
        }
        int size = a.size();
        if (size == 0) {
            return;
        }
        LinearLayout rechargeContentParent = findViewById(R.id.rechargeContentParent);
        rechargeContentParent.removeAllViews(); // 清除上次布局
        rechargeContentParent.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams rechargeContentParentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, contentH);
        rechargeContentParent.setLayoutParams(rechargeContentParentLp);

        // 每个Item 其中拥有3等份用来放内容和赠送信息
        int itemH = contentH / 3;

        // 赠送金币文本高度
        int rechargeParentH = itemH / 5;
        // With contentH 1002, itemH is 334, rechargeParentH is 66 and the plain content box is
        // 264. checkParentH is 66/3*2 = 44 because the division runs first, so the box with the
        // reward line is 308 px.
        int rechargeParentContentH = rechargeParentH * 4; // 内容占整份的4/5

        int checkParentH = rechargeParentH / 3 * 2; // 选中高度
        int checkParentContentH = rechargeParentContentH + checkParentH;

        // One inflated row holds three slots, and a row is built only at indexes 0, 3, 6 and 9.
        // The i > 9 check stops the loop at 12, so at most four rows and twelve packages appear.
        // Slots two and three are bound only when their index exists: for example, 7 packages give
        // rows 0-2 and 3-5, plus a row with only index 6 bound.
        for (int i = 0; i < size; i++) {
            int mod = i % 3;
            if (mod == 0) { // 一行3个
                if (i > 9) { // 最多展示4行
                    break;
                }
                View inflate = View.inflate(this, R.layout.recharge_view_two_item, null);

                int minIndex = i;
                updateContentView(
                        inflate.findViewById(R.id.rechargeItemOne),
                        itemH,
                        checkParentContentH,
                        rechargeParentContentH,
                        a.get(minIndex),
                        minIndex,
                        rechargeParentH);

                int maxIndex = i + 1;
                if (maxIndex < size) {
                    updateContentView(
                            inflate.findViewById(R.id.rechargeItemTwo),
                            itemH,
                            checkParentContentH,
                            rechargeParentContentH,
                            a.get(maxIndex),
                            maxIndex,
                            rechargeParentH);
                }

                int maxIndex1 = maxIndex + 1;
                if (maxIndex1 < size) {
                    updateContentView(
                            inflate.findViewById(R.id.rechargeItemThree),
                            itemH,
                            checkParentContentH,
                            rechargeParentContentH,
                            a.get(maxIndex1),
                            maxIndex1,
                            rechargeParentH);
                }

                rechargeContentParent.addView(inflate);
            }
        }
    }

    /**
     * Sizes one slot, binds one package to it, decides whether the slot starts selected, and
     * installs the click that selects it. Selection follows call order: position 0 is always
     * selected, then any slot with isDefault == 1 or at checkPosition takes over. The last slot
     * that qualifies wins, and checkGoods follows it. For example, with a default at index 2 and a
     * user pick at index 4, index 4 ends highlighted.
     */
    private void updateContentView(View parent,
                                   int itemH,
                                   int checkParentContentH,
                                   int rechargeParentContentH,
                                   GoodsInfo data,
                                   int position,
                                   int rechargeParentH) {
        // 充值Item布局（每个筹码）
        FrameLayout rechargeItemParent = parent.findViewById(R.id.rechargeItemParent);
        rechargeItemParent.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams rechargeItemParentLp = (LinearLayout.LayoutParams) rechargeItemParent.getLayoutParams();
        rechargeItemParentLp.height = itemH;
        rechargeItemParent.setLayoutParams(rechargeItemParentLp);

        // 充值内容布局（含赠送金币）
        FrameLayout contentParent = parent.findViewById(R.id.rechargeItemContentRewardsParent);
        FrameLayout.LayoutParams contentParentLp = (FrameLayout.LayoutParams) contentParent.getLayoutParams();
        contentParentLp.height = checkParentContentH;
        contentParent.setLayoutParams(contentParentLp);

        // 充值内容布局（不含赠送金币）
        FrameLayout contentParent2 = parent.findViewById(R.id.rechargeItemContentNormalParent);
        FrameLayout.LayoutParams contentParent2Lp = (FrameLayout.LayoutParams) contentParent2.getLayoutParams();
        contentParent2Lp.height = rechargeParentContentH;
        contentParent2.setLayoutParams(contentParent2Lp);

        TextView rechargeRewardsTv = parent.findViewById(R.id.rechargeRewardsTv);
        // Only packages with the first-recharge flag show the reward line, sized to
        // rechargeParentH. All other packages hide it with GONE.
        boolean isFirstRecharge = data.getE();
        if (isFirstRecharge) { // 首冲
            rechargeRewardsTv.setVisibility(View.VISIBLE);
            String rewardsText = "首充送" + data.getG() + "金币";
            rechargeRewardsTv.setText(rewardsText);

            FrameLayout.LayoutParams rechargeRewardsTvLp = (FrameLayout.LayoutParams) rechargeRewardsTv.getLayoutParams();
            rechargeRewardsTvLp.height = rechargeParentH;
            rechargeRewardsTv.setLayoutParams(rechargeRewardsTvLp);
        } else {
            rechargeRewardsTv.setVisibility(View.GONE);
        }

        // 具体多少金币
        int coins = data.getC();
        TextView rechargeCoinsTv = parent.findViewById(R.id.rechargeCoinsTv);
        rechargeCoinsTv.setText(AppUtil.toString(coins));
        // 充值多少钱
        int rmb = data.getD();
        String rmbText = rmb + "元";
        TextView rechargeRmbTv = parent.findViewById(R.id.rechargeRmbTv);
        rechargeRmbTv.setText(rmbText);
        // 是否默认
        int isDefault = data.getI();
        // Position 0 qualifies on every load, so a non-empty list always leaves some package in
        // checkGoods.
        if (position == 0 || isDefault == 1) { // 默认
            checkGoods = data;
            updateCheckBg(parent);
        } else { // 非默认
            if (checkPosition > -1 && checkPosition == position) { // 用户已选中此项
                checkGoods = data;
                updateCheckBg(parent);
            } else {
                RelativeLayout rechargeItemCheckBg = parent.findViewById(R.id.rechargeItemCheckBg);
                rechargeItemCheckBg.setVisibility(View.GONE);
            }
        }
        LogUtil.logLogic("是否是选中的默认的：" + data.getI() + " " + data.getD());
        // A tap stores the package and its position before redrawing, so a later reload re-selects
        // this slot through checkPosition.
        parent.setOnClickListener(v -> {
            checkGoods = data;

            // 记录点击位置，方便用户选择金币后数据刷新时使用默认选中状态
            checkPosition = position;

            updateCheckBg(parent);
        });
    }

    /**
     * Removes the previous highlight first, then stores this slot's views so the next selection
     * can undo them.
     */
    private void updateCheckBg(View parent) {
        updateUncheck();
        checkBg = parent.findViewById(R.id.rechargeItemCheckBg);
        checkBg.setVisibility(View.VISIBLE);
        checkRmbTv = parent.findViewById(R.id.rechargeRmbTv);
        checkRmbTv.setTextColor(Color.parseColor("#B857F4"));
        checkUnitTv = parent.findViewById(R.id.rechargeUnit);
        checkUnitTv.setTextColor(Color.parseColor("#B857F4"));
        checkCoinsTv = parent.findViewById(R.id.rechargeCoinsTv);
        checkCoinsTv.setTextColor(Color.parseColor("#B857F4"));
    }

    /**
     * Restores the #333333 text colour and nulls each field, so a second call in a row does
     * nothing.
     */
    private void updateUncheck() {
        if (checkBg != null) {
            checkBg.setVisibility(View.GONE);
            checkBg = null;
        }
        if (checkRmbTv != null) {
            checkRmbTv.setTextColor(Color.parseColor("#333333"));
            checkRmbTv = null;
        }

        if (checkCoinsTv != null) {
            checkCoinsTv.setTextColor(Color.parseColor("#333333"));
            checkCoinsTv = null;
        }

        if (checkUnitTv != null) {
            checkUnitTv.setTextColor(Color.parseColor("#333333"));
            checkUnitTv = null;
        }
    }

    // 底部布局
    private void loadBottomView() {
        // With bottomH 668, the plate and the pay area get 334 each and the title and method rows
        // get 167 each. The confirm area gets 2 * 111 = 222 and the agreement row gets 111.
        initSize();
        LinearLayout bottomParent = findViewById(R.id.rechargeBottomParent);
        LinearLayout.LayoutParams bottomParentLp = (LinearLayout.LayoutParams) bottomParent.getLayoutParams();
        bottomParentLp.height = bottomH;
        bottomParent.setLayoutParams(bottomParentLp);

        // 下部分支付内容
        int plateH = bottomH / 2;
        LinearLayout bottomPlate = findViewById(R.id.rechargeBottomPlate);
        LinearLayout.LayoutParams bottomPlateLp = (LinearLayout.LayoutParams) bottomPlate.getLayoutParams();
        bottomPlateLp.height = plateH;
        bottomPlate.setLayoutParams(bottomPlateLp);

        // 支付布局
        LinearLayout bottomPay = findViewById(R.id.rechargeBottomPay);
        LinearLayout.LayoutParams bottomPayLp = (LinearLayout.LayoutParams) bottomPay.getLayoutParams();
        bottomPayLp.height = plateH; // 剩余的都给支付布局 即占50%
        bottomPay.setLayoutParams(bottomPayLp);

        // 支付标题布局
        int bottomPayTitleHeight = plateH / 2;
        LinearLayout rechargePayTitleParent = findViewById(R.id.rechargePayTitleParent);
        LinearLayout.LayoutParams rechargePayTitleParentLp = (LinearLayout.LayoutParams) rechargePayTitleParent.getLayoutParams();
        rechargePayTitleParentLp.height = bottomPayTitleHeight;
        rechargePayTitleParent.setLayoutParams(rechargePayTitleParentLp);

        // 支付方式布局
        LinearLayout rechargePlateParent = findViewById(R.id.rechargePlateParent);
        LinearLayout.LayoutParams rechargePlateParentLp = (LinearLayout.LayoutParams) rechargePlateParent.getLayoutParams();
        rechargePlateParentLp.height = bottomPayTitleHeight;
        rechargePlateParent.setLayoutParams(rechargePlateParentLp);

        // 确定按钮高度
        int bottomConfirmHeight = plateH / 3;
        int bottomConfirmBtH = bottomConfirmHeight * 2;
        LinearLayout rechargeConfirmParent = findViewById(R.id.rechargeConfirmParent);
        LinearLayout.LayoutParams rechargeConfirmParentLp = (LinearLayout.LayoutParams) rechargeConfirmParent.getLayoutParams();
        rechargeConfirmParentLp.height = bottomConfirmBtH;
        rechargeConfirmParent.setLayoutParams(rechargeConfirmParentLp);

        // 协议高度
        LinearLayout rechargeAgreementParent = findViewById(R.id.rechargeAgreementParent);
        LinearLayout.LayoutParams rechargeAgreementParentLp = (LinearLayout.LayoutParams) rechargeAgreementParent.getLayoutParams();
        rechargeAgreementParentLp.height = bottomConfirmHeight;
        rechargeAgreementParent.setLayoutParams(rechargeAgreementParentLp);

        initPayBtView();
    }

    /**
     * Both payment plates use the same item layout. Plate one keeps its inflated icon and label
     * and starts checked; plate two is given the Alipay icon and label and starts unchecked. The
     * stored payType is then applied again, so the user's channel survives a reload.
     */
    private void initPayBtView() {
        LinearLayout rechargePlateOne = findViewById(R.id.rechargePlateOne);
        FrameLayout one1 = rechargePlateOne.findViewById(R.id.rechargePayCheckBg);
        LinearLayout one2 = rechargePlateOne.findViewById(R.id.rechargePayUnCheckBg);
        one1.setVisibility(View.VISIBLE);
        one2.setVisibility(View.GONE);

        LinearLayout rechargePlateTwo = findViewById(R.id.rechargePlateTwo);
        FrameLayout two1 = rechargePlateTwo.findViewById(R.id.rechargePayCheckBg);
        LinearLayout two2 = rechargePlateTwo.findViewById(R.id.rechargePayUnCheckBg);

        ImageView rechargePayIcon = rechargePlateTwo.findViewById(R.id.rechargePayIcon);
        rechargePayIcon.setBackgroundResource(R.mipmap.alipay_icon);
        TextView rechargePayName = rechargePlateTwo.findViewById(R.id.rechargePayName);
        rechargePayName.setText("支付宝支付");

        two1.setVisibility(View.GONE);
        two2.setVisibility(View.VISIBLE);

        // 微信支付
        rechargePlateOne.setOnClickListener(v -> checkWxPay(one1, one2, two1, two2));

        // 支付宝支付
        rechargePlateTwo.setOnClickListener(v -> checkAliPay(one1, one2, two1, two2));

        if (payType == 11) {
            checkWxPay(one1, one2, two1, two2);
        } else if (payType == 15) {
            checkAliPay(one1, one2, two1, two2);
        }
    }

    // 微信支付
    private void checkWxPay(FrameLayout one1, LinearLayout one2, FrameLayout two1, LinearLayout two2) {
        // Each toggle sets all four views, so exactly one plate shows its checked background.
        payType = 11;
        one1.setVisibility(View.VISIBLE);
        one2.setVisibility(View.GONE);
        two1.setVisibility(View.GONE);
        two2.setVisibility(View.VISIBLE);
    }

    // 支付宝支付
    private void checkAliPay(FrameLayout one1, LinearLayout one2, FrameLayout two1, LinearLayout two2) {
        payType = 15;
        one1.setVisibility(View.GONE);
        one2.setVisibility(View.VISIBLE);
        two1.setVisibility(View.VISIBLE);
        two2.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops the selection state and notifies PayManager after the superclass teardown.
        super.onDestroy();
        recycleRes();
        PayManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Clears the selection when the system back closes the screen. The on-screen back in
        // backEvent calls finish instead, leaving the cleanup to onDestroy.
        super.onBackPressed();
        recycleRes();
    }

    /**
     * Resets every selection field and sets checkPosition back to -1. isRefresh and payType are
     * left as they are.
     */
    private void recycleRes() {
        checkBg = null;
        checkGoods = null;
        checkRmbTv = null;
        checkUnitTv = null;
        checkPosition = -1;
        checkCoinsTv = null;
        RechargeTwoManager.destroy();
    }

    private void helpEvent() {
        findViewById(R.id.rechargeQuestions).setOnClickListener(v -> {
            // 常见问题
            new DialogHelper().showRechargeQuestion(this);
        });
    }

    private void backEvent() {
        findViewById(R.id.rechargeBack).setOnClickListener(v -> {
            finish();
        });
    }

    // 点击充值
    private void rechargeEvent() {
        findViewById(R.id.rechargeGotoPay).setOnClickListener(v -> {
            // With no package chosen, for example after an empty list, a tap only shows a toast.
            if (checkGoods == null) {
                ToastUtil.showToast("充值异常，请重新选择");
            } else {
                // The payment goes ahead only when AppUtils.updateViewTime(2000) returns true.
                // isRefresh is set before the request, so coming back to this screen reloads the
                // balances.
                boolean updateViewTime = AppUtils.updateViewTime(2000);
                if (updateViewTime) {
                    isRefresh = true;// 使接口更新
                    if (payType == 11) {
                        PayManager.request(this, checkGoods.getA(), 11); // 微信官方支付
                    } else {
                        PayManager.request(this, checkGoods.getA(), 15); // 支付宝支付
                    }
                }
            }
        });
    }

    // 收益详情
    private void incomeDetailEvent() {
        findViewById(R.id.rechargeIncomeDetail).setOnClickListener(v -> {
            AppUtil.trackEvent(this, "click_IncomeAndExpenditureDetails");
            // Fetches the URL set for the current user and opens its income URL. A failure shows
            // the server's message; a null result or an empty income URL shows the generic
            // load-failure text.
            RequestManager.getHtmlUrl(this, CacheData.INSTANCE.getMUserId(), new RequestBack() {
                @Override
                public void onFail(String msg, int requestId, int page) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(Object object, String msg, int requestId, int page) {
                    if (object != null) {
                        HtmlInfo allUrl = (HtmlInfo) object;
                        String a = allUrl.getIncomeUrl();
                        if (!TextUtils.isEmpty(a)) {
                            AppUtil.openLinkByDefault(RechargePageTwo.this, a, "");
                            return;
                        }
                    }

                    ToastUtil.showToast(getString(R.string.request_loadFail));
                }
            });
        });
    }

    // 联系客服
    private void connectCustomerEvent() {
        findViewById(R.id.rechargeCustomer).setOnClickListener(v -> {
            AppUtil.trackEvent(this, "click_ContactCS_InTopUpPage");
            AppUtil.startCustomerWeb(this);
        });
    }

    // 充值协议
    private void rechargeAgreementEvent() {
        findViewById(R.id.userRechargeAgreement).setOnClickListener(v -> {
            // Opens the agreement page through MFGT with page type 7.
            MFGT.INSTANCE.gotoWebAgentActivity(this, 7);
        });
    }

    private void wxH5() {
    }
}
