/*
 * Declares the view for three user lists: call records, guard records and visitors. Each has its
 * own success callback on top of IView's loading and error methods.
 */
package zyxd.fish.live.mvp.contract;

import com.callenia.baselibrary.bean.CallRecordList;
import com.callenia.baselibrary.bean.GuardRecordList;
import com.callenia.baselibrary.bean.visiterList;

import zyxd.fish.live.mvp.base.IView;

/**
 * Lists of other users: call records, guards, visitors.
 */
public interface RankContract {

    interface View extends IView {
        void getCallRecordListSuccess(CallRecordList callRecordList);

        void getGuardListSuccess(GuardRecordList guardRecordList);

        void getvisiterListSuccess(visiterList list);
    }
}
