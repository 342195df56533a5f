/*
 * Supplies the visitor list to SimpleListActivity: its title, its empty text and a loader for one
 * page.
 */
package zyxd.fish.live.ui.activity;

import com.callenia.baselibrary.bean.HomeFollow;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;

/**
 * Who visited my page, newest first; a row opens the visitor's page.
 */
public class visiterActivity extends SimpleListActivity {

    @Override
    protected String pageTitle() {
        return "访客";
    }

    @Override
    protected String emptyText() {
        return "还没有人来看过你哦~";
    }

    @Override
    protected void load(int page) {
        // Requests the given page for my user id. On success, the base helpers take the total and
        // the rows from the answer, and showPage draws them for that page. Failures get only
        // RequestBack's default handling.
        BasePresenter.send(this,
                RetrofitHelper.INSTANCE.service().getVisitorList(new HomeFollow(CacheData.INSTANCE.getMUserId(), page)),
                "访客列表", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        showPage(page, totalOf(data, page), rowsOf(data, ""));
                    }
                });
    }
}
