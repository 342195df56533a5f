package zyxd.fish.live.mvp.presenter;

import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.mvp.contract.HelloContract;

/**
 * Presenter of the greeting contents; the home page only attaches itself.
 */
public class HelloPresenter extends BasePresenter<HelloContract.View> {
}
