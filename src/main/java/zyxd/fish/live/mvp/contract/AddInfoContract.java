/*
 * The page implements IView plus one success callback.
 */
package zyxd.fish.live.mvp.contract;

import zyxd.fish.live.mvp.base.IView;

/**
 * Completing the profile.
 */
public interface AddInfoContract {

    interface View extends IView {
        void perfectInfoSuccess();
    }
}
