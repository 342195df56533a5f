package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.TextView
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.LogUtil
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.imlib.call.CallHeart
import zyxd.fish.live.ui.video.TRTCCalling
import zyxd.fish.live.utils.ToastUtil

/**
 * The page of an incoming call (CallAgent opens it with user_id, video_type, enter_time and
 * gender while the phone rings). Accept takes the invitation and the page becomes the connected
 * call page; refuse rejects it and the page closes. A cancel or timeout from the caller closes it
 * (EventCalling 6 / the engine's events, as in CallActivity).
 */
class AnswerActivity : CallActivity() {

    override val isCaller: Boolean
        get() = false

    override fun startCall() {
        CacheData.isanswer = true
        LogUtil.logLogic("接听页面_来电:" + userId + " 类型:" + videoType + " 响铃于:" + intent.getLongExtra("enter_time", 0L))
    }

    override fun waitingView() {
        super.waitingView()
        findViewById<TextView>(R.id.call_state).text = if (videoType == 1) "邀请你语音通话" else "邀请你视频通话"
        findViewById<View>(R.id.call_answer_bar).visibility = View.VISIBLE
        findViewById<View>(R.id.call_hangup).visibility = View.GONE
        findViewById<View>(R.id.call_accept).setOnClickListener { accept() }
        findViewById<View>(R.id.call_refuse).setOnClickListener { endCall(true) }
    }

    private fun accept() {
        if (accepted) return
        MyCallManager.getInstance().stopRing(7)
        findViewById<View>(R.id.call_accept).isEnabled = false
        App.sCall().accept(object : TRTCCalling.ActionCallBack {
            override fun onSuccess() {
                // The page no longer needs restoring as a ringing call.
                CacheData.callInfo = ""
                CallHeart.setCaller(false)
                CallHeart.setAccept(true, userId, videoType)
                onConnected()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                ToastUtil.showToast("通话已结束")
                endCall(false)
            }
        })
    }
}
