package zyxd.fish.live.thirdpush

import android.content.Context
import com.callenia.baselibrary.utils.LogUtil

/**
 * Offline push registration. No push vendor is available, so there is no token to report.
 */
object OfflinePushUtils {

    @JvmStatic
    fun setOfflinePushToken(context: Context?) {
        LogUtil.d("离线推送：无推送服务，不上报token")
    }
}
