/*
 * Singleton runnable that posts a new EventUpdateMsg to the default EventBus each time it runs.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.eventbus.EventUpdateMsg
import org.greenrobot.eventbus.EventBus

/**
 * 主页更新 Runnable 类
 */
internal object HomeUpdateRunnable : Runnable {
    override fun run() {
        val updateMsg = EventUpdateMsg()
        EventBus.getDefault().post(updateMsg)
    }
}
