package zyxd.fish.live.ui.activity;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import zyxd.fish.live.manager.WxOrder;
import zyxd.fish.live.utils.AppUtil;

/**
 * WeChat pay entry page (base of wxapi.WXPayEntryActivity): reads WeChat's answer as the entry page
 * does, tells the user how the payment ended, hands a paid one to the page waiting on WxOrder, then
 * closes; the paying page (recharge) reloads its balance on resume.
 */
public class WxPayBaseActivity extends WxLoginBaseActivity {

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.logLogic("微信支付回调：" + resp.getType() + " code:" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                AppUtil.showToast(this, "支付成功");
                WxOrder.onPaid();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                AppUtil.showToast(this, "支付已取消");
            } else {
                AppUtil.showToast(this, "支付失败");
            }
        }
        finish();
    }
}
