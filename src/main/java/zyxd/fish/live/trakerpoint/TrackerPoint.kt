package zyxd.fish.live.trakerpoint

import com.callenia.baselibrary.utils.LogUtil

/**
 * Event tracking. The analytics service is not part of the project, so a tracked event is only
 * logged. One instance, reached as TrackerPoint.getInstance() (Kotlin), TrackerPoint.Companion
 * .getInstance() and TrackerPoint.Singleton.INSTANCE.getInstance() (Java).
 */
class TrackerPoint private constructor() {

    /**
     * @param key   the event key
     * @param title a readable description
     * @param sendNow true to send at once (logged here)
     */
    fun track(key: String?, title: String?, sendNow: Boolean) {
        LogUtil.d("埋点：$key $title $sendNow")
    }

    object Singleton {
        private val instance = TrackerPoint()

        fun getInstance(): TrackerPoint = instance
    }

    companion object {
        @JvmStatic
        fun getInstance(): TrackerPoint = Singleton.getInstance()
    }
}
