package zyxd.fish.live.thirdpush

import android.content.Context
import com.callenia.baselibrary.utils.LogUtil

/**
 * Vendor push registration, called after the IM login. No push vendor is available here.
 */
object OppoPushAgent {

    @JvmStatic
    fun init(context: Context?) {
        LogUtil.d("厂商推送：无推送服务")
    }
}
