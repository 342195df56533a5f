package zyxd.fish.live.ui.activity

import java.util.Timer

/**
 * The one-second timer of a connected call: runs CallTimerTask for the call page until cancel().
 */
class CallActivityTimer(val callActivity: CallActivity) {
    private var timer: Timer? = null

    fun start() {
        cancel()
        timer = Timer("call-timer", true).also { it.schedule(CallTimerTask(this), 1000L, 1000L) }
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
