package zyxd.fish.live.mvp.presenter;

import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.mvp.contract.HomeContract;

/**
 * Presenter of the popular list; the home page holds one but sends nothing through it.
 */
public class HotPresenter extends BasePresenter<HomeContract.View> {
}
