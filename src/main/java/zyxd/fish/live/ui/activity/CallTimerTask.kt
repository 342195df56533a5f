/*
 * Timer task that advances the call's elapsed seconds by one on each run and pushes that count to
 * global state and to the on-screen clock. The work runs inside the call activity's runOnUiThread,
 * so the counter is changed only on the main thread.
 */
package zyxd.fish.live.ui.activity

import android.widget.TextView
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.R
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager
import java.util.TimerTask

internal class CallTimerTask(private val callActivity: CallActivityTimer) : TimerTask() {
    override fun run() {
        LogUtil.logLogic("通话计时开始了啊xx：" + callActivity.callActivity.second)
        callActivity.callActivity.runOnUiThread {
            val timerTaskActivity = callActivity.callActivity
            // These three calls repeat on every tick, not only on the first one.
            timerTaskActivity.acceptView()
            VideoFloatManager.checkBgToFront(timerTaskActivity, 1)
            MyCallManager.getInstance()
                .stopRing(0)
            // The new value is then copied to Constants.callLength and consumeTime, so all three
            // hold the same second count.
            timerTaskActivity.second = timerTaskActivity.second + 1
            LogUtil.logLogic("通话计时开始了啊：" + timerTaskActivity.second)
            Constants.isCommunication = true
            //刷新全局通话时长
            Constants.callLength = timerTaskActivity.second
            timerTaskActivity.consumeTime = timerTaskActivity.second
            // Video types 1 and 3 write to the sound-time view and, if showFloat is set, to the
            // voice float window. Any other type writes to tv_time.
            if (timerTaskActivity.videoType == 1 || timerTaskActivity.videoType == 3) {
                if (timerTaskActivity.showFloat) {
                    VoiceFloatManager.updateTime(timerTaskActivity.second)
                }
                timerTaskActivity.findViewById<TextView>(R.id.tv_sound_time).text =
                    timerTaskActivity.timeFormatter.formatTime(timerTaskActivity.second)
            } else {
                timerTaskActivity.findViewById<TextView>(R.id.tv_time).text =
                    timerTaskActivity.timeFormatter.formatTime(timerTaskActivity.second)
            }
        }
    }
}
