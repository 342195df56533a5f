package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.refreshHelloRequest
import com.callenia.baselibrary.utils.ZyBaseAgent
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import zyxd.fish.live.data.CacheData

/**
 * Walks a hello config list: entry num waits a random time in its "start-end" seconds range
 * (count, ms), then the entry fires and the next entry is scheduled, until the list ends.
 */
abstract class CfgStepCountdown(
    protected val activity: HomeActivity,
    protected val num: Ref.IntRef,
    protected val te: HelloCfgList,
    protected val startSec: Ref.ObjectRef<String>,
    protected val endSec: Ref.ObjectRef<String>,
    protected val count: Ref.LongRef,
    private val total: Long,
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
            val list = te.a ?: return
            if (num.element !in list.indices) return
            fire(num.element)
            num.element++
            if (num.element < list.size) {
                start(nextWait(list[num.element].a))
            }
        }
    }

    /** Called when the wait of entry [index] is over. */
    protected abstract fun fire(index: Int)

    fun start(millis: Long) {
        ZyBaseAgent.HANDLER.removeCallbacks(tick)
        if (millis <= 0 || interval <= 0) return
        count.element = millis
        ZyBaseAgent.HANDLER.postDelayed(tick, interval.toLong())
    }

    fun cancel() {
        ZyBaseAgent.HANDLER.removeCallbacks(tick)
    }

    /** "3-8" gives 3 to 8 seconds, in ms; a malformed range gives 0 (stop). */
    private fun nextWait(range: String?): Long {
        if (range == null || !range.contains("-")) return 0
        val s = range.substringBefore("-").trim().toIntOrNull() ?: return 0
        val e = range.substringAfter("-").trim().toIntOrNull() ?: return 0
        startSec.element = s.toString()
        endSec.element = e.toString()
        if (e <= 0 || e < s) return 0
        return Random.nextInt(s, e + 1) * 1000L
    }
}

/**
 * Female auto-hello: each entry that comes due asks the server to send the hello it names.
 */
class HelloCfgCountdown(
    activity: HomeActivity, num: Ref.IntRef, te: HelloCfgList,
    start: Ref.ObjectRef<String>, end: Ref.ObjectRef<String>, count: Ref.LongRef,
    total: Long, interval: Int
) : CfgStepCountdown(activity, num, te, start, end, count, total, interval) {

    override fun fire(index: Int) {
        val item = te.a[index]
        activity.mPresenter.getrefreshHello(refreshHelloRequest(CacheData.mUserId, item.b, item.c))
    }
}
