package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.UserIdRequest
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import kotlin.jvm.internal.Ref
import zyxd.fish.live.data.CacheData

/**
 * Female home: waits the interval the accost answer gave (count, in ms), then asks for the next
 * accost users. count holds the time left and goes down by interval each tick.
 */
class QuickAccostCountdown(
    private val activity: HomeActivity,
    private val count: Ref.IntRef,
    private val total: Int,
    private val interval: Int
) {
    private val tick = object : Runnable {
        override fun run() {
            if (activity.isFinishing || activity.isDestroyed) return
            count.element -= interval
            if (count.element > 0) {
                ZyBaseAgent.HANDLER.postDelayed(this, interval.toLong())
                return
            }
            LogUtil.d("getQuickAccostUser", "搭讪倒计时结束，重新请求")
            activity.mPresenter.getQuickAccostUser(UserIdRequest(CacheData.mUserId))
        }
    }

    /** A non-positive time means the server gave no next round: nothing is scheduled. */
    fun start(millis: Long) {
        ZyBaseAgent.HANDLER.removeCallbacks(tick)
        if (millis <= 0 || interval <= 0) return
        count.element = millis.toInt()
        ZyBaseAgent.HANDLER.postDelayed(tick, interval.toLong())
    }

    fun cancel() {
        ZyBaseAgent.HANDLER.removeCallbacks(tick)
    }
}
