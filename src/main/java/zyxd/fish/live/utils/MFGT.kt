/*
 * Turns app actions into activity starts. Most methods fill an Intent with the extras their target
 * page reads and hand it to start, which adds the new-task flag for contexts that are not an
 * Activity. Web pages go through MyWebActivity.start instead, taking their url from the
 * base_config preferences, from CacheData or from the caller.
 */
package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.ui.activity.CallActivity
import zyxd.fish.live.ui.activity.CallMatchActivity
import zyxd.fish.live.ui.activity.EditInfoActivity
import zyxd.fish.live.ui.activity.RechargePageTwo
import zyxd.fish.live.ui.activity.RelationActivity
import zyxd.fish.live.ui.activity.RemarkActivity
import zyxd.fish.live.ui.activity.SearchActivity
import zyxd.fish.live.ui.activity.UserCentrePage
import zyxd.fish.live.ui.activity.VisualSettingActivity
import zyxd.fish.live.web.MyWebActivity

/**
 * Page navigation used across the app. Every method only builds the intent and starts the page.
 */
object MFGT {

    /** Agreement pages: 7 recharge agreement, 8 VIP agreement, 9 contact-exchange (user) agreement, 2 privacy, others user agreement. */
    fun gotoWebAgentActivity(activity: Activity, type: Int) {
        val url: String?
        val title: String
        // Any type other than 7, 8 or 2, including 0 or a negative, opens the user agreement.
        when (type) {
            7 -> {
                // configUrl gives null when the key was never stored, and that null is passed on
                // to MyWebActivity.start.
                url = configUrl(activity, "charge_protect_url"); title = "充值协议"
            }
            8 -> {
                // The VIP agreement url is read from CacheData rather than from the prefs file.
                url = CacheData.vipAgreement; title = "会员协议"
            }
            2 -> {
                url = configUrl(activity, "protect_url"); title = "隐私政策"
            }
            else -> {
                url = configUrl(activity, "user_service_url"); title = "用户协议"
            }
        }
        MyWebActivity.start(activity, url, title)
    }

    fun gotoHelpActivity(activity: Activity) {
        // The lambda caches the url it receives in CacheData.helpCenterUrl, which is the same
        // field this call passes in first.
        AppUtil.openServerPage(activity, CacheData.helpCenterUrl, { it.helpCenter }, "页面暂不可用") { url ->
            CacheData.helpCenterUrl = url
            MyWebActivity.start(activity, url, "帮助与反馈")
        }
    }

    fun gotoReportWebView(context: Context, url: String?, title: String?) {
        // Passes url and title through unchanged, null included.
        MyWebActivity.start(context, url, title)
    }

    /** type: 1 friends, 2 followed by me, 3 following me, 4 blacklist. */
    fun gotoRelationActivity(activity: Activity, type: Int) {
        val intent = Intent(activity, RelationActivity::class.java)
        // Stored as an Int extra, so the page must read it with getIntExtra.
        intent.putExtra("type", type)
        start(activity, intent)
    }

    fun gotoVisualSettingActivity(activity: Activity) {
        start(activity, Intent(activity, VisualSettingActivity::class.java))
    }

    /** The video room of the app is the match page; the data and flag are not used by it. */
    fun gotoLiveRoomActivity(activity: Activity, data: Any?, isAnchor: Boolean) {
        val intent = Intent(activity, CallMatchActivity::class.java)
        intent.putExtra("type", 2)
        start(activity, intent)
    }

    fun gotoRechargeActivity(context: Context) {
        // RechargePageTwo is also the page that DialogUtil's coin-shortage prompt opens.
        start(context, Intent(context, RechargePageTwo::class.java))
    }

    fun gotoSearchActivity(context: Context) {
        start(context, Intent(context, SearchActivity::class.java))
    }

    fun gotoRemarkActivity(context: Context, userId: String?, name: String?, remark: String?, from: String?) {
        // Any of these four strings may be null; a null extra is stored as null and reads back as
        // null.
        val intent = Intent(context, RemarkActivity::class.java)
        intent.putExtra("userId", userId)
        intent.putExtra("name", name)
        intent.putExtra("remark", remark)
        intent.putExtra("from", from)
        start(context, intent)
    }

    fun gotoUserInfoActivity(context: Context?, userId: Long) {
        // A null context returns without navigating.
        if (context == null) return
        val intent = Intent(context, UserCentrePage::class.java)
        // userId goes in as a Long extra, so the page must read it with getLongExtra;
        // gotoCallActivity, by contrast, sends its id as a String.
        intent.putExtra("userId", userId)
        start(context, intent)
    }

    fun goToPersonaHomePage3Own(activity: Activity, userId: Long) {
        // Same page and extras as gotoUserInfoActivity.
        gotoUserInfoActivity(activity, userId)
    }

    /** fromRegister: true when opened right after registration. */
    fun gotoEditActivity(activity: Activity, fromRegister: Boolean) {
        val intent = Intent(activity, EditInfoActivity::class.java)
        intent.putExtra("fromRegister", fromRegister)
        start(activity, intent)
    }

    /**
     * Outgoing call page. Extras: user_avatar, user_nick, user_id (String), video_type (1 voice, 2
     * video), should_pay_gold, gender, call_from.
     */
    fun gotoCallActivity(
        context: Context, avatar: String?, nick: String?, friendId: Long, callType: Int,
        shouldPayGold: Int, gender: Int, from: String?
    ) {
        val intent = Intent(context, CallActivity::class.java)
        intent.putExtra("user_avatar", avatar)
        intent.putExtra("user_nick", nick)
        // The id is sent as text, e.g. 10086L becomes "10086".
        intent.putExtra("user_id", friendId.toString())
        intent.putExtra("video_type", callType)
        intent.putExtra("should_pay_gold", shouldPayGold)
        intent.putExtra("gender", gender)
        intent.putExtra("call_from", from)
        start(context, intent)
    }

    /**
     * Agreement urls of the config answer, as AppUtils.cacheProtect / cacheUserService /
     * cacheChargeProtect stored them (prefs "base_config").
     */
    private fun configUrl(context: Context, key: String): String? =
        context.getSharedPreferences("base_config", Context.MODE_PRIVATE).getString(key, null)

    private fun start(context: Context, intent: Intent) {
        // Without FLAG_ACTIVITY_NEW_TASK, Android throws when an activity is started from an
        // application or service context.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
