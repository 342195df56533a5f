/*
 * Shows the male accost aide's recommended users through the SimpleListActivity hooks. load asks
 * once for the cached user's list and passes it to showPage as one page whose rows carry a "搭讪"
 * button. onAction sends a greeting to the row's user. After the server accepts it, onAction logs
 * an event and relabels that row "已搭讪".
 */
package zyxd.fish.live.ui.activity;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.UserIdRequest;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Accost aide for male users: the recommended online users; "搭讪" greets one of them.
 */
public class AccostAideManActivity extends SimpleListActivity {

    @Override
    protected String pageTitle() {
        return "搭讪助手";
    }

    @Override
    protected String emptyText() {
        return "暂时没有推荐的用户，稍后再来看看吧~";
    }

    @Override
    protected void load(int page) {
        RequestManager.getAccostAideManList(this, new UserIdRequest(CacheData.INSTANCE.getMUserId()), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // One batch, no further pages.
                showPage(1, 1, rowsOf(data, "搭讪"));
            }
        });
    }

    @Override
    protected void onAction(SimpleRowAdapter.Row row, int position) {
        // Rows with no label, or already marked "已搭讪", are skipped, so after a greeting succeeds
        // further taps on that row send nothing.
        if (TextUtils.isEmpty(row.action) || "已搭讪".equals(row.action)) return;
        RequestManager.sendMsgDaSan(this, new CancelFollow(CacheData.INSTANCE.getMUserId(), row.userId), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                AppUtil.trackEvent(AccostAideManActivity.this, "click_Accost_InAccostAidePage_Male");
                // The row is changed in place and only its position is redrawn, so position must
                // still point at this row when the answer arrives.
                row.action = "已搭讪";
                adapter.notifyItemChanged(position);
            }
        });
    }
}
