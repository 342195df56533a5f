/*
 * Handles the outcome of loading home task data, and acts only when the result is 1. It marks task
 * data as loaded, then either shows the return banner or hides it and offers a new-user or sign-in
 * dialog. It then schedules the banner request.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.TaskManager
import zyxd.fish.live.request.RequestTask

/**
 * 首页任务消息回调
 */
internal class HomeTaskMsgCallback(val homeActivity: HomeActivity) : MsgCallback {
    override fun onUpdate(result: Int) {
        // 1 表示获取成功
        if (result == 1) {
            homeActivity.haseInitTaskData = true
            LogUtil.d("获取首页任务1---是否有回归框：${TaskManager.isShowReturnDialog()}")
            if (TaskManager.isShowReturnDialog()) {
                // The banner texts come from fields k and l of the cached RequestTask data.
                homeActivity.findViewById<LinearLayout>(R.id.home_gold_back_re).visibility = View.VISIBLE
                homeActivity.findViewById<TextView>(R.id.home_gold_text1).text = RequestTask.getInstance().data.k
                homeActivity.findViewById<TextView>(R.id.home_gold_text2).text = RequestTask.getInstance().data.l
            } else {
                homeActivity.findViewById<LinearLayout>(R.id.home_gold_back_re).visibility = View.GONE
                LogUtil.d("获取首页任务11---新人框：${TaskManager.isShowGift()}--签到框：${TaskManager.isShowSignDialogToady()}")
                // At most one dialog opens, and the new-user gift pack takes priority over today's
                // sign dialog.
                if (TaskManager.isShowGift()) {
                    TaskManager.showNewUserGifPack(homeActivity)
                } else if (TaskManager.isShowSignDialogToady()) {
                    TaskManager.showSignDialog(homeActivity, CacheData.mUserId, null)
                }
            }
            // The banner fetch runs 500 ms later on every success path, whichever branch ran
            // above.
            ZyBaseAgent.HANDLER.postDelayed(HomeTaskDelayRunnable(this), 500)
        }
    }
}
