/*
 * Dismisses the overlay-permission dialog, clears HomeActivity's showOverlayPermissionDialog flag,
 * and opens the system overlay-permission settings screen for this app's package.
 */
package zyxd.fish.live.ui.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import zyxd.fish.live.ui.view.YuJDialog

/**
 * 首页悬浮窗权限点击监听器
 */
internal class HomeOverlayPermissionClickListener(
    private val callback: HomeOverlayPermissionCallback,
    private val dialog: YuJDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        // The flag is cleared before the launch, so it stays false even if opening settings
        // throws.
        callback.homeActivity.showOverlayPermissionDialog = false
        try {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${callback.homeActivity.packageName}")
            )
            // The outcome returns to HomeActivity's activity-result handling under request code
            // 122.
            callback.homeActivity.startActivityForResult(intent, 122)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
