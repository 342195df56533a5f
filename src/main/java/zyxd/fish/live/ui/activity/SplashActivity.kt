/*
 * Entry screen that decides where the app goes next. onStart makes the window fullscreen. onCreate
 * finishes at once when Constants.answerFinish is false, and jumps straight to the home screen for
 * a notification tap that belongs to the logged-in user. Otherwise it initialises StartAppManager
 * and chooses between a cached splash advertisement and the login flow. The advertisement is shown
 * only while its stored expiry string compares at or after the current millisecond time and its
 * image file exists.
 */
package zyxd.fish.live.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View

import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.CacheDataUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil

import java.io.File

import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.LoginManger
import zyxd.fish.live.manager.StartAppManager
import zyxd.fish.live.utils.AppUtil

class SplashActivity : MyBaseActivity2() {
    private val TAG = "启动页："

    override fun onStart() {
        super.onStart()
        // API 19 and above get immersive sticky fullscreen with the navigation bar hidden; older
        // versions only hide the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else { //兼容4.4以下版本
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        LogUtil.logLogic("开屏页 onStart")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "" + TAG + "onCreate:ui4_bdsxl_baidu")
        LogUtil.logLogic("开屏页 onCreate")
        if (!Constants.answerFinish) {
            LogUtil.logLogic("开屏页 !Constants.answerFinish")
            finish()
            return
        }
        if (AppUtils.isFromNotify(intent)) {
            LogUtil.logLogic("开屏页 isFromNotify")
            //是否已登录
            if (CacheDataUtils.getLoginState()) {
                //上次登录的用户id ，intent中试试上次登录的用户id
                val myselfId = intent.getLongExtra("myselfId", 0)
                LogUtil.logLogic("开屏页 loginState：" + CacheData.mUserId + "_" + myselfId)
                //判断当前用户id是否相当，主要排除切换账号的情况下，上次通知栏的id和当前用户id不一致的情况，一致才进入相应的界面
                if (CacheData.mUserId == myselfId) {
                    LogUtil.logLogic("开屏页 当前的用户id和通知栏用户id:" + CacheData.mUserId + " _"
                            + intent.getStringExtra("userId"))
                    AppUtil.startHomeActivity(this@SplashActivity, intent)
                    finish()
                    return
                }
            }
        }
        LogUtil.logLogic("开屏页 next")
        // Notification shortcuts return before this line, so StartAppManager is initialised only
        // on the normal start path.
        StartAppManager.getInstance().init("splash")
        initShowAdvPage()
    }

    /**
     * 跳转广告页面
     */
    private fun initShowAdvPage() {
        val expirationTime = CacheData.advertiseExpirationTime
        val advertise = Environment.getExternalStorageDirectory().toString() + "/yidui_splash/advertise.jpg"//广告地址
        LogUtil.d(TAG, "比较-" + comparisonDate(expirationTime)
                + "---时间--" + expirationTime + "--地址---" + advertise)
        //获取闪屏图的到期时间和下载路径
        //到期时间不为空并且未到期
        val file = File(advertise)//读取广告图的文件
        // A null or blank expiry, an expiry earlier than now, or a missing image file each fall
        // back to the login page.
        if (expirationTime != null && !expirationTime.isBlank() && comparisonDate(expirationTime)
                && file.exists()
        ) {
            LogUtil.d(TAG, "闪屏未过期")
            jumpAdvertiseActivityPage()
        } else {
            jumpToLoginPage()
        }
    }

    /**
     * 跳转登录注册页
     */
    private fun jumpToLoginPage() {
        LogUtil.d(TAG, "跳转登录注册页")
        LoginManger.startActivity(this@SplashActivity, 9, true)
    }

    /**
     * 跳转广告页
     */
    private fun jumpAdvertiseActivityPage() {
        LogUtil.d(TAG, "跳转闪屏广告页")
        AppUtils.startActivity(
            this@SplashActivity,
            AdvertiseActivity::class.java,
            true
        )
    }

    /**
     * 比较日期到期
     *
     * @param advExceptionTime
     * @return
     */
    private fun comparisonDate(advExceptionTime: String?): Boolean {
        var flag = false
        try {
            // The stored expiry is compared as text with the current epoch milliseconds and is
            // true when it sorts at or after that value. A null argument throws inside the try, so
            // the result is false.
            flag = advExceptionTime!!.compareTo(System.currentTimeMillis().toString()) >= 0
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "比较日期大小异常：$e")
        }
        return flag
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * super is not called, so a back press on the splash only writes this log line and leaves the
     * screen open.
     */
    override fun onBackPressed() {
        LogUtil.d(TAG, "退出应用")
    }
}
