package zyxd.fish.live.mvp.contract;

import zyxd.fish.live.mvp.base.IView;

/**
 * SMS code and phone binding.
 */
public interface RegisterContract {

    interface View extends IView {
        void getTelCodeSuccess();

        void bindPhoneSuccess();
    }
}
