/*
 * Runs the VIP page. onCreate wires PayManager's result callbacks, the two payment choices and the
 * open button, then loads the VIP packages into a row of tappable views. Selection lives in
 * checked (the package) and payType (the channel), and pay() reads both. PayManager receives this
 * page's onCreate, onResume and onDestroy. Both channels report back through onPaid, which records
 * a success and redraws the status line; onResume also rebuilds that line from CacheData.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.GoodsInfo;
import com.callenia.baselibrary.bean.RechargeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.PayManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * VIP member centre: my VIP / SVIP state, the VIP packages (recharge list type 1: c days, d yuan)
 * and paying for the chosen one (Alipay, or WeChat); the state reloads when coming back.
 */
public class VipMemberCenterActivity extends MyBaseActivity {

    /** Recharge list type of the VIP packages. */
    private static final int GOODS_TYPE_VIP = 1;
    /**
     * Channel ids serve both as the callback key given to PayManager and as the pay type sent with
     * the request.
     */
    private static final int PAY_WECHAT = 11, PAY_ALIPAY = 15;
    /**
     * The package that pay() buys; it is null until showGoods picks one, and it stays null when
     * the list is empty.
     */
    private GoodsInfo checked;
    private int payType = PAY_ALIPAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_member_center);
        initTitle("会员中心");
        PayManager.onCreate();
        PayManager.setPayCallBack(PAY_ALIPAY, result -> onPaid(result));
        PayManager.setPayCallBack(PAY_WECHAT, result -> onPaid(result));
        TextView aliPay = findViewById(R.id.vipPayAli);
        TextView wxPay = findViewById(R.id.vipPayWx);
        aliPay.setOnClickListener(v -> choosePay(PAY_ALIPAY));
        wxPay.setOnClickListener(v -> choosePay(PAY_WECHAT));
        // Alipay is selected at start to match payType's initial value, so the highlight and the
        // field agree.
        choosePay(PAY_ALIPAY);
        findViewById(R.id.vipOpenBt).setOnClickListener(v -> pay());
        findViewById(R.id.vipAgreement).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(this, 8));
        loadGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onResume();
        // The status is rebuilt on every resume, so cache values changed while the page was hidden
        // show on return.
        bindState();
    }

    private void bindState() {
        CacheData c = CacheData.INSTANCE;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String text;
        // SVIP is checked first, so a user who is both sees only the SVIP expiry. Date reads the
        // expiry values as milliseconds since the epoch.
        if (c.isSVip()) {
            text = "SVIP 会员，" + format.format(new Date(c.getSvipExpirationTime())) + " 到期";
        } else if (c.isVip()) {
            text = "VIP 会员，" + format.format(new Date(c.getVipExpirationTime())) + " 到期";
        } else {
            text = "你还不是会员";
        }
        ((TextView) findViewById(R.id.vipState)).setText(text);
    }

    private void loadGoods() {
        RequestManager.requestRechargeInfo(CacheData.INSTANCE.getMUserId(), "VipMemberCenter", GOODS_TYPE_VIP, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // If the page is closing, or the answer is of another type, it is dropped before
                // any view is touched.
                if (isFinishing() || !(data instanceof RechargeInfo)) return;
                showGoods((RechargeInfo) data);
            }
        });
    }

    private void showGoods(RechargeInfo info) {
        LinearLayout parent = findViewById(R.id.vipGoodsParent);
        // Old rows and the old choice are cleared, so a reload starts from scratch.
        parent.removeAllViews();
        checked = null;
        // A null package list leaves the row empty and checked null, so pay() asks the user to
        // choose.
        if (info.getA() == null) return;
        for (GoodsInfo goods : info.getA()) {
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setPadding(8, 24, 8, 24);
            item.setText(goods.getC() + "天\n¥" + goods.getD());
            // The package rides in the view's tag, so the click and check() can find it without an
            // index.
            item.setTag(goods);
            item.setOnClickListener(v -> check(parent, (GoodsInfo) v.getTag()));
            // A width of 0 with weight 1 gives every package an equal share of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(8, 0, 8, 0);
            parent.addView(item, lp);
            if (checked == null || goods.getI() == 1) checked = goods;
        }
        // Highlights the chosen package; with no packages there are no rows to mark.
        check(parent, checked);
    }

    private void check(LinearLayout parent, GoodsInfo goods) {
        checked = goods;
        for (int i = 0; i < parent.getChildCount(); i++) {
            TextView item = (TextView) parent.getChildAt(i);
            // The comparison is by reference, so a row is on only when it holds the very object
            // chosen; passing null turns every row off.
            boolean on = item.getTag() == goods;
            item.setBackgroundColor(on ? 0xFFF3E5F5 : 0xFFF5F5F5);
            item.setTextColor(on ? 0xFFBC37BC : 0xFF666666);
        }
    }

    private void choosePay(int type) {
        payType = type;
        ((TextView) findViewById(R.id.vipPayAli)).setTextColor(type == PAY_ALIPAY ? 0xFFBC37BC : 0xFF999999);
        ((TextView) findViewById(R.id.vipPayWx)).setTextColor(type == PAY_WECHAT ? 0xFFBC37BC : 0xFF999999);
    }

    private void pay() {
        if (checked == null) {
            AppUtil.showToast(this, "请选择会员套餐");
            return;
        }
        // The flag is reset before each request, and only onPaid with result 1 sets it again, so
        // it reflects this payment alone.
        CacheData.INSTANCE.setRechargeVipSuccess(false);
        // Passes the chosen package's A together with the selected channel.
        PayManager.request(this, checked.getA(), payType);
    }

    private void onPaid(int result) {
        // Only result 1 counts as success; any other result just redraws the status.
        if (result == 1) {
            CacheData.INSTANCE.setRechargeVipSuccess(true);
            AppUtil.showToast(this, "开通成功");
        }
        bindState();
    }

    @Override
    protected void onDestroy() {
        // PayManager's lifecycle, begun in onCreate, ends here before super.onDestroy.
        PayManager.onDestroy();
        super.onDestroy();
    }
}
