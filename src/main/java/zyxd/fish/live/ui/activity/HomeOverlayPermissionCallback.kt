/*
 * Shows a non-cancelable overlay-permission dialog on the activity passed to back(). Its confirm
 * button is handled by HomeOverlayPermissionClickListener, which uses this callback to reach
 * HomeActivity.
 */
package zyxd.fish.live.ui.activity

import android.app.Activity
import com.callenia.baselibrary.callback.CallbackActivity
import zyxd.fish.live.R
import zyxd.fish.live.ui.view.YuJDialog

/**
 * 首页悬浮窗权限回调
 */
internal class HomeOverlayPermissionCallback(val homeActivity: HomeActivity) : CallbackActivity {
    override fun back(activity: Activity) {
        val overlayPermissionDialog = YuJDialog(activity, R.layout.dialog_home_quanxian)
        overlayPermissionDialog.setOnClick(R.id.btn_sure, HomeOverlayPermissionClickListener(this, overlayPermissionDialog))
        // Any exception from setCancelable or show is printed and swallowed, so the dialog may
        // simply not appear.
        try {
            overlayPermissionDialog.setCancelable(false)
            overlayPermissionDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
