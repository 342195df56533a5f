/*
 * Declares the view for following users and the post square. It adds IView's loading and error
 * display to one method taking a user id and three result callbacks.
 */
package zyxd.fish.live.mvp.contract;

import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.callenia.baselibrary.bean.refreshHello;

import zyxd.fish.live.mvp.base.IView;

/**
 * Follows and the post square.
 */
public interface EtcContract {

    interface View extends IView {
        void followOther(long userId);

        void followSuccess();

        void getdynamicPlazaSuccess(PersonaDynamicRespondList list);

        void getlikeDynamicSuccess(refreshHello result);
    }
}
