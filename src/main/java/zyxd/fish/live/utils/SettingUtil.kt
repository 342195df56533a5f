package zyxd.fish.live.utils

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import com.callenia.baselibrary.utils.LogUtil

/**
 * Device settings checks and the shared handling of request errors.
 */
object SettingUtil {

    /**
     * True on Huawei / Honor devices from Android 10 on, where the picker's own compression
     * fails on scoped storage, so callers switch it off there.
     */
    @JvmStatic
    fun isHuaweiQ(): Boolean {
        val brand = (Build.MANUFACTURER ?: "").lowercase()
        val huawei = brand.contains("huawei") || brand.contains("honor")
        return huawei && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * Shows a request error to the user while the page is running.
     * @param code the request's own code, msgCode the server code (or -1 when the request failed)
     */
    @JvmStatic
    fun dealWithError(code: Int, msgCode: Int, activity: Activity?, msg: String?) {
        LogUtil.d("请求错误：$code $msgCode $msg")
        if (activity == null || activity.isFinishing || TextUtils.isEmpty(msg)) return
        ToastUtil.showToast(activity, msg)
    }
}
