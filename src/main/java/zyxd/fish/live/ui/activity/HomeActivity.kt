package zyxd.fish.live.ui.activity

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.HttpResult
import com.callenia.baselibrary.bean.ImSig
import com.callenia.baselibrary.bean.OssRespond
import com.callenia.baselibrary.bean.PayData
import com.callenia.baselibrary.bean.PersonaDynamicRespondList
import com.callenia.baselibrary.bean.QuickAccostUserResult
import com.callenia.baselibrary.bean.UserIdRequest
import com.callenia.baselibrary.bean.UserHelloContentVo
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.bean.bannerList
import com.callenia.baselibrary.bean.bannerRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHelloRequest
import com.callenia.baselibrary.callback.CallbackActivity
import com.callenia.baselibrary.callback.CallbackLong
import com.callenia.baselibrary.eventbus.EventCallData
import com.callenia.baselibrary.eventbus.EventPermission
import com.callenia.baselibrary.loading.MyLoadViewManager
import com.callenia.baselibrary.track.TrackAgent
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.google.gson.Gson
import com.open.hule.library.entity.AppUpdate
import com.open.hule.library.utils.UpdateManager
import com.opensource.svgaplayer.SVGAImageView
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.imsdk.conversation.CallComing
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.IMConversationManager
import com.tencent.imsdk.conversation.NewConversationTask
import com.tencent.imsdk.conversation.NewHoneyFriendManager
import com.tencent.trtc.TRTCCloudDef

import java.util.ArrayList
import java.util.Random

import kotlin.jvm.internal.Ref
import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.App
import zyxd.fish.live.R
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.data.ScreenBannerData
import zyxd.fish.live.data.TvBannerData
import zyxd.fish.live.event.CheckHomeHeart
import zyxd.fish.live.event.Close
import zyxd.fish.live.event.IsBack
import zyxd.fish.live.event.VideoStart
import zyxd.fish.live.event.callRoom
import zyxd.fish.live.event.service.ReceptionService
import zyxd.fish.live.event.verifyHomeEvent
import zyxd.fish.live.http.AppRequestAgent
import zyxd.fish.live.imlib.call.LoginAgent
import zyxd.fish.live.loginevent.HomePageEvent
import zyxd.fish.live.manager.FestivalManager
import zyxd.fish.live.manager.FishInitManager
import zyxd.fish.live.manager.HeartAppManager
import zyxd.fish.live.manager.HomePageManager
import zyxd.fish.live.manager.HuaWeiAuthManager
import zyxd.fish.live.manager.IMLoginManager
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.InitSdkPlat
import zyxd.fish.live.manager.LoginBgScroll
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.MenuManager
import zyxd.fish.live.manager.PermissionsApply
import zyxd.fish.live.manager.ScreenScrollManager
import zyxd.fish.live.manager.TaskManager
import zyxd.fish.live.manager.TodayFateManager
import zyxd.fish.live.manager.TopTableManager
import zyxd.fish.live.manager.TvBannerManager
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.YuanFenGirl
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.contract.EtcContract
import zyxd.fish.live.mvp.contract.HelloContract
import zyxd.fish.live.mvp.contract.HomeContract
import zyxd.fish.live.mvp.presenter.EtcPresenter
import zyxd.fish.live.mvp.presenter.FindPresenter
import zyxd.fish.live.mvp.presenter.HelloPresenter
import zyxd.fish.live.mvp.presenter.HomePresenter
import zyxd.fish.live.mvp.presenter.HotPresenter
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestLocation
import zyxd.fish.live.thirdpush.OfflinePushUtils
import zyxd.fish.live.thirdpush.OppoPushAgent
import zyxd.fish.live.trakerpoint.SensorsDataUtil
import zyxd.fish.live.trakerpoint.TrackerPoint
import zyxd.fish.live.ui.video.TRTCCalling
import zyxd.fish.live.ui.video.TRTCCallingDelegate
import zyxd.fish.live.ui.video.TUICalling
import zyxd.fish.live.ui.view.GetMoneyDialog
import zyxd.fish.live.ui.view.YuJDialog
import zyxd.fish.live.utils.AppInfo
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DataUtil
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.HttpDownloader
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.NetUtil
import zyxd.fish.live.utils.SettingUtil
import zyxd.fish.live.utils.ToastUtil
import zyxd.fish.live.utils.WeakHandler
import zyxd.fish.live.utils.showToast

class HomeActivity : BasePage(), HomeContract.View, EtcContract.View, HelloContract.View,
    WeakHandler.IHandler, View.OnClickListener, TUICalling,
    TRTCCallingDelegate {
    private val TAG = "HomeActivity"
    var helloContentList: UserHelloContentVo? = null
    var helloContentList2: HelloContentList? = null
    private var lastHeartTime: Long = 0
    private var imIsLogin: Boolean = true
    private var msgCount: Int? = 0
    private var bundleData = ""
    private var unReadMsgCount: Long = 0
    private var totalUnReadNum: Long = 0
    var shuaxinpd = true
    var lastPosition = -1
    private var isHome = false
    private var is_accostpd = true
    var path = ""
    private var isCancel = false
    var code = 0
    private var checkChat = false
    private var xuantypelist: List<Long> = ArrayList()

    private var firstPressedTime2 = (0).toLong()
    private var firstPressedTime3 = (0).toLong()

    // tab名字：首页，动态，消息，我的
    private var clickTagName = "home"

    private var isBindForeground = false
    private var hasShowVideo = false

    private val mPresenter_etc: EtcPresenter by lazy {
        EtcPresenter()
    }

    private val intentService: Intent by lazy {
        Intent(this, ReceptionService::class.java)
    }

    private val mPresenter2: HotPresenter by lazy {
        HotPresenter()
    }

    internal val mPresenter: HomePresenter by lazy {
        HomePresenter()
    }

    private fun bindForeground(
        mTUserId: String?,
        user_nick: String?,
        user_avatar: String?,
        VideoType: Int
    ) {
        Log.i("ReceptionService", "bindForeground")
        isBindForeground = true
        CacheData.isBindForeground2 = true
        intentService.putExtra("user_nick", user_nick)
        intentService.putExtra("user_avatar", user_avatar)
        intentService.putExtra("user_id", mTUserId)
        intentService.putExtra("video_type", VideoType)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (intentService != null) {
                Log.i(
                    "trtcallaa",
                    "后台接通电话=$mTUserId"
                )
                try {
                    LogUtil.d("服务：启动前台服务")
                    startForegroundService(intentService)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            try {
                startService(intentService)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun unBindForeground() {
        Log.e("ReceptionService", "unBindForeground")
        isBindForeground = false
        CacheData.isBindForeground2 = false
        stopService(intentService)
    }

    override fun onError(code: Int, msg: String?) {
        Log.i(TAG, "onError code = $code,msg= $msg")
    }

    override fun onGroupCallInviteeListUpdate(userIdList: MutableList<String>?) {
        Log.e("callingxx", "2222222222222")
    }

    override fun onInvited(
        sponsor: String?,
        userIdList: MutableList<String>?,
        isFromGroup: Boolean,
        callType: Int
    ) {
    }

    override fun onCallingCancel() {
        Log.i("trtcallaa", "onCallingCancel")

    }

    override fun onReject(userId: String?) {
        EventBus.getDefault().post(VideoStart(userId, 1))
    }

    override fun onNoResp(userId: String?) {
    }

    override fun onCallEnd() {
        Log.i("trtcallaa", "onCallEnd")
        LogUtil.logLogic("通话结束退出房间：8")
        EventBus.getDefault().post(VideoStart("", 2))
    }

    override fun onLineBusy(userId: String?) {
        Log.i("trtcallaa", "onLineBusy")
        EventBus.getDefault().post(VideoStart(userId, 3))
    }

    override fun onCallingTimeout() {
        Log.i("trtcallaa", "请求通话超时")
        EventBus.getDefault().post(VideoStart("", 4))
    }

    override fun onUserEnter(userId: String?) {
        Log.i("trtcallaa", "onUserEnter=$userId")
    }

    override fun onUserLeave(userId: String?) {
        Log.i(TAG, "onUserLeave")
    }

    override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
        Log.i("trtcallaa", "onUserVideoAvailable = $isVideoAvailable,user=$userId")
        LogUtil.logLogic("來電話啦。視頻：" + userId + " isVideoAvailable:" + isVideoAvailable)
        if (isVideoAvailable) {
            hasShowVideo = true
        }
        if (userId != CacheData.mUserId.toString() && isVideoAvailable) {
            EventBus.getDefault().post(VideoStart(userId, 0))
        } else if (userId != CacheData.mUserId.toString() && !isVideoAvailable) {
            EventBus.getDefault().post(VideoStart(userId, 6))
        }
    }

    override fun onUserVoiceVolume(volumeMap: MutableMap<String, Int>?) {
    }

    override fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean) {
        Log.i("trtcallaa", "onUserAudioAvailable = $isVideoAvailable")
        LogUtil.logLogic("來電話啦。語音：" + userId + " isVideoAvailable:" + isVideoAvailable)
        if (userId != CacheData.mUserId.toString() && isVideoAvailable) {
            if (!hasShowVideo) {
                EventBus.getDefault().post(VideoStart(userId, 6))
            } else {
                EventBus.getDefault().post(VideoStart(userId, 0))
            }
            hasShowVideo = false
        }
    }

    override fun onNetworkQuality(
        localQuality: TRTCCloudDef.TRTCQuality?,
        remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
    ) {
        Log.e("callingxx", "444444444444")
    }

    override fun onSwitchToAudio(success: Boolean, message: String?) {
        Log.e("callingxx", "55555555555555")
    }

    override fun onReceiveGift(userId: String?, giftMsg: String?) {
    }

    override fun onReceiveGameResult(userId: String?, gameType: Int) {
        if (!TextUtils.isEmpty(userId)) {
            EventBus.getDefault().post(VideoStart(gameType.toString(), 101))
        }
    }

    private val updateTotalUnReadTask = object : Runnable {
        override fun run() {
            if (totalUnReadNum > 0) {
                findViewById<TextView>(R.id.bottomMessageCount).visibility = View.VISIBLE
                if (totalUnReadNum >= 100) {
                    findViewById<TextView>(R.id.bottomMessageCount).text = "99+"
                } else
                    findViewById<TextView>(R.id.bottomMessageCount).text =
                        totalUnReadNum.toString()
            } else {
                findViewById<TextView>(R.id.bottomMessageCount).visibility = View.GONE
            }
        }
    }
    private var isInitView = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RequestLocation.getInstance().upload(this)
        LogUtil.logLogic("HomeActivity_onCreate")
        setContentView(R.layout.activity_home)
        initView()
        initData()
        NewHoneyFriendManager.requestData()
    }

    fun initData() {
        AppUtil.forbidVideoPage(this)
        mHelloPresenter.attachView(this)
        mPresenter.attachView(this)
        getOssCfg()
        //重置数据
        CacheData.iswindow = false
        CacheData.iscall = false
        CacheData.isanswer = false
        CacheData.isLogin = true

        AppUtils.getTitleBarHeight(this)
        OfflinePushUtils.setOfflinePushToken(this)
        findViewById<ImageView>(R.id.home_gold_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.home_gold_back_re).visibility = android.view.View.GONE

            }

        })
        findViewById<TextView>(R.id.home_gold_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.home_gold_back_re).visibility = android.view.View.GONE

            }

        })
        if (CacheData.mSex == 1) {//请求高级用户视频特权数据 搭讪
            mPresenter.getVideoEffectCfg(UserIdRequest(CacheData.mUserId))
        } else {
            mPresenter.getQuickAccostUser(UserIdRequest(CacheData.mUserId))
        }

        TvBannerData.request(this)
        ScreenBannerData.request(this)

        HuaWeiAuthManager.show(this)
        ZyBaseAgent.HANDLER.postDelayed(HomeUpdateRunnable, 3000)

    }
    fun updateSayHello(isSayHello: Boolean) {
        LogUtil.d("是否展示一键打招呼2:${isSayHello} ${Thread.currentThread().name}")
    }


    private val mHelloPresenter: HelloPresenter by lazy {
        HelloPresenter()
    }

    private fun getOssCfg() {
        FindPresenter().getOssCfg(UserIdRequest(CacheData.mUserId), object : RequestBack() {
            override fun onFail(msg: String?, code: Int, type: Int) {
                super.onFail(msg, code, type)
                LogUtil.d("获取Oss配置失败")
            }

            override fun onSuccess(model: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(model, msg, code, type)
                LogUtil.d("获取Oss配置成功：")
                DataUtil.cacheConfig(this@HomeActivity, model as OssRespond)
            }
        })
    }


    fun showRewardTaskTip(isEditClick:Boolean, isIcon:Boolean) {
        LogUtil.d("是否展示每日任务奖励 tip:" + Thread.currentThread().name + "-" + isEditClick+"-"+isIcon)

    }

    fun initView() {
        //登陆IM
        LoginAgent.login()

        HomePageEvent.initBottomTab(this)

        NetUtil.init(this)
        initTotalUnRead()

        LoginBgScroll.stop()
        PermissionsApply.checkHome(this)
        //重置数据
        Constants.isInitConversation = false

        PermissionsApply.checkHome(this)

        //重置聊天室
        Constants.isInitConversation = false
        EventBus.getDefault().post(Close())

        LogUtil.logLogic("当前的签名：" + (CacheData.mSig?.isNotEmpty() == true))
        IMLoginManager.init()

        mPresenter_etc.attachView(this)
        initRadioBtn()

        if (null != intent.getStringExtra("tuisong")) {
            tuisongpd = intent.getStringExtra("tuisong")!!
        }
        initViewClick()
        //版本升级
        mPresenter.getVersionInfo(
            VersionCheck(
                "ui4_bdsxl_baidu",
                AppInfo().getLocalVersionName(this), CacheData.mUserId,
                this.packageName, Build.MODEL, Build.VERSION.RELEASE
            )
        )
        checkPushSwitchStatus()
        Log.e("homeshowtoast", "1111111111")

        mPresenter.getHelloCfgV2(UserIdRequest(CacheData.mUserId))
        showGetMoneyDialog(CacheData.mSex)
        updateTopView("home")
        initTopTabView()
        showRequestOverlayPermissionDialog()

        if (CacheData.mSex == 0) {

            mPresenter.getbannerList(bannerRequest(CacheData.mUserId, versionName(this).toString()))


        }
        initTaskManager()
        HeartAppManager.request()
    }


    private fun initTopTabView() {
        CacheData.activityQiXiShow = false
        isInitView = true
        updateByHome()
        changeViewPager(0)
    }

    /**
     * 显示Top tab菜单栏
     */
    private fun updateTopView(flag: String) {

        clickTagName = flag;
        if ("home" == flag) {
            TopTableManager.getInstance().show()
        } else if ("dymamic" == flag) {
            TopTableManager.getInstance().hidden()

        } else if ("chat" == flag) {
            TopTableManager.getInstance().hidden()
        } else if ("mine" == flag) {
            TopTableManager.getInstance().hidden()
        }

    }

    /**
     * 获取金币弹框
     */
    private fun showGetMoneyDialog(sex: Int) {
        if (InitConfig.showGetMoneyDialog() && sex == 0) {
            //是否登录过
            if (!DataUtil.hasLogin(this, CacheData.mUserId))
                GetMoneyDialog(this).show();
        }
    }

    var tuisongpd = ""
    val mRunnable = Runnable {
        Log.e(
            "imutilslog",
            "下载结果${HttpDownloader().downloadFiles(
                "http://cdn.example/res/HelloSoundLib/16.mp3",
                "yidui_music",
                "tipmusic.mp3"
            )}" +
                    "${Environment.getExternalStorageDirectory()}/yidui_music/tipmusic.mp3"
        )
    }

    private val msgCallback = object : MsgCallback {
        override fun onUpdate(size: Int) {
            YuanFenGirl.load(this@HomeActivity)
        }
    }

    private fun checkPushSwitchStatus() {
        val notification = NotificationManagerCompat.from(this)
        val isOpen = notification.areNotificationsEnabled()
        Log.i(TAG, "isOpen=$isOpen")
        if (isOpen) {
            var pushinformation = "通知权限已经被打开" + "\n手机型号:" + Build.MODEL +
                    "\nSDK版本:" + Build.VERSION.SDK_INT +
                    "\n系统版本:" + Build.VERSION.RELEASE +
                    "\n软件包名:" + this.getPackageName()
            Log.i(TAG, pushinformation)
        } else {
            openPushPermission()
        }
    }

    private fun openPushPermission() {
        var intent: Intent = Intent()
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, applicationInfo.uid);
            }

            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid);
            startActivity(intent)

        } catch (e: Exception) {
            e.printStackTrace()
            showToast(
                this@HomeActivity,
                this@HomeActivity,
                "请去设置界面打开手机权限"
            )
        }
    }

    override fun getHelloCfgSuccess(te: HelloCfgList) {
        mPresenter.getrefreshHello(
            refreshHelloRequest(
                CacheData.mUserId,
                te.a[0].b,
                te.a[0].c
            )
        )

        if (te.a.size > 1) {
            var startnum = te.a.get(1).a.substring(0, te.a.get(1).a.indexOf("-"))
            var endNum = te.a.get(1).a.substring(
                startnum.length + 1,
                te.a.get(1).a.length
            )
            var random = endNum.toLong() * 1000
            Log.e("homeea", random.toString())
        }

    }

    fun getNum2(endNum: Int, startnum: Int): Int {
        if (endNum > 0) {
            var random = Random().nextInt(endNum - startnum + 1) + startnum
            return random
        } else return 0
    }

    fun getNum(endNum: Int, startnum: Int): Int {
        if (endNum > 0) {
            var random = Random().nextInt(endNum - startnum + 1) + startnum
            return random
        } else return 0
    }

    private fun actionHeart() {

    }

    override fun uploadHeartFail() {
        actionHeart()
    }


    /**
     * 搭讪请求
     */
    override fun getQuickAccostUserSuccess(te: QuickAccostUserResult) {
        is_accostpd = true
        if (te.c != null && te.c!!.size > 0) {
            CacheData.accost_num++
            CacheData.accost_msg = CacheData.accost_msg + Gson().toJson(te) + ","
            LogUtil.logLogic("搭讪助手--女--数据= " + CacheData.accost_msg)

            AppUtil.getAccostAide50Data()
            showOnlineNotify(CacheData.showHomeOnlineNotify)
        }

        var count = Ref.IntRef()
        count.element = te.d * 1000

        var time = QuickAccostCountdown(
            this, count, count.element, 1000
        )
        time.start(count.element.toLong())


        LogUtil.d("getQuickAccostUser", CacheData.accost_msg)
    }

    override fun paySuccess2(payData: HttpResult<PayData>) {
        LogUtil.d("myOrderJson", payData.msg)
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        if (msgCode == -10 && !CacheData.isLogin) {
            return
        }
        if (msg.contains("获取搭讪配置失败")) {
            is_accostpd = false
            // 只把标记前面的部分交给错误处理
            val list = msg.split("获取搭讪配置失败")
            if (list.isNotEmpty()) {
                SettingUtil.dealWithError(code, msgCode, this, list[0])
            }
        } else {
            SettingUtil.dealWithError(code, msgCode, this, msg)
        }
    }

    override fun sureExitRoom() {
        Log.e("guaduan", "结束通话homeactivity")
    }

    override fun handleMsg(msg: Message?) {
        if (msg != null) {
            Log.i(TAG, "handleMsg msg=$msg")
            when (msg.what) {
            }
        }
    }

    override fun geteditHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun getaddHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun getdelHelloContentSuccess(userInfo: refreshHello) {

    }


    override fun getrefreshHelloSuccess(te: refreshHello) {
    }

    override fun getVersionInfoSuccess(versionInfo: VersionInfo) {
        LogUtil.d("版本更新xx:" + versionInfo.toString())
        if (versionInfo.a != 0) {
            path = versionInfo.b
            if (versionInfo.a == 2) {
                code = 1
                startUpdate(versionInfo.c)
            } else {
                code = 0
                startUpdate(versionInfo.c)
            }
        }
    }

    override fun getVersionInfoSuccess2(versionInfo: VersionInfo) {
        if (versionInfo.a != 0) {
            path = versionInfo.b
            if (versionInfo.a == 2) {
                code = 1
                startUpdate(versionInfo.c)
            }
        }
    }

    override fun startUpdate(url: String) {
        if (!TextUtils.isEmpty(url)) {
            val update = AppUpdate.Builder()
                .newVersionUrl(url)
                .isSilentMode(false)
                .updateInfo(path)
                .updateResourceId(R.layout.dialog_update)
                .forceUpdate(code)
                .build()
            UpdateManager().startUpdate(this, update)
        }
    }

    override fun getbannerListSuccess(banner: bannerList, i: Int) {
        LogUtil.d(TAG, "首页加载活动数据---" + banner)
        if (CacheData.mSex == 0) {
            AppUtil.updateIsShowAdvertiseWoman(this, banner)
        } else {
            AppUtil.updateIsShowAdvertiseMan(this, banner)
        }
        FishInitManager.getInstance().downLoadAdvertiseHome(this, banner)
    }

    override fun getVideoEffectCfgSuccess(te: HelloCfgList) {
        if (te.a != null && te.a.isNotEmpty()&&te.a.size>=0) {
            var num = Ref.IntRef()
            num.element = 0
            var start = Ref.ObjectRef<String>()
            start.element = te.a.get(num.element).a.substring(0, te.a.get(num.element).a.indexOf("-"))
            var end = Ref.ObjectRef<String>()
            end.element = te.a.get(num.element)
                .a.substring(start.element.length + 1, te.a.get(num.element).a.length)
            var count = Ref.LongRef()
            count.element = (getNum2(end.element.toInt(), start.element.toInt())) * 1000L
            Log.e("getVideoEffectCfgnum", count.element.toString())
            var time = VideoEffectCountdown(
                this, num, te, start, end, count, count.element, 1000
            )
            time.start(count.element)
            return

        }
    }

    override fun getsyncUserStartAppSuccess(test: refreshHello) {
        if (lastHeartTime != 0L) {
            val heartInterval = (System.currentTimeMillis() - lastHeartTime) / 1000
            if (heartInterval > 40) {
            }
        }
    }

    fun showOnlineNotify(isOpen: Boolean) {
    }

    private fun initTaskManager() {
        LogUtil.d("初始化首页任务数据--" + CacheData.mSex + "--" + haseInitTaskData)
        if (CacheData.mSex == 1) {
            //防止多次请求
            if (haseInitTaskData) {
                return
            }
            TaskManager.request(this, CacheData.mUserId, HomeTaskMsgCallback(this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeHeart(event: CheckHomeHeart) {
        if (event.type == 4) {
            // IM登陆成功回来时，对会话对话框内容进行刷新
            if (imIsLogin) {
                imIsLogin = false
                mPresenter.getImSig(User(CacheData.mUserId))
            }
        } else if (event.type == 5) {
            imIsLogin = true
            Log.e("imutilslog", "im登录成功")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name: CharSequence = "oppo_push_channel"
                val channel = NotificationChannel(
                    "yidui_oppo",
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                //渠道描述
                channel.description = "this is oppoPush"
                val manager: NotificationManager = getSystemService(NotificationManager::class.java)
                manager.createNotificationChannel(channel)
            }
            OppoPushAgent.init(this)
        } else if (event.type != 0 && event.type != 3) {
            val heartInterval = (System.currentTimeMillis() - lastHeartTime) / 1000
            if (heartInterval > 40) {
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//接收更新bundle事件
    fun updateBundle(event: String) {
        bundleData = event.replace("%", "百分比")
        Log.i("bundleData", event)
    }

    override fun getImSigSuccess(imSig: ImSig) {
        CacheData.mSig = imSig.a
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//拨打电话
    fun updateNoticeStatus(event: callRoom) {
        DialogUtil.showRechargeDialog()
    }

    override fun onResume() {
        super.onResume()

        // 悬浮窗
        VideoFloatManager.onResume(this)

        LogUtil.logLogic("来电消息处理 home onResume")

        LogUtil.logLogic(
            "HomeActivity_onResume" + IMAgent.isCalling + "_" + Constants.isShowFloatVideo
        )

        //刚进入HomeActivity处理通话
        if (Constants.isCommunication && !Constants.isShowFloatVideo) {//如果正在通话中，且非挂断状态
            if (Constants.callType == 2) {
                Constants.callType = 0
                LogUtil.logLogic("启动AnswerActivity 啟動Answer")
                AppUtil.startAnswerActivity(this)
            } else if (Constants.callType == 1) {
                Constants.callType = 0
                LogUtil.logLogic("启动AnswerActivity 啟動Call")

                AppUtil.startCallActivity(this)
            }
        }
        LogUtil.logLogic("HomeActivity onResume AnswerActivity")

        if (CacheData.mSex == 0 && !this.is_accostpd) {
            LogUtil.d("QuickAccostUserResult", "获取搭讪请求失败")
            mPresenter.getQuickAccostUser(UserIdRequest(CacheData.mUserId))
        }

        val currentTimeMillis = System.currentTimeMillis()
        SensorsDataUtil.isPointSpClear(this, currentTimeMillis)
        if ("home" == clickTagName){
            TrackerPoint.getInstance()
                .track("HOMEPAGE_DEFAULT_TAB", "进入首页用户 onResume", true)
        }

        updateDynamicRed()
        ZyBaseAgent.cacheActivity(this)

        ZyBaseAgent.cacheActivity(this)
        LogUtil.d("主页 home onResume")

        //用户领取了今日任务奖励，需要更新我的tab红点
        if (DataUtil.hasCompleteRewardTask(this)){
            updateMineRedCircle(false)
        }

        if (Constants.menuTag == "dynamic" || Constants.menuTag == "chat"){
            LogUtil.d("飘屏开始加载 homeOnResume")
            ScreenScrollManager.show(this, findViewById(R.id.screenScroll), true)
        }

        initTaskManager()

        if (Constants.isAutoHello) {
            Constants.isAutoHello = false
        }

        //聊天
        var chatUserId = intent.getStringExtra("chatUserId")
        var chatUserName = intent.getStringExtra("chatUserName")
        if (AppUtils.isFromNotify(intent)) {
            Constants.bottomTabIndex = 0
            Constants.homeFraTabIndex = 0

            LogUtil.logLogic("暂停播放视频 homeFra onResume:$chatUserName$chatUserId")
            AppUtil.startChatActivity(this@HomeActivity, intent)
        }

        if (IMAgent.isUpdateConversation) {
            IMAgent.isCalling = false
            IMAgent.isChatIng = false
            IMAgent.isUpdateConversation = false
            IMConversationManager.sendUpdateEvent()
        }

        TvBannerManager.getInstance().load(null, -1)
        HomePageManager.onResume(this)
        AppRequestAgent.init()
    }

    fun getScreenScroll():HorizontalScrollView{
        return findViewById<HorizontalScrollView>(R.id.screenScroll)
    }
    fun doHomeLogic() {
        updateTopView("home")
        AppUtil.trackEvent(this, "click_NearbyTab")
        shuaxinpd = false


        changeViewPager(0)
    }

    fun doDynamicLogic() {
        updateTopView("dymamic")

        //点动态后复位
        shuaxinpd = false

        AppUtil.trackEvent(this, "click_PrivateMessageTab")
        TopTableManager.getInstance().hidden()
        changeViewPager(1)
    }

    fun doChatLogic() {
        updateTopView("chat")

        //点聊天后复位
        shuaxinpd = false

        AppUtil.trackEvent(this, "click_PrivateMessageTab")
        TopTableManager.getInstance().hidden()

        changeViewPager(2)
    }

    fun doMineLogic() {
        updateTopView("mine")

        AppUtil.trackEvent(this, "click_MyTab")
        shuaxinpd = false
        TopTableManager.getInstance().hidden()
        changeViewPager(3)
    }

    private var firstPressedTime = (0).toLong()
    private fun changeViewPager(position: Int) {
        if (lastPosition == position) {
            return
        }
    }

private fun initViewClick() {
    findViewById<FrameLayout>(R.id.menu_home_bottom).setTag(0);
    findViewById<FrameLayout>(R.id.menu_dynamic_bottom).setTag(1);
    findViewById<FrameLayout>(R.id.menu_chat_bottom).setTag(2);
    findViewById<FrameLayout>(R.id.menu_mine_bottom).setTag(3);
    findViewById<FrameLayout>(R.id.menu_dynamic_bottom).setOnClickListener(this)
    findViewById<FrameLayout>(R.id.menu_home_bottom).setOnClickListener(this)
    findViewById<FrameLayout>(R.id.menu_chat_bottom).setOnClickListener(this)
    findViewById<FrameLayout>(R.id.menu_mine_bottom).setOnClickListener(this)
}

    override fun onClick(v: View?) {
        val tagName =v?.tag
        when(tagName){
            0->{
                LogUtil.d("homestop","点击首页")
                MyLoadViewManager.getInstance().close()
                AppUtil.trackEvent(this, "click_HomeBT")
                isInitView = false
                updateByHome()
                TodayFateManager.getInstance().showTodayDialogManOld(this)
                doHomeLogic()
            }

            1->{
                AppUtil.trackEvent(this, "click_MomentsTab")
                updateByDynamic()
                doDynamicLogic()
            }

            2->{
                clickChatTab()
            }
            3->{
                updateByMine()
                doMineLogic()
                showRewardTaskTip(true, true)
            }

        }
    }

    private fun clickChatTab() {
        if (CacheData.mSex == 0) {
            EventBus.getDefault().post("chat_accost")
        }
        TrackerPoint.getInstance()
            .track("CLICK_NEWS_TAB", "点击首页-聊天Tab", true)
        updateByChat()
        doChatLogic()
    }

    fun updateByHome() {
        checkChat = false
        Constants.menuTag = "home"
        MenuManager.tabEvent(this, 1)
        ScreenScrollManager.hide(findViewById(R.id.screenScroll))
        DialogUtil.closeChatRemind("home")
        updateDateByHome()
        // 首页
        findViewById<ImageView>(R.id.menu_home_unCheck_icon).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.menu_home_check_icon).visibility = View.VISIBLE

        findViewById<FrameLayout>(R.id.menu_dynamic_unCheck_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.menu_dynamic_check_icon).visibility = View.GONE

        findViewById<FrameLayout>(R.id.menu_chat_unCheck_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.menu_chat_check_icon).visibility = View.GONE

        findViewById<FrameLayout>(R.id.mineTabUnCheck).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.menu_mine_check_icon).visibility = View.GONE

        findViewById<TextView>(R.id.menu_home_tv).setTextColor(Color.parseColor("#BC37BC"))
        findViewById<TextView>(R.id.menu_dynamic_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_chat_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_mine_tv).setTextColor(Color.parseColor("#999999"))
        TopTableManager.getInstance().playAnimation(
            findViewById<SVGAImageView>(R.id.menu_home_check_icon),
            1
        )
        Log.e("homestop","点击首页按钮"+CacheData.noxuan)

        updateUnReadMsgView()
    }

    private fun updateDateByHome() {
        if (!isHome) {
            isHome = true
            return
        }
        AppUtil.trackEvent(this, "click_HomeBTToRefresh")
        changeViewPager(0)

        updateDynamicRed()

    }

    fun updateByDynamic() {
        isHome = false
        checkChat = false
        Constants.menuTag = "dynamic"
        MenuManager.tabEvent(this, 2)
        ScreenScrollManager.show(this, findViewById(R.id.screenScroll),false)
        DialogUtil.closeChatRemind("dynamic")

        // 首页
        findViewById<ImageView>(R.id.menu_home_unCheck_icon).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.menu_home_check_icon).visibility = View.GONE

        // 动态
        findViewById<FrameLayout>(R.id.menu_dynamic_unCheck_icon).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu_dynamic_check_icon).visibility = View.VISIBLE

        // 聊天
        findViewById<FrameLayout>(R.id.menu_chat_unCheck_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.menu_chat_check_icon).visibility = View.GONE

        //我的
        findViewById<FrameLayout>(R.id.mineTabUnCheck).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.menu_mine_check_icon).visibility = View.GONE


        TopTableManager.getInstance().playAnimation(
            findViewById<SVGAImageView>(R.id.menu_dynamic_check_icon1),
            2
        )

        findViewById<TextView>(R.id.menu_home_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_dynamic_tv).setTextColor(Color.parseColor("#BC37BC"))
        findViewById<TextView>(R.id.menu_chat_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_mine_tv).setTextColor(Color.parseColor("#999999"))

        updateDynamicRed()
        updateUnReadMsgView()
    }

    fun updateByChat() {
        isHome = false
        checkChat = true
        Constants.menuTag = "chat"
        MenuManager.tabEvent(this, 3)
        ScreenScrollManager.show(this, findViewById(R.id.screenScroll),false)
        DialogUtil.closeChatRemind("chat")
        // 首页
        findViewById<ImageView>(R.id.menu_home_unCheck_icon).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.menu_home_check_icon).visibility = View.GONE

        // 动态
        findViewById<FrameLayout>(R.id.menu_dynamic_unCheck_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.menu_dynamic_check_icon).visibility = View.GONE

        // 聊天
        findViewById<FrameLayout>(R.id.menu_chat_unCheck_icon).visibility = View.GONE
        findViewById<FrameLayout>(R.id.menu_chat_check_icon).visibility = View.VISIBLE

        //我的
        findViewById<FrameLayout>(R.id.mineTabUnCheck).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.menu_mine_check_icon).visibility = View.GONE

        TopTableManager.getInstance().playAnimation(
            findViewById<SVGAImageView>(R.id.menu_chat_check_icon1),
            3
        )

        findViewById<TextView>(R.id.menu_home_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_dynamic_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_chat_tv).setTextColor(Color.parseColor("#BC37BC"))
        findViewById<TextView>(R.id.menu_mine_tv).setTextColor(Color.parseColor("#999999"))

        updateDynamicRed()
        updateUnReadMsgView()
    }

    fun updateByMine() {
        isHome = false
        checkChat = false
        Constants.menuTag = "mine"
        MenuManager.tabEvent(this, 4)
        ScreenScrollManager.hide(findViewById(R.id.screenScroll))
        DialogUtil.closeChatRemind("mine")
        // 首页
        findViewById<ImageView>(R.id.menu_home_unCheck_icon).visibility = View.VISIBLE
        findViewById<SVGAImageView>(R.id.menu_home_check_icon).visibility = View.GONE

        // 动态
        findViewById<FrameLayout>(R.id.menu_dynamic_unCheck_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.menu_dynamic_check_icon).visibility = View.GONE

        // 聊天
        findViewById<FrameLayout>(R.id.menu_chat_unCheck_icon).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.menu_chat_check_icon).visibility = View.GONE

            //我的
            findViewById<FrameLayout>(R.id.mineTabUnCheck).visibility = View.GONE
            findViewById<SVGAImageView>(R.id.menu_mine_check_icon).visibility =
                View.VISIBLE

        TopTableManager.getInstance().playAnimation(
            findViewById<SVGAImageView>(R.id.menu_mine_check_icon),
            4
        )

        findViewById<TextView>(R.id.menu_home_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_dynamic_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_chat_tv).setTextColor(Color.parseColor("#999999"))
        findViewById<TextView>(R.id.menu_mine_tv).setTextColor(Color.parseColor("#BC37BC"))

        updateDynamicRed()
        updateUnReadMsgView()
    }

    private fun checkLocationPermission() {
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CALL_LOG
          )
            .subscribe { permission: Permission ->
            }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.logLogic("HomeActivity_onPause")
        TvBannerManager.getInstance().stop()
    }

    private fun checkCameraPermission() {
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    // 用户已经同意该权限
                    MFGT.gotoLiveRoomActivity(this, null, false)
                } else if (permission.shouldShowRequestPermissionRationale) { //用户拒绝了该权限，没有选中『不再询问』
                    if (!InitConfig.isChangeOnePermission())
                        showToast(
                            this@HomeActivity,
                            this@HomeActivity,
                            "为了您更好的体验，请打开此权限"
                        )
                } else { // 用户拒绝了该权限，并且选中『不再询问』
                    if (!InitConfig.isChangeOnePermission())
                        showToast(
                            this@HomeActivity,
                            this@HomeActivity,
                            "为了您更好的体验，请打开此权限"
                        )
                }
            }
    }

    private fun checkCameraPermission_wz() {
        if (InitConfig.isChangeOnePermission())
            if (!CacheData.permissionHomeStatus) {
                checkCameraPermissionNew()
            } else {
                initSdkData()
            }
        else
            checkCameraPermissionNew()
    }

    private fun checkCameraPermissionNew() {
        CacheData.permissionHomeStatus = true
        RxPermissions(this)
            .requestEachCombined(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
          )
            .subscribe { permission: Permission ->
                if (permission.granted) {
                    // 用户已经同意该权限
                    initSdkData()
                } else if (permission.shouldShowRequestPermissionRationale) { //用户拒绝了该权限，没有选中『不再询问』
                    if (!InitConfig.isChangeOnePermission())
                        ToastUtil.showToast("打开位置权限可以让您的交友率提升哦")
                    initSdkData()
                } else { // 用户拒绝了该权限，并且选中『不再询问』
                    if (!InitConfig.isChangeOnePermission())
                        ToastUtil.showToast(this@HomeActivity, "请先去设置界面中打开位置权限")
                    initSdkData()
                }
            }
    }

    private fun initSdkData() {
        InitSdkPlat.init(this, 1)
        TrackAgent.init(application, InitConfig.getReYunAppId(), "ui4_bdsxl_baidu")
    }

    override fun onStart() {
        super.onStart()
        LogUtil.logLogic("HomeActivity_onStart")
    }

    override fun onDestroy() {
        super.onDestroy()
        NetUtil.unRegister(this)
        NewConversationTask.setTotalUnreadBack(object : CallbackLong {
            override fun onBack(num: Long) {
            }
        })
        ZyBaseAgent.HANDLER.removeCallbacks(updateTotalUnReadTask)
        Constants.isInitConversation = false
        LogUtil.logLogic("HomeActivity_onDestroy")
        if (CacheData.iswindow) {
            CacheData.iswindow = false
            if (CacheData.iscall) {
                CacheData.iscall = false
                CallActivity().finish()
            }
            if (CacheData.isanswer) {
                CacheData.isanswer = false
            }
        }
        if (aaWindowManager != null) {
            aaWindowManager?.removeView(mFloatingLayout)
        }
        CacheData.isBindForeground2 = false
        CacheData.useranim_msg = ""
        CacheData.useranim_num = 0
        CacheData.useranim_page = 0
        CacheData.iswindow = false
        CacheData.iscall = false
        CacheData.isanswer = false
        unBindForeground()
        App.sCall().removeDelegate(this)
        EventBus.getDefault().unregister(this)
        Log.i(TAG, "home onDestroy")
        TopTableManager.getInstance().recycleRes()
        recycle()
    }

    private var firstPressedTime4 = (0).toLong()
    private var firstPressedTime5 = (0).toLong()
    internal var haseInitTaskData = false //防止多次初始化


    /**
     * 初始化单选按钮
     */
    private fun initRadioBtn() {
    }


    override fun onStop() {
        super.onStop()
       Log.e("homestop","homestop");
        ScreenScrollManager.hide(findViewById<HorizontalScrollView>(R.id.screenScroll))
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.logLogic("来电消息处理 home onRestart")

        LogUtil.logLogic("HomeActivity_onRestart")
        Log.e("homeonress", "onrestart")
        mPresenter.getVersionInfo2(
            VersionCheck(
                "ui4_bdsxl_baidu",
                AppInfo().getLocalVersionName(this), CacheData.mUserId,
                this.packageName, Build.MODEL, Build.VERSION.RELEASE
            )
        )
    }

    /**
     * 释放资源
     */
    private fun recycle() {
    }

    private fun updateChatNum(chatNum: Long, tag: String) {
    }

    fun versionName(context: Context): String? {
        val manager = context.packageManager
        var name: String? = null
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return name
    }

    companion object {
        private val videoCallActionBack = object : TRTCCalling.ActionCallBack {
            override fun onSuccess() {
            }

            override fun onError(errorCode: Int, errorMsg: String?) {

            }
        }
    }

    private fun getOPPOMessage(extras: Bundle): String? {
        val keys = extras.keySet()
        if (keys != null) {
            for (key in keys) {
                val value = extras.get(key)
                if (TextUtils.equals("entity", key))
                    return value.toString()
            }
        }
        return null
    }


    private var mFloatingLayout: View? = null
    private var aaWindowManager: WindowManager? = null
    private var mParams: WindowManager.LayoutParams? = null
    fun getMParams(): WindowManager.LayoutParams? {
        return mParams
    }

    fun setMParams(mParams: WindowManager.LayoutParams?) {
        this.mParams = mParams
    }

    class handol : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
            }
        }
    }

    inner class FloatViewMoveListener : View.OnTouchListener {

        private var mTouchStartX: Int = 0
        private var mTouchStartY: Int = 0
        private var mStartX: Int = 0
        private var mStartY: Int = 0

        //手指是否在移动
        private var isMove: Boolean = false

        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            val action = event.action
            val x = event.x.toInt()
            val y = event.y.toInt()
            Log.e("callmove", "start" + action + isMove)
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    Log.e("callmove", "DOWN_111" + isMove)
                    // 手指按下
                    isMove = false
                    // 记录手指按下的位置
                    mTouchStartX = event.rawX.toInt()
                    mTouchStartY = event.rawY.toInt()
                    mStartX = x
                    mStartY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    // 手指移动，只在竖直方向移动窗口
                    val move_y = event.rawY.toInt()

                    mParams!!.y += move_y - mTouchStartY
                    if (aaWindowManager != null) {
                        aaWindowManager!!.updateViewLayout(
                            mFloatingLayout,
                            mParams!!
                        )
                    }
                    mTouchStartY = move_y

                    val deltaX2 = x.toFloat() - mStartX
                    val deltaY2 = y.toFloat() - mStartY
                    Log.e("callmove", "MOVE_" + mTouchStartX + "||||" + mParams!!.x)

                    //避免抖动
                    if (abs(deltaX2) >= 5 || abs(deltaY2) >= 5)
                        isMove = true
                }
                MotionEvent.ACTION_UP -> {
                    Log.e("callmove", "UP_222" + isMove)
                    // 手指弹起
                }
            }
            return isMove;
        }
    }

    fun showFloatingWindowView() {
        val inflater = LayoutInflater.from(applicationContext)
        mFloatingLayout = inflater.inflate(R.layout.call_mach, null)

        val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE)
        aaWindowManager = wm as WindowManager
        mParams = getParams_2()
        aaWindowManager?.addView(mFloatingLayout, mParams)
    }

    private fun getParams_2(): WindowManager.LayoutParams? {
        val params = WindowManager.LayoutParams()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        params.format = PixelFormat.TRANSLUCENT
        params.width = 850
        params.height = 260
        params.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL //Will align the widget to left of the screen.
        return params
    }


    fun getRemindFriendsView(): View {
        return findViewById<LinearLayout>(R.id.remindFriendParent)
    }

    internal var showOverlayPermissionDialog = false

    fun requestOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ("ui4_bdsxl_baidu".contains("testbird") && CacheData.mSex==0)//测试包不动
            {
                return  true
            }
            val boo = Settings.canDrawOverlays(this)
            return if (!boo) {//无权限
                if (!showOverlayPermissionDialog) {
                    showOverlayPermissionDialog = true
                    LogUtil.d("展示浮层--")
                    ZyBaseAgent.getActivity(HomeOverlayPermissionCallback(this))
                }
                return true
            } else {
                false
            }
        } else {
            return false
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logLogic("相册执行返回的code:" + requestCode)
        if (requestCode == 122) {
            if (CacheData.mSex == 0) {
                LogUtil.e(
                    TAG,
                    "权限弹框-222是否显示认证弹框-" + CacheData.showVerifyGirlDialog
                )
                LogUtil.d(TAG, "权限弹框122" + requestOverlayPermission())
                requestOverlayPermission()

            }
        }
    }

    fun updateMineRedCircle(isHidden: Boolean){
        if (isHidden) {
            findViewById<View>(R.id.mineRed).visibility = View.GONE
        } else {
            findViewById<View>(R.id.mineRed).visibility = View.VISIBLE
        }
    }

    override fun getHelloCfgV2Success(te: HelloCfgList) {
        if (te.a != null && te.a.isNotEmpty()) {
            LogUtil.d("home---getHelloCfgV2Success", "长度:" + te.a.size + "--值--" + te)
            var num = Ref.IntRef()
            num.element = 1
            mPresenter.getrefreshHello(
                refreshHelloRequest(
                    CacheData.mUserId,
                    te.a[0].b,
                    te.a[0].c
                )
            )
            if (te.a.size > 1) {
                var start = Ref.ObjectRef<String>()
                start.element = te.a.get(num.element).a.substring(0, te.a.get(num.element).a.indexOf("-"))
                var end = Ref.ObjectRef<String>()
                end.element = te.a.get(num.element)
                    .a.substring(start.element.length + 1, te.a.get(num.element).a.length)
                var count = Ref.LongRef()
                count.element = (getNum2(end.element.toInt(), start.element.toInt())) * 1000L
                Log.e("homeea", count.element.toString())
                var time = HelloCfgCountdown(
                    this, num, te, start, end, count, count.element, 1000
                )
                time.start(count.element)
            }
        }
    }

    private var showVerifyDialog = false

    fun showRealPersonVerifyGirlDialog() {
        if (!showVerifyDialog) {
            showVerifyDialog = true
            val dialog = YuJDialog(this, R.layout.dialog_real_person_verify)
            dialog.setOnClick(R.id.btn_start_verify, View.OnClickListener {
                showVerifyDialog = false
                dialog.dismiss()
                LoginManger.startActivity(this, 15, false, false, "HomeActivity")
            })
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//认证女生弹框
    fun verifyHomeEvent_(event: verifyHomeEvent) {
        showRequestOverlayPermissionDialog()
    }

    fun showRequestOverlayPermissionDialog() {
            ZyBaseAgent.HANDLER.postDelayed({
                if (CacheData.mSex == 0) {
                    if (CacheData.verifyType == 0) {
                        LogUtil.e(
                            TAG,
                            "权限弹框0-是否显示认证弹框-" + CacheData.showVerifyGirlDialog
                        )
                        LogUtil.d(TAG, "权限弹框0" + requestOverlayPermission())
                        requestOverlayPermission()

                    } else if (CacheData.verifyType == 1 && CacheData.showVerifyGirlDialog) {
                        LogUtil.e(
                            TAG,
                            "权限弹框1-是否显示认证弹框-" + CacheData.showVerifyGirlDialog
                        )
                        LogUtil.d(TAG, "权限弹框1" + requestOverlayPermission())
                        requestOverlayPermission()

                    }


                }
            }, 1500)

    }
    fun showActivityQiXiDialog() {
        if (Constants.isAppStart) {//app启动检查
            Constants.isAppStart = false
            FestivalManager.getInstance().show(this)//七夕弹框

        }
    }

    override fun call(userIDs: Array<String>?, type: TUICalling.Type?) {
        Log.e("calling", "1111111111111")
    }

    override fun receiveAPNSCalled(userIDs: Array<String>?, type: TUICalling.Type?) {
        Log.e("calling", "222222222222")
    }

    override fun setCallingListener(listener: TUICalling.TUICallingListener?) {
        Log.e("calling", "3333333333333")
    }

    override fun setCallingBell(filePath: String?) {
        Log.e("calling", "4444444444444")
    }

    override fun enableMuteMode(enable: Boolean) {
        Log.e("calling", "55555555555555")
    }

    override fun enableFloatWindow(enable: Boolean) {
        Log.e("calling", "6666666666666")
    }

    override fun enableCustomViewRoute(enable: Boolean) {
        Log.e("calling", "77777777777777777")
    }

    private fun updateDynamicRed() {
        if (CacheData.Dynamic_unreadNum > 0L) {
            findViewById<View>(R.id.unReadMsg_unCheck_dynamic).visibility = View.VISIBLE
            findViewById<View>(R.id.unReadMsg_check_dynamic).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.unReadMsg_check_dynamic).visibility = View.GONE
            findViewById<View>(R.id.unReadMsg_unCheck_dynamic).visibility = View.GONE
        }
    }

    private fun updateUnReadMsgView() {
        if (totalUnReadNum > 0L) {
            if (Constants.menuTag == "chat") {
                findViewById<RelativeLayout>(R.id.unReadMsg_check_container).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.unReadMsg_unCheck_container).visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.unReadMsg_check_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.unReadMsg_unCheck_container).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCallData) {
        LogUtil.logLogic("来电消息处理 电话操作类型 接收通话消息home")
        CallComing.acceptCallEvent(this, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPermission(event: EventPermission) {
        LogUtil.logLogic("获取权限信息,type:" + event.type)
        if (event.type == 1) {
            RequestLocation.getInstance().upload(this)
        }
        if (event.type == 2) {
            initSdkData()
        }
    }

    private fun initTotalUnRead() {
        NewConversationTask.setTotalUnreadBack(object : CallbackLong {
            override fun onBack(num: Long) {
                LogUtil.logLogic("消息列表的消息啊，未读Home：" + num)
                totalUnReadNum = num
                ZyBaseAgent.HANDLER.post(updateTotalUnReadTask)
            }
        })
    }

    override fun checkRemarkNicknameSuccess(payData: refreshHello) {
    }

    override fun followOther(userId: Long) {
    }

    override fun followSuccess() {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
    }

    override fun getdynamicPlazaSuccess(test: PersonaDynamicRespondList) {
    }

    override fun getlikeDynamicSuccess(test: refreshHello) {
    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    override fun getmyHelloContentListV2Success(userInfo: HelloContentListV2) {
    }

    override fun getquickAccostToUserSuccess(userInfo: refreshHello) {
    }

    override fun getrefreshVideoEffectSuccess(test: refreshHello) {
    }

    override fun getuploadVoiceSignSuccess(userInfo: refreshHello) {
    }

    override fun hideLoading() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isBack(event: IsBack) {
    }

    override fun showError2(code: Int, msg: String) {
    }

    override fun showLoading() {
    }

    fun updateChat() {
    }

    fun updateScreenScroll() {
    }

    override fun onBackPressed() {
        if ((System.currentTimeMillis() - firstPressedTime) < 2000)
            super.onBackPressed()
        else {
            showToast(this, this, "再按一次退出")
            firstPressedTime = System.currentTimeMillis()
        }

    }
}
