@file:JvmName("Toasts")

package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context

/**
 * Shows a short toast (from a page: `showToast(this, "text")`).
 */
fun Context.showToast(context: Context?, msg: String?) {
    ToastUtil.showToast(context ?: this, msg)
}

/**
 * Shows a short toast only while the activity is still running.
 */
fun showToast(context: Context?, activity: Activity?, msg: String?) {
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
    ToastUtil.showToast(context ?: activity, msg)
}
