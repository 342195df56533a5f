package zyxd.fish.live.mvp.presenter;

import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.mvp.contract.EtcContract;

/**
 * Presenter of follows and the post square; the home page only attaches itself.
 */
public class EtcPresenter extends BasePresenter<EtcContract.View> {
}
