package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zyxd.fish.live.manager.FishConfigManager;
import zyxd.fish.live.manager.WxOrder;
import zyxd.fish.live.utils.AppUtil;

/**
 * WeChat pay entry page (base of wxapi.WXPayEntryActivity): tells the user how the payment ended,
 * hands a paid one to the page waiting on WxOrder, then closes; the paying page (recharge) reloads
 * its balance on resume.
 */
public class WxPayBaseActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, FishConfigManager.getWxAppId(), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            handled = api.handleIntent(intent, this);
        } catch (Exception e) {
            LogUtil.logLogic("微信支付回调解析失败：" + e.getMessage());
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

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
