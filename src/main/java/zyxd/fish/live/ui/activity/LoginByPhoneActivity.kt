/*
 * Runs a phone-number login screen where the user enters an 11-character number, requests a
 * verification code, then submits the number and the code. A send-code tap first passes the
 * AppUtils.updateViewTime throttle and InitConfig.isInit. Then sendConfirmCode validates the
 * number, locks the button, starts a one-second countdown on mHandler through mRefreshRunnable and
 * asks RegisterPresenter for the code. startLogin validates again, stores the number in
 * CacheData.loginNumber and hands both values to PhoneLoginManager. Text watchers keep the clear
 * icon and the login button style in step with the input, and reset() cancels the countdown before
 * each new one and in onDestroy.
 */
package zyxd.fish.live.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.callenia.baselibrary.bean.LoginResponse
import com.callenia.baselibrary.utils.AppUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.callback.NetCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.Close
import zyxd.fish.live.manager.InitConfig
import zyxd.fish.live.manager.LoginBgScroll
import zyxd.fish.live.mvp.bean.Code
import zyxd.fish.live.mvp.bean.Country
import zyxd.fish.live.mvp.contract.RegisterContract
import zyxd.fish.live.mvp.presenter.LoginPresenter
import zyxd.fish.live.mvp.presenter.RegisterPresenter
import zyxd.fish.live.page.PhoneLoginManager
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.showToast
import zyxd.fish.live.utils.WeakHandler

class LoginByPhoneActivity : BaseActivity(), RegisterContract.View, WeakHandler.IHandler, View.OnClickListener, NetCallback {
    private val mPresenter by lazy { LoginPresenter() }
    private val mPresenter2 by lazy { RegisterPresenter() }
    /**
     * Seconds left in the resend countdown: sendConfirmCode sets it to 60 and mRefreshRunnable
     * lowers it by one every TIME milliseconds.
     */
    private var mCurrentNum: Int = 60
    private val TIME = 1000L
    /**
     * handleMsg is empty, so this handler is only used to post and remove mRefreshRunnable.
     */
    private val mHandler = WeakHandler(this)
    //验证码倒计时
    private val mRefreshRunnable: Runnable = object : Runnable {
        // Each tick shows mCurrentNum - 1 and then decrements, so after the initial "60s" label
        // the ticks read 59, 58 and so on down to 0. On the tick where mCurrentNum is 1, the
        // counter returns to 60 and nothing is reposted, which ends the countdown.
        override fun run() {
            findViewById<TextView>(R.id.uiFourSendCode).text = (mCurrentNum - 1).toString() + "s 后重新发送"
            findViewById<TextView>(R.id.uiFourSendCode).setTextColor(Color.parseColor("#B8B8B8"))
            if (mCurrentNum == 1) {
                mCurrentNum = 60
                mHandler.removeCallbacks(this)
                // This is the only place that makes the send button clickable again after
                // sendConfirmCode disables it.
                findViewById<TextView>(R.id.uiFourSendCode).isClickable = true
                findViewById<TextView>(R.id.uiFourSendCode).text = getString(R.string.send_code_again)
                findViewById<TextView>(R.id.uiFourSendCode).setTextColor(Color.parseColor("#519CFA"))
                Log.i("8888","停止定时器")
            } else {
                mCurrentNum--
                mHandler.postDelayed(this, TIME)
            }
        }
    }


    override fun attachLayoutRes(): Int = R.layout.activity_phone_login_layout

    override fun start() {

    }

    override fun initData() {

    }

    override fun handleMsg(msg: Message?) {

    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The view must be attached before any send-code tap can reach getTelCode.
        mPresenter2.attachView(this)
        LoginBgScroll.stop()
        // Each visit starts with an empty loginNumber; startLogin sets it only once validation
        // passes.
        CacheData.loginNumber = ""
        // The watcher is added later, in initClickView, so this setText triggers no styling. The
        // clear icon and the active login style are therefore applied by hand here, matching what
        // afterTextChanged does for non-empty text.
        if (CacheData.login_phone != null && CacheData.login_phone != "") {
            findViewById<EditText>(R.id.uiFourInputNumber).setText(CacheData.login_phone)
            findViewById<ImageView>(R.id.uiFourClear).visibility = View.VISIBLE
            findViewById<TextView>(R.id.uiFourLogin).setTextColor(Color.parseColor("#28132F"))
            findViewById<TextView>(R.id.uiFourLogin)
                .setBackgroundResource(R.drawable.corner_four_four)
        }
        initClickView()
        // Resets the throttle so the first send-code tap on this screen is not blocked by an
        // earlier timestamp.
        AppUtils.resetUpdateViewTime()
    }


    private fun initClickView() {
        // onClick tells the two buttons apart only by these tags: 2 for send code and 3 for login.
        findViewById<TextView>(R.id.uiFourSendCode).tag = 2
        findViewById<TextView>(R.id.uiFourLogin).tag = 3
        findViewById<TextView>(R.id.uiFourSendCode).setOnClickListener(this)
        findViewById<TextView>(R.id.uiFourLogin).setOnClickListener(this)
        initBackView()
        phoneClear()

    }

    private fun initBackView() {
        AppUtil.initBackView(this, "", 0, false, object : EventCallback {
            override fun callback(type: EventType?) {
                if (type === EventType.TOP_VIEW_BACK) {
                    finish()
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View?) {
        if (v?.tag == 2) {
            findViewById<EditText>(R.id.uiFourInputCode).requestFocus()
            // Every failed path in this screen calls resetUpdateViewTime, so a rejected attempt
            // does not hold back the next tap for the 60000 ms window.
            if (AppUtils.updateViewTime(60000)) {
                InitConfig.isInit(this, object : MsgCallback {
                    override fun onUpdate(type: Int) {
                        // A type of 1 lets the code request go ahead. Any other value resets the
                        // throttle and shows a send-failure toast.
                        if (type == 1) {
                            sendConfirmCode()
                        } else {
                            AppUtils.resetUpdateViewTime()
                            showToast(this@LoginByPhoneActivity, "验证码发送失败，请重试")
                        }
                    }

                })
            }
        } else if (v?.tag == 3) {
            startLogin()
        }
    }

    private fun phoneClear() {
        // Only the number field gets a watcher here, built with type 0.
        findViewById<EditText>(R.id.uiFourInputNumber).addTextChangedListener(getTextChangeListener(0))
        findViewById<ImageView>(R.id.uiFourClear).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        findViewById<EditText>(R.id.uiFourInputNumber).setText("")
                        findViewById<EditText>(R.id.uiFourInputNumber).requestFocus()
                        findViewById<ImageView>(R.id.uiFourClear).visibility = View.GONE
                    }
                }
        )
    }

    /**
     * The watcher always styles the login button: active when the text is non-empty and grey when
     * it is empty. type then selects extra handling, where 0 drives the clear icon and 1 drives
     * the code field's cursor and the eyesContainer or send-button swap.
     */
    private fun getTextChangeListener(type: Int): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (type) {
                    0 -> {
                        // The icon is shown on every change and hidden again in afterTextChanged
                        // once the text is empty.
                        findViewById<ImageView>(R.id.uiFourClear).visibility = View.VISIBLE
                    }

                    1 -> {
                        findViewById<EditText>(R.id.uiFourInputCode).setSelection(s.toString().length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.uiFourLogin).setTextColor(Color.parseColor("#28132F"))
                    findViewById<TextView>(R.id.uiFourLogin)
                        .setBackgroundResource(R.drawable.corner_four_four)
                } else {
                    findViewById<TextView>(R.id.uiFourLogin).setTextColor(Color.parseColor("#B8B8B8"))
                    findViewById<TextView>(R.id.uiFourLogin)
                        .setBackgroundResource(R.drawable.corner_four_five)
                }
                when (type) {
                    0 -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<ImageView>(R.id.uiFourClear).visibility = View.GONE
                        }
                    }

                    1 -> {
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<LinearLayout>(R.id.eyesContainer).visibility = View.GONE
                            findViewById<TextView>(R.id.uiFourSendCode).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.eyesContainer).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.uiFourSendCode).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
    //点击获取验证码
    private fun sendConfirmCode() {
        val number = AppUtil.getEditText(findViewById<EditText>(R.id.uiFourInputNumber))
        if (TextUtils.isEmpty(number)) {
            AppUtils.resetUpdateViewTime()
            showToast(this, "请输入电话号码")
            return
        }
        // The length check uses the trimmed value, while the number sent is the untrimmed one. For
        // example, " 13800138000 " passes because it trims to 11 characters.
        if (number.trim().length != 11) {
            AppUtils.resetUpdateViewTime()
            showToast(this, "电话号码格式错误")
            return
        }
        val code : Code = Code()
        code.b = number
        code.c = "ui4_bdsxl_baidu"
        mCurrentNum = 60
        // The button is disabled and shows 60s before the first tick. reset() removes any pending
        // tick, so two countdowns never run at once, and the first tick fires TIME later.
        findViewById<TextView>(R.id.uiFourSendCode).isClickable = false
        findViewById<TextView>(R.id.uiFourSendCode).text = mCurrentNum.toString() + "s后重新发送"
        findViewById<TextView>(R.id.uiFourSendCode).setTextColor(Color.parseColor("#B8B8B8"))
        // Routes the request result to onSuccess or onFail, which hide the loading dialog and, on
        // failure, show the message.
        mPresenter2.setNetCallback(this)
        reset()
        mHandler.postDelayed(mRefreshRunnable, TIME)
        mPresenter2.getTelCode(code)
    }

    private fun reset() {
        if (mHandler != null && mRefreshRunnable != null) {
            try {
                mHandler.removeCallbacks(mRefreshRunnable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun getTelCodeSuccess() {
    }

    private fun startLogin() {
        val number = AppUtil.getEditText(findViewById<EditText>(R.id.uiFourInputNumber))
        if (TextUtils.isEmpty(number)) {
            AppUtils.resetUpdateViewTime()
            showToast(this, "请输入电话号码")
            return
        }
        // Same checks as sendConfirmCode, and each failure likewise resets the throttle.
        if (number.trim().length != 11) {
            AppUtils.resetUpdateViewTime()
            showToast(this, "电话号码格式错误")
            return
        }
        var confirmCode = AppUtil.getEditText(findViewById<EditText>(R.id.uiFourInputCode))
        if (TextUtils.isEmpty(confirmCode)) {
            AppUtils.resetUpdateViewTime()
            showToast(this, "请输入验证码")
            return
        }
        // "\\n" is a backslash followed by n, so this removes that two-character sequence and not
        // newline characters.
        confirmCode = confirmCode.replace("\\n", "")
        CacheData.loginNumber = number
        PhoneLoginManager.getInstance().login(this, 1, number, confirmCode, 0)
    }

    override fun bindPhoneSuccess() {
    }

    @Suppress("SameParameterValue")
    private fun initInfo(info: LoginResponse) {
        CacheData.login_phone = findViewById<EditText>(R.id.uiFourInputNumber).text.toString()
        CacheData.loginstate = 0
        CacheData.loginType = 1
        CacheData.account = CacheData.loginNumber
        CacheData.userPhoneNumber = CacheData.loginNumber
        AppUtil.trackEvent(this, "click_PhoneBT_inLoginPage")
        finish()
    }
    override fun onDestroy() {
        super.onDestroy()
        dialog.hide()
        // Cancels any pending tick so mRefreshRunnable does not keep touching this activity's
        // views after destruction.
        reset()
    }

    override fun showLoading() {
        showLoadingDialog()

    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On request 1001 with RESULT_OK, the Country from the "country_info" extra is only
        // logged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            val country = data?.getSerializableExtra("country_info") as Country
            Log.i("onActivityResult","country=${country}")
        }
    }

    /**
     * An EventBus subscriber on the main thread: a Close event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeCurrentView(event: Close) {
        finish()
    }

    /**
     * Returns this package's versionName, or null when getPackageInfo throws
     * NameNotFoundException.
     */
    fun versionName(context : Context): String? {
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        var versionName : String? = null
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

       return versionName
    }

    /**
     * NetCallback from RegisterPresenter, registered in sendConfirmCode; success only dismisses
     * the loading dialog.
     */
    override fun onSuccess(code: Int, msg: String?) {
        hideLoading()
        hideLoadingDialog()
    }

    /**
     * msg.toString() turns a null message into the text "null" instead of throwing.
     */
    override fun onFail(code: Int, msg: String?) {
        hideLoading()
        hideLoadingDialog()
        showToast(this, msg.toString())
    }

}
