/*
 * Shows the system message list from SystemConversationManager, drawn by SystemNewManager into
 * system_content_container. While the list is shown, IMAgent.isChatIng is true. The back arrow,
 * the back key and onDestroy each set it to false, and the first two also clear the list stored
 * through AppUtils.
 */
package zyxd.fish.live.ui.activity

import android.widget.LinearLayout

import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.LogUtil
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.manager.SystemNewManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast

class SystemInfoActivity:BaseActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_system_info_layout
    }

    override fun start() {

    }

    override fun initView() {
        loadData()
        AppUtil.initBackView(this, "系统消息", 0, false, object : EventCallback {
            override fun callback(type: EventType) {
                AppUtils.setSystemMsgList(null)
                IMAgent.isChatIng = false
                finish();
            }
        })
    }

    private fun loadData() {
        val systemContentContainer = findViewById<LinearLayout>(R.id.system_content_container)
        // An empty list shows a toast and returns before isChatIng is set or anything is marked
        // read, so the container stays empty.
        if (SystemConversationManager.getSystemMsgList().size <= 0) {
            this.showToast(this, "没有消息")
            return
        }
        IMAgent.isChatIng = true

        //将未读变为0
        if (SystemConversationManager.getUnreadCount() > 0) {
            // Read state is cleared by marking the nights_service conversation read, but only when
            // the unread count is positive.
            IMAgent.setRead("nights_service")
        }

        SystemNewManager.loadView(this, systemContentContainer, SystemConversationManager.getSystemMsgList())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        IMAgent.isChatIng = false
        AppUtils.setSystemMsgList(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        IMAgent.isChatIng = false
    }

    override fun initData() {
        LogUtil.d("初始化消息")
    }
}
