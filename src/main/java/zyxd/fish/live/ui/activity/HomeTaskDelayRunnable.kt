/*
 * Requests the banner list for the current user and app version through HomeActivity's presenter.
 * HomeTaskMsgCallback posts it after a successful task load.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.data.CacheData

/**
 * 首页任务延迟 Runnable
 */
internal class HomeTaskDelayRunnable(private val callback: HomeTaskMsgCallback) : Runnable {
    override fun run() {
        LogUtil.d("获取首页任务延迟1秒加载活动数据---")
        // 获取活动列表
        callback.homeActivity.mPresenter.getbannerList(bannerRequest(CacheData.mUserId, callback.homeActivity.versionName(callback.homeActivity).toString()))
    }
}
