/*
 * Builds the settings screen: initView wires each row of activity_setting to its target screen,
 * shows or hides rows from cached user state and config flags, and starts a version check. The
 * version check result is kept in mInfo, and the About row reads it later, so a tap before a
 * successful reply passes an empty map. Visibility that depends on CacheData.mSex,
 * Constants.connectState or InitConfig is decided only once, during initView. updateState sends
 * switch values to the server and writes the matching Constants switch only after a successful
 * reply.
 */
package zyxd.fish.live.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.callenia.baselibrary.bean.SayHelloInfo
import com.callenia.baselibrary.bean.VersionCheck
import com.callenia.baselibrary.bean.VersionInfo
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.utils.SystemUtil
import com.luck.picture.lib.tools.SPUtils
import com.m7.imkfsdk.utils.permission.PermissionXUtil
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.LoginOutManager
import zyxd.fish.live.mvp.bean.User
import zyxd.fish.live.mvp.presenter.FindPresenter
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT

/**
 * 设置界面
 */
class SettingActivity : BaseActivity() {

    private val TAG: String = "SettingActivity"
    /**
     * Last successful version-check result, read by the About row; null until checkVersion
     * succeeds, and set back to null at the start of initView.
     */
    private var mInfo: VersionInfo? = null

    override fun initView() {
        mInfo = null
        initCustomHello()
        initAccountView()
        initBackView()
        initRest()
        initClickListener()
        // The language value is only logged here; it falls back to "CN" when nothing is saved
        // under sp_country.
        val languageStatus =
            SPUtils.getInstance().getString("sp_country", "CN")
        LogUtil.d(TAG, "ActivityLifecycle——languageStatus = $languageStatus")
        val tvAboutUsVersion: TextView = findViewById(R.id.aboutUsVersion)
        tvAboutUsVersion.text = "当前版本:" + SystemUtil.getAppVer(this)
        checkUpdate()

        initState()
        initConnect()
    }

    private fun initState() {
        initHello()
        initAuth()
        initLocation()
    }

    private fun initHello() {
        findViewById<FrameLayout>(R.id.layout_private).setOnClickListener {
            val intent = Intent(this, PrivateSetActivity::class.java)
            startActivity(intent)
        }
    }

    private fun initRest() {

    }

    private fun initAuth() {

    }

    private fun initLocation() {

    }

    private fun checkUpdate() {
        val version = SystemUtil.getAppVer(this);
        // Sends a fixed channel string with the current app version, user id, package name, device
        // model and OS release; the reply only decides whether the update marker is shown and what
        // the About row forwards.
        FindPresenter().checkVersion(
            this,
            VersionCheck(
                "ui4_bdsxl_baidu",
                version,
                CacheData.mUserId,
                this.packageName,
                Build.MODEL,
                Build.VERSION.RELEASE
            ),
            object : RequestBack() {
                // A failed check is only logged, so mInfo stays null and the marker keeps its
                // layout visibility.
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    LogUtil.d(TAG, "checkVersion fail:" + msg)
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    // The cast expects the presenter to deliver a VersionInfo, and the stored
                    // value is what the About row later forwards.
                    mInfo = obj as VersionInfo
                    LogUtil.d(TAG, "版本信息：" + mInfo.toString())
                    // Any nonzero a shows the aboutUsToast marker: a = 1 shows it, while a = 0
                    // leaves it as the layout defines it.
                    if (mInfo!!.a != 0) {
                        findViewById<View>(R.id.aboutUsToast).visibility = View.VISIBLE
                    }
                }
            })

    }


    private fun updateHello() {

    }

    private fun updateAuth() {

    }


    /**
     * 性别女时开启 定制打招呼，男生不开启
     */
    private fun initCustomHello() {
        // When mSex is 1 the method returns before touching the row, so the row keeps its layout
        // visibility and gets no click listener.
        if (CacheData.mSex == 1) {
            return
        }
        findViewById<LinearLayout>(R.id.settingCustomHello).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.settingCustomHello).setOnClickListener {
            AppUtil.trackEvent(
                this@SettingActivity,
                "click_CustomSalutation_InMyPage"
            )
            AppUtils.startActivity(
                this,
                CustomHelloActivity::class.java,
                false
            )
        }
    }

    /**
     * 设置联系方式，通过 Constants.connectState 来判断当前用户是否需要设置联系方式
     * 如果等于1，则需要，展示, 否则不展示
     */
    private fun initConnect() {
        // With any connectState other than 1 the row is left as the layout defines it. With 1,
        // InitConfig.isRemoveExchangeContact decides between hiding the row and showing it with a
        // click handler.
        if (Constants.connectState == 1) {
            if (InitConfig.isRemoveExchangeContact()) {
                findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.settingConnectLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.settingConnectLayout).setOnClickListener {
                    AppUtils.startActivity(
                        this,
                        SetContactInformationActivity::class.java,
                        false
                    )
                    // The tracked event name depends on sex: 0 logs the Female event and any other
                    // value logs the Male event.
                    if (CacheData.mSex == 0) {
                        AppUtil.trackEvent(
                            this@SettingActivity,
                            "click_SetContactDetails_InMyPage_Female"
                        )
                    } else {
                        AppUtil.trackEvent(
                            this@SettingActivity,
                            "click_SetContactDetails_InMyPage_Male"
                        )
                    }
                }
            }
        }
    }

    /**
     * Posts hello, auth, location and richCharLv together in one SayHelloInfo, and type picks
     * which single local switch is written on success. For example, type 2 copies auth into
     * Constants.sayHelloAuthSwitch and does not store hello or location locally. Types outside 1
     * to 3 store nothing locally.
     */
    private fun updateState(type: Int, hello: Int, auth: Int, location: Int, richCharLv: Int) {
        FindPresenter().updateSayHello(
            SayHelloInfo(CacheData.mUserId, hello, auth, location, richCharLv, null, null),
            object : RequestBack() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    // On failure nothing local changes, so the Constants switches keep their
                    // previous values.
                    LogUtil.d(TAG, "更新失败")
                }

                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    when (type) {
                        1 -> {
                            Constants.sayHelloSwitch = hello
                            updateHello()
                        }
                        2 -> {
                            Constants.sayHelloAuthSwitch = auth
                            updateAuth()
                        }
                        3 -> {
                            Constants.locationSwitch = location
                            updateLocation()
                        }
                    }
                }
            }
        )
    }

    private fun updateLocation() {

    }


    private fun initBackView() {
        AppUtil.initBackView(this, "设置", 0, true, null)
    }

    private fun initClickListener() {
        /**
         * 退出登录
         */
        findViewById<RelativeLayout>(R.id.btn_login_out).setOnClickListener {
            LogUtil.logLogic("视频通话流程_IM初始化流程_退出登录啊")
            LoginOutManager.loginOut(this@SettingActivity, 1)
        }

        /**
         * 关于APP
         */
        findViewById<RelativeLayout>(R.id.layout_about_app).setOnClickListener {
            var map: MutableMap<String, Any> = HashMap()
            // With no version result the map stays empty, so AboutAppActivity receives no code,
            // desc or url entries.
            mInfo?.also { it ->
                map["code"] = it.a
                map["desc"] = it.b
                map["url"] = it.c
            }

            AppUtils.startActivity(this, AboutAppActivity::class.java, map, false)
        }
        /**
         * 帮助与反馈
         */
        findViewById<FrameLayout>(R.id.layout_help_and_feedback).setOnClickListener {
           MFGT.gotoHelpActivity(this@SettingActivity)
        }
        /**
         * 黑名单
         * */
        findViewById<RelativeLayout>(R.id.layout_black_list).setOnClickListener {
            MFGT.gotoRelationActivity(
                this@SettingActivity, 4
            )
        }
        /**
         * 绑定手机号
         */
        findViewById<RelativeLayout>(R.id.bind_phone_ll).setOnClickListener {
            AppUtils.startActivity(
                this@SettingActivity,
                AccountManagerActivity::class.java,
                false
            )
        }
        /**
         * 清除缓存
         */
        findViewById<RelativeLayout>(R.id.layout_cache).setOnClickListener {
            // Sends the user to the system details page for this package, where its storage can be
            // managed. NEW_TASK lets that page start as its own task.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val version = Build.VERSION.SDK_INT
            //  将用户引导到系统设置页面
            if (version >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                val uri =
                    Uri.fromParts("package", this@SettingActivity.packageName, null)
                intent.data = uri
            } else if (version <= Build.VERSION_CODES.FROYO) {
                intent.action = Intent.ACTION_VIEW
                intent.setClassName(
                    "com.android.settings",
                    "com.android.setting.InstalledAppDetails"
                )
                intent.putExtra(
                    "com.android.settings.ApplicationPkgName",
                    this@SettingActivity.packageName
                )
            }
            startActivity(intent)
        }

        /**
         * 价格设置
         */
        findViewById<FrameLayout>(R.id.layout_price_set).setOnClickListener {
            MFGT.gotoVisualSettingActivity(this@SettingActivity)
            // Navigation happens for every user, but the charge-setting event is tracked only when
            // mSex is 1.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(
                    this@SettingActivity,
                    "click_ChargeSetting_InMyPage_Male"
                )
            }

        }
        /**
         * 美颜设置
         */
        findViewById<FrameLayout>(R.id.layout_beauty_set).setOnClickListener {
            openBeautySetting()
        }
        /**
         * 真人认证
         */
        findViewById<FrameLayout>(R.id.layout_verify).setOnClickListener {
            // Only users with mSex 1 are tracked; all users are sent on through LoginManger with
            // 12.
            if (CacheData.mSex == 1) {
                AppUtil.trackEvent(
                    this@SettingActivity,
                    "click_Certification_InMyPage"
                )
            }
            LoginManger.startActivity(this@SettingActivity, 12, false)
        }
    }

    private fun openBeautySetting() {
        // A true iswindow flag in the kotlin_demo_file preferences blocks the beauty screen and
        // shows a toast saying a call is in progress; a missing flag counts as false.
        val windowIsOpen = getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE).getBoolean("iswindow",false)
        if (windowIsOpen){
            AppUtil.showToast(this, "正在通话中，请稍后再试")
            return
        }
        // Camera permission must be granted first. Only requestSuccess is overridden here, so a
        // denial opens nothing. On success, mSex 0 opens BeautyActivity and any other value opens
        // BeautyActivityMan.
        PermissionXUtil.check(
            this as FragmentActivity,
            object : OnRequestCallback {
                override fun requestSuccess() {
                    if (CacheData.mSex == 0) {
                        AppUtils.startActivity(
                            this@SettingActivity,
                            BeautyActivity::class.java,
                            false
                        )
                    } else {
                        AppUtils.startActivity(
                            this@SettingActivity,
                            BeautyActivityMan::class.java,
                            false
                        )
                    }
                }
            },
            "android.permission.CAMERA"
        )

    }

    private fun initAccountView() {
        // The bind-phone row is hidden only when InitConfig.isHuaweiCheckServer() and
        // CacheData.isCheckServer are both true. initClickListener still attaches its listener
        // afterwards, but a GONE view cannot be tapped.
        if (InitConfig.isHuaweiCheckServer() && CacheData.isCheckServer){
            val layout = findViewById<RelativeLayout>(R.id.bind_phone_ll)
            layout.visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun start() {
        val user = User()
        user.a = CacheData.mUserId
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_setting
    }
}
