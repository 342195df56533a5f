package zyxd.fish.live.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.bean.PersonaRespond
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.eventbus.EventCalling
import com.callenia.baselibrary.manager.MyCallManager
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.VideoStart
import zyxd.fish.live.event.calltolog
import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.imlib.call.CallAgent
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.mvp.base.BasePresenter
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.ui.video.TRTCCalling
import zyxd.fish.live.ui.video.TRTCCallingDelegate
import zyxd.fish.live.ui.view.GiftDialog
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.ToastUtil
import java.lang.ref.WeakReference

/**
 * The page of a one-to-one call, placed by this user (MFGT.gotoCallActivity: user_avatar,
 * user_nick, user_id, video_type 1 voice / 2 video, should_pay_gold, gender, call_from).
 * AnswerActivity is the same page for the called side. One call page at a time: a page opened
 * without extras (AppUtil.startCallActivity, CallAgent.restartAnswer) brings back the open one, or
 * shows the call still running in the engine.
 *
 * Flow: waiting (ring) -> connected (CallAgent posts VideoStart(peer, 0) when the peer accepts;
 * CallActivityTimer counts seconds) -> ended (hangup here, or EventCalling 6 / the engine's
 * reject, cancel, timeout and end events), then the page closes.
 */
open class CallActivity : BasePage(), TRTCCallingDelegate {
    private val TAG = "通话页面_"

    /** Seconds since the call was connected (CallTimerTask adds one a second). */
    var second = 0

    /** Seconds charged so far (follows second). */
    var consumeTime = 0

    /** 1 voice, 2 video. */
    var videoType = 2

    /** The page is minimised into the float window. */
    var showFloat = false

    /** Gifts cost this user coins: it is reminded first (MyDialogManager.forbidGift). */
    var forbidSendGift = false

    val timeFormatter = CallTimeFormatter()
    val mPresenter = CallPresenter()

    var userId = ""
        protected set
    protected var nick: String? = ""
    protected var avatar: String? = ""
    protected var gender = 0
    protected var payGold = 0
    protected var accepted = false
    protected var restored = false
    private var ended = false
    private var owner = false
    private var timer: CallActivityTimer? = null
    private val giftDialog = GiftDialog()

    /** This side placed the call. */
    protected open val isCaller: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val live = currentPage()
        if (live != null && live !== this) {
            // Only one call page: the open one comes back instead.
            startActivity(Intent(this, live.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
            super.finish()
            return
        }
        if (!readCall()) {
            LogUtil.logLogic(TAG + "没有通话")
            super.finish()
            return
        }
        owner = true
        current = WeakReference(this)
        Constants.hasOpenCallActivity = true
        Constants.videoCalling = true
        setContentView(R.layout.activity_call)
        initView()
        App.sCall().addDelegate(this)
        if (restored) {
            if (accepted) onConnected()
        } else {
            startCall()
        }
    }

    /** Reads the call from the extras, or from the engine when there are none. */
    private fun readCall(): Boolean {
        val id = intent.getStringExtra("user_id")
        if (!TextUtils.isEmpty(id)) {
            userId = id!!
            videoType = intent.getIntExtra("video_type", 2)
            nick = intent.getStringExtra("user_nick")
            avatar = intent.getStringExtra("user_avatar")
            gender = intent.getIntExtra("gender", 0)
            payGold = intent.getIntExtra("should_pay_gold", 0)
            LogUtil.logLogic(TAG + "来源:" + intent.getStringExtra("call_from") + " 用户:" + userId)
            return true
        }
        val engine = App.sCall()
        if (!engine.isCalling || engine.isCaller != isCaller) return false
        userId = engine.peerId
        videoType = engine.callType
        accepted = engine.isConnected
        second = Constants.callLength
        restored = true
        return true
    }

    private fun initView() {
        forbidSendGift = CacheData.mSex == 1
        findViewById<TextView>(R.id.call_hangup).setOnClickListener { endCall(true) }
        findViewById<View>(R.id.call_gift).setOnClickListener(CallUserInfoClickListener(this))
        findViewById<View>(R.id.call_minimize).setOnClickListener { minimize() }
        val price = findViewById<TextView>(R.id.call_price)
        if (payGold > 0) {
            price.text = "${payGold}金币/分钟"
            price.visibility = View.VISIBLE
        } else {
            price.visibility = View.GONE
        }
        showPeer()
        if (TextUtils.isEmpty(nick)) loadPeer()
        waitingView()
    }

    /** The caller places the call; AnswerActivity waits for the user instead. */
    protected open fun startCall() {
        CacheData.iscall = true
        MyCallManager.getInstance().playRing(this, 30)
        CallAgent.startCall(userId)
        App.sCall().call(userId, videoType, object : TRTCCalling.ActionCallBack {
            override fun onSuccess() {
                LogUtil.logLogic(TAG + "呼叫中:" + userId)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                ToastUtil.showToast("呼叫失败，请稍后重试")
                endCall(false)
            }
        })
    }

    protected fun showPeer() {
        findViewById<TextView>(R.id.call_nick).text = nick ?: ""
        val iv = findViewById<ImageView>(R.id.call_avatar)
        if (!TextUtils.isEmpty(avatar)) {
            GlideUtil.loadRoundIv(this, iv, AppUtil.getUrlPath(this, avatar))
        }
    }

    private fun loadPeer() {
        val id = userId.toLongOrNull() ?: return
        RequestManager.requestUserInfo(id, null, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                val info = data as? PersonaRespond ?: return
                if (isFinishing) return
                nick = info.a
                avatar = info.l
                showPeer()
            }
        })
    }

    /** Texts and buttons while the call is not connected yet. */
    protected open fun waitingView() {
        val state = findViewById<TextView>(R.id.call_state)
        state.text = if (videoType == 1) "正在等待对方接听语音通话..." else "正在等待对方接受视频邀请..."
        findViewById<TextView>(R.id.call_hangup).text = "取消"
        findViewById<View>(R.id.call_answer_bar).visibility = View.GONE
        findViewById<View>(R.id.call_gift).visibility = View.GONE
        findViewById<View>(R.id.call_minimize).visibility = View.GONE
        findViewById<View>(R.id.tv_time).visibility = View.GONE
        findViewById<View>(R.id.tv_sound_time).visibility = View.GONE
    }

    /** Texts and buttons of a connected call (called every second by CallTimerTask). */
    fun acceptView() {
        findViewById<TextView>(R.id.call_state).text = if (videoType == 1) "语音通话中" else "视频通话中"
        findViewById<TextView>(R.id.call_hangup).text = "挂断"
        findViewById<View>(R.id.call_hangup).visibility = View.VISIBLE
        findViewById<View>(R.id.call_answer_bar).visibility = View.GONE
        findViewById<View>(R.id.call_gift).visibility = View.VISIBLE
        findViewById<View>(R.id.call_minimize).visibility = View.VISIBLE
        val voice = videoType == 1 || videoType == 3
        findViewById<View>(R.id.tv_sound_time).visibility = if (voice) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_time).visibility = if (voice) View.GONE else View.VISIBLE
        findViewById<View>(R.id.call_local_video).visibility = if (voice) View.GONE else View.VISIBLE
    }

    /** The call is connected: the ring stops and the timer starts. */
    protected fun onConnected() {
        if (!owner || ended || timer != null) return
        accepted = true
        MyCallManager.getInstance().stopRing(5)
        Constants.callType = if (isCaller) 1 else 2
        acceptView()
        timer = CallActivityTimer(this).also { it.start() }
    }

    /**
     * Ends the call once: byMe hangs up through the engine (cancel, reject or hangup signal);
     * otherwise the other side or the server ended it and only this side is cleared.
     */
    fun endCall(byMe: Boolean) {
        if (!owner || ended) return
        ended = true
        LogUtil.logLogic(TAG + "结束通话:" + userId + " 主动:" + byMe + " 时长:" + second)
        timer?.cancel()
        timer = null
        MyCallManager.getInstance().stopRing(6)
        if (byMe) App.sCall().hangup() else App.sCall().stopCall2()
        CallAgent.stopCalling()
        VideoFloatManager.hide()
        clearCallState()
        // A timer tick already queued on the main thread would mark the call as running again.
        ZyBaseAgent.HANDLER.post {
            if (currentPage() == null) {
                Constants.isCommunication = false
                Constants.callLength = 0
            }
        }
        if (!isFinishing) super.finish()
    }

    private fun clearCallState() {
        showFloat = false
        Constants.videoCalling = false
        Constants.isCommunication = false
        Constants.isShowFloatVideo = false
        Constants.callType = 0
        Constants.callLength = 0
        CacheData.iscall = false
        CacheData.isanswer = false
        CacheData.iswindow = false
    }

    /** The call goes on in a float window while the user uses the other pages. */
    private fun minimize() {
        if (!accepted || ended) return
        showFloat = true
        Constants.isShowFloatVideo = true
        CacheData.iswindow = true
        VideoFloatManager.show(this, videoType, nick, avatar)
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    override fun onResume() {
        super.onResume()
        if (showFloat) {
            showFloat = false
            Constants.isShowFloatVideo = false
            CacheData.iswindow = false
            VideoFloatManager.hide()
        }
    }

    override fun onBackPressed() {
        // A connected call is minimised; a waiting one is cancelled / refused.
        if (accepted) minimize() else endCall(true)
    }

    /**
     * A page object that was never opened (HomeActivity's `CallActivity().finish()` when the app
     * closes during a minimised call) finishes the open call page instead.
     */
    override fun finish() {
        if (baseContext == null) {
            currentPage()?.finish()
            return
        }
        super.finish()
    }

    override fun onDestroy() {
        if (owner) {
            if (!ended) endCall(true)
            App.sCall().removeDelegate(this)
            giftDialog.dismiss()
            if (current?.get() === this) current = null
            Constants.hasOpenCallActivity = false
        }
        super.onDestroy()
    }

    // ===== events =====

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoStart(event: VideoStart) {
        if (!owner) return
        when (event.type) {
            0 -> if (event.userId == userId && (isCaller || accepted)) {
                onConnected()
                showRemoteVideo(true)
            }
            1, 2, 3, 4 -> endCall(false)
            6 -> if (event.userId == userId) showRemoteVideo(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallingEvent(event: EventCalling) {
        if (event.actionType == 6) endCall(false)
    }

    private fun showRemoteVideo(on: Boolean) {
        if (!owner || videoType == 1 || videoType == 3) return
        findViewById<View>(R.id.call_remote_video).visibility = if (on) View.VISIBLE else View.GONE
    }

    override fun onReject(userId: String?) {
        if (userId == this.userId) {
            // The same user refusing twice: the call records page explains it on its next resume.
            val n = (rejects[userId] ?: 0) + 1
            rejects[userId] = n
            if (n >= 2) EventBus.getDefault().post(calltolog())
        }
        endCall(false)
    }

    override fun onNoResp(userId: String?) {
        endCall(false)
    }

    override fun onLineBusy(userId: String?) {
        ToastUtil.showToast("对方正忙")
        endCall(false)
    }

    override fun onCallingCancel() {
        endCall(false)
    }

    override fun onCallingTimeout() {
        endCall(false)
    }

    override fun onCallEnd() {
        endCall(false)
    }

    override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
        if (userId == this.userId) showRemoteVideo(isVideoAvailable)
    }

    override fun onError(code: Int, msg: String?) {
        LogUtil.logLogic(TAG + "引擎错误:" + code + " " + msg)
    }

    // ===== gifts =====

    /** Opens the gift sheet with the list from the server. */
    fun requestGiftList() {
        val user = User()
        user.a = CacheData.mUserId
        mPresenter.getGiftList(user)
    }

    private fun showGifts(list: GiftList) {
        if (isFinishing || ended) return
        if (list.a == null || list.a.isEmpty()) {
            ToastUtil.showToast("暂无可赠送的礼物")
            return
        }
        giftDialog.showGiftDialog(this, list, giftClick, CacheData.mSex)
    }

    private val giftClick = GiftClickCallBack { _, gift, num -> sendGift(gift, num) }

    private fun sendGift(gift: GiftItem, num: Int) {
        val to = userId.toLongOrNull() ?: return
        // d 1: the gift is sent during a call.
        val request = SendGift(CacheData.mUserId, listOf("${gift.a}:$num"), to, 1)
        RequestManager.reportGift(request, null, 0, object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                ToastUtil.showToast("赠送成功")
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                // The sheet already lowered its balance label; it is reopened from the server.
                giftDialog.dismiss()
                ToastUtil.showToast(if (TextUtils.isEmpty(msg)) "赠送失败" else msg)
            }
        })
    }

    /** Requests of the call page. */
    inner class CallPresenter {
        fun getGiftList(user: User) {
            BasePresenter.send(RetrofitHelper.service().getGiftList(user), "获取礼物信息", 0, object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    (data as? GiftList)?.let { showGifts(it) }
                }

                override fun onFail(msg: String?, code: Int, flag: Int) {
                    ToastUtil.showToast("礼物列表获取失败")
                }
            })
        }
    }

    /** Text helpers of the call page. */
    class CallTimeFormatter {
        /** Seconds as mm:ss, or h:mm:ss from one hour. */
        fun formatTime(seconds: Int): String {
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
        }
    }

    companion object {
        private var current: WeakReference<CallActivity>? = null
        private val rejects = HashMap<String, Int>()

        /** The open call page (caller's or callee's), or null. */
        @JvmStatic
        fun currentPage(): CallActivity? = current?.get()?.takeIf { !it.isFinishing }
    }
}
