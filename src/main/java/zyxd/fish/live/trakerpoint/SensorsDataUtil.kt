package zyxd.fish.live.trakerpoint

import android.content.Context
import com.callenia.baselibrary.utils.LogUtil

/**
 * Analytics helper. The analytics service is not part of the project, so this only logs.
 */
object SensorsDataUtil {

    /**
     * Called on each home resume with the current time: checks whether the locally kept tracking
     * points of an earlier day should be cleared. Nothing is kept here, so it only logs.
     */
    @JvmStatic
    fun isPointSpClear(context: Context?, currentTimeMillis: Long) {
        LogUtil.d("埋点：检查清理 $currentTimeMillis")
    }
}
