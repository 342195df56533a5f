/*
 * Shows the user's call records as a paged list, fetched through RankPresenter, with
 * pull-to-refresh and load-more both driven by currentPage. start() requests the page held in
 * currentPage. getCallRecordListSuccess either replaces the rows (page 1) or appends them, stores
 * the page count from field c, and notifies the adapter that draws the same list. Tapping a row
 * opens chat for that record, and tapping its video button places a video call. A calltolog event
 * only sets a flag, and the dialog it asks for appears at the next onResume.
 */
package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callenia.baselibrary.bean.CallRecord
import com.callenia.baselibrary.bean.CallRecordList
import com.callenia.baselibrary.bean.GuardRecordList
import com.callenia.baselibrary.bean.HomeFollow
import com.callenia.baselibrary.bean.visiterList
import com.callenia.baselibrary.utils.LogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.adapter.CallRecordsListAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.calltolog
import zyxd.fish.live.manager.CallManager
import zyxd.fish.live.mvp.contract.RankContract
import zyxd.fish.live.mvp.presenter.RankPresenter
import zyxd.fish.live.ui.view.YuJDialog
import zyxd.fish.live.utils.AppUtil

class CallRecordsActivity : BaseActivity(), RankContract.View {
    private val TAG = "通话记录页："
    private val mPresenter: RankPresenter by lazy { RankPresenter() }
    /**
     * The same list object is handed to mAdapter, and the response handler changes it only in
     * place with clear/addAll before notifyDataSetChanged.
     */
    private var mCallRecordsList = mutableListOf<CallRecord>()
    private val mAdapter: CallRecordsListAdapter by lazy {
        CallRecordsListAdapter(mCallRecordsList)
    }
    private var mPosition = 0
    /**
     * One-based page index that start() sends. Refresh resets it to 1 and load-more increments it.
     */
    private var currentPage = 1
    /**
     * Replaced by field c of every response. Its starting value of 1 means a load-more before any
     * response shows the no-more hint instead of requesting.
     */
    private var totalPage = 1


    override fun attachLayoutRes(): Int {
        return R.layout.activity_call_records
    }

    override fun initData() {
        // 通话记录界面
        mPresenter.attachView(this)
    }

    override fun initView() {
        AppUtil.initBackView(this, "通话记录", 0, true, null)
        initViewListener()
    }

    /**
     * Called for the first load, after refresh resets currentPage, and after load-more increments
     * it, so the page requested is whatever currentPage holds at that moment.
     */
    override fun start() {
        // 获取通话记录列表，用户信息
        mPresenter.getCallRecordList(HomeFollow(CacheData.mUserId, currentPage))
    }

    private fun initViewListener() {
        findViewById<TextView>(R.id.call_records_no_more).visibility = View.GONE
        findViewById<SmartRefreshLayout>(R.id.call_records_refresh).setOnRefreshListener {
            LogUtil.d(TAG, "刷新中")
            // Resetting to 1 makes the next response clear the list instead of appending to it.
            currentPage = 1
            findViewById<TextView>(R.id.call_records_no_more).visibility = View.GONE
            start()
            // The refresh animation ends after a fixed 1000 ms, whether or not the request has
            // returned.
            it.finishRefresh(1000) // 传入false表示刷新失败
        }

        findViewById<SmartRefreshLayout>(R.id.call_records_refresh).setOnLoadMoreListener {
            LogUtil.d(TAG, "加载更多")
            it.finishLoadMore(500) // 传入false表示加载失败
            // Example: with totalPage 3, a currentPage of 2 becomes 3 and fetches page 3. A
            // currentPage of 3 sends no request and shows the no-more text.
            if (currentPage < totalPage) {
                currentPage += 1
                start()
            } else {
                findViewById<TextView>(R.id.call_records_no_more).visibility = View.VISIBLE
            }
        }

        findViewById<RecyclerView>(R.id.call_records_rl).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) // 布局管理器。
            // 如果Item够简单，是可以设置setHasFixedSize(true)来提高性能的。
            setHasFixedSize(true)
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            LogUtil.d(TAG, "选中的用户")
            // The position indexes mCallRecordsList directly, and both handlers below read the
            // record at that index.
            mPosition = position
            when (view.id) {
                R.id.call_records_layout_item -> {
                    // 跳转到聊天页
                    jumpToChatPage(position)
                }
                R.id.call_records_video -> {
                    jumpToVoiceOrVideoPage(position)
                }
            }
        }
    }

    // 控制 onResume 时是否显示弹窗
    private var showRefusedTwiceDialog = false
    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
        // The flag is cleared before the dialog is built, so one event produces one dialog even
        // across later resumes.
        if (showRefusedTwiceDialog) {
            // 如果弹窗需要显示
            showRefusedTwiceDialog = false
            LogUtil.d(TAG, "禁止弹窗")
            val mYw = YuJDialog(this, R.layout.dialg_refuse_view)
            mYw.setOnClick(R.id.btn_surec) {
                mYw.dismiss()
            }
            mYw.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCallRefusedTwice(event: calltolog) {
        // 当事件发生时，设置弹窗需要显示
        LogUtil.d(TAG, "onCallRefusedTwice")
        // Showing the dialog is deferred to onResume, which runs when this page returns to the
        // foreground.
        showRefusedTwiceDialog = true
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
    }

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
    }

    override fun getvisiterListSuccess(rankList: visiterList) {
    }


    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
        LogUtil.d(TAG, "请求列表成功--${callRecordList.a}")
        // The empty hint shows only when nothing is listed, so an empty later page keeps it hidden.
        if (callRecordList.a.size > 0 || (currentPage > 1 && mCallRecordsList.size > 0)) {
            findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.close_text_tip).text = "还没有视频通话记录哦~"
            findViewById<ImageView>(R.id.close_img_null).setImageResource(R.mipmap.chat_call_records_null_bg)
            findViewById<LinearLayout>(R.id.close_text_tiplin).visibility = View.VISIBLE
        }
        // Taking the count from every response means load-more bounds follow the latest server
        // value.
        totalPage = callRecordList.c
        // Page 1 replaces the rows and later pages append. For example, 20 rows plus a second page
        // of 20 gives 40.
        if (currentPage == 1) {
            mCallRecordsList.clear()
            mCallRecordsList.addAll(callRecordList!!.a)
        } else {
            mCallRecordsList.addAll(callRecordList!!.a)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun jumpToChatPage(position: Int) {
        val callRecords = mCallRecordsList[position]
        if (callRecords != null) {
            LogUtil.d(TAG, "进入聊天页：$callRecords")
            // Passes the record's b and c fields to the chat page.
            AppUtil.startChatActivity(callRecords.b, callRecords.c)
        }
    }

    /**
     * 跳转至语音或视频聊天
     * @param position 开始聊天的用户的位置
     */
    private fun jumpToVoiceOrVideoPage(position: Int) {
        LogUtil.d(TAG, "开始打视频")
        CallManager.callVideo(this, mCallRecordsList[position].b)
        // A non-zero mSex logs the male tracking event, and zero logs the female one.
        if (CacheData.mSex != 0) {
            zyxd.fish.live.utils.AppUtil.trackEvent(
                this,
                "click_VedioCall_Male_InCallRecordsPage"
            )
        } else {
            zyxd.fish.live.utils.AppUtil.trackEvent(
                this,
                "click_VedioCall_Female_InCallRecordsPage"
            )
        }
    }
}
