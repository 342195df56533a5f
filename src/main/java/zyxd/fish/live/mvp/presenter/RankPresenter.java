/*
 * Sends the HomeFollow request through the inherited send with code 0 and hands a CallRecordList
 * reply to the view.
 */
package zyxd.fish.live.mvp.presenter;

import com.callenia.baselibrary.bean.CallRecordList;
import com.callenia.baselibrary.bean.HomeFollow;

import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.mvp.contract.RankContract;

/**
 * Call records, one page at a time.
 */
public class RankPresenter extends BasePresenter<RankContract.View> {

    public void getCallRecordList(HomeFollow request) {
        send(RetrofitHelper.INSTANCE.service().getCallRecordList(request), "获取通话记录", 0, new ViewBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                // Nothing reaches the view once it is detached, or when the reply has another
                // type.
                if (mView != null && data instanceof CallRecordList) {
                    mView.getCallRecordListSuccess((CallRecordList) data);
                }
            }
        });
    }
}
