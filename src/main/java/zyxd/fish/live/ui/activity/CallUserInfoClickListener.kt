/*
 * When the activity forbids gifts and the cached forbidSendGift flag is not set, a click shows the
 * forbid-gift dialog. Otherwise it asks the activity's presenter for the gift list of the current
 * user.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.MyDialogManager
import zyxd.fish.live.mvp.bean.User

/**
 * 用户信息点击监听器
 */
internal class CallUserInfoClickListener(private val activity: CallActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.forbidSendGift && !CacheData.forbidSendGift) {
            MyDialogManager.forbidGift(CallUserInfoGiftCallback(this))
        } else {
            val user = User()
            user.a = CacheData.mUserId
            activity.mPresenter.getGiftList(user)
        }
    }
}
