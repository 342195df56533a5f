package zyxd.fish.live.ui.activity;

import com.callenia.baselibrary.bean.HomeFollow;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;

/**
 * Guards: for a female user the users who guard her, for a male user the users he guards; the
 * second line tells the guard's days left.
 */
public class GuardActivity extends SimpleListActivity {

    @Override
    protected String pageTitle() {
        return CacheData.INSTANCE.getMSex() == 0 ? "守护我的" : "我守护的";
    }

    @Override
    protected String emptyText() {
        return "暂时还没有守护哦~";
    }

    @Override
    protected void load(int page) {
        BasePresenter.send(this,
                RetrofitHelper.INSTANCE.service().getGuardList(new HomeFollow(CacheData.INSTANCE.getMUserId(), page)),
                "守护列表", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        showPage(page, totalOf(data, page), rowsOf(data, ""));
                    }
                });
    }
}
