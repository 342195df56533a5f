package zyxd.fish.live.manager

import android.app.Activity
import android.content.Context
import com.callenia.baselibrary.utils.LogUtil

/**
 * Start-up of the outside platforms (analytics, push). Those SDKs are not part of this build, so
 * each step only records that it ran; the rest of the app asks for nothing more.
 */
object InitSdkPlat {
    /** True once the statistics platform was started. */
    var umInit = false
        private set

    /** The last start-up type of init (1 = from the home page after the permissions). */
    var initType = 0
        private set

    fun initUm(context: Context?) {
        if (umInit || context == null) return
        umInit = true
        LogUtil.logLogic("统计平台初始化")
    }

    fun init(activity: Activity?, type: Int) {
        if (activity == null) return
        initUm(activity.applicationContext)
        initType = type
        LogUtil.logLogic("第三方平台初始化：$type")
    }
}
