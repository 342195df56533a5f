/*
 * Builds and shows a gift picker that slides up from the bottom over an Activity, and keeps one
 * AlertDialog reference that the page callbacks use. showGiftDialog first calls showDialog to drop
 * any earlier dialog and check that the activity is running. It then inflates the layout, copies
 * the gift list into GiftItem rows, sets up a horizontally paged 2×4 grid whose PageListener is
 * this object, and wires the count, send and recharge clicks. onPageSelect and onPageSizeChanged
 * update the page indicator and the six tag images by looking views up through the stored dialog,
 * so they have no effect until showGiftDialog stores it. The send handler takes the cost off the
 * gold count shown in a TextView, which serves as the local balance.
 */
package zyxd.fish.live.ui.view

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.GiftList
import com.callenia.baselibrary.dialog.AlertDialog
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.widget.PageIndicatorView
import com.gcssloop.widget.PagerGridLayoutManager
import com.gcssloop.widget.PagerGridSnapHelper

import org.jetbrains.anko.imageResource

import zyxd.fish.live.R
import zyxd.fish.live.adapter.GiftAdapter
import zyxd.fish.live.adapter.GiftNumAdapter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.MFGT

/**
 * 礼物底部弹窗
 */
class GiftDialog : PagerGridLayoutManager.PageListener {
    /**
     * Current dialog. showDialog clears it, and showGiftDialog sets it only after all wiring is
     * done; every view lookup in the page callbacks goes through it.
     */
    private var dialog: AlertDialog? = null
    private var mContext: Activity? = null
    /**
     * Grid manager of the current dialog; the dialog's dismiss listener sets it back to null.
     */
    private var mLayoutManager: PagerGridLayoutManager? = null
    private val TAG = "礼物弹框"

    /**
     * Dismisses only when a dialog exists and is showing; any exception from dismissing is caught
     * and printed, so this is a no-op when there is nothing to close.
     */
    fun dismiss() {
        try {
            if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tears down any earlier dialog and clears the field, then reports whether the activity can
     * host a new one. The field stays cleared even when that check fails, and showGiftDialog
     * returns null in that case.
     */
    private fun showDialog(context: Activity): Boolean {
        try {
            if (dialog != null) {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return AppUtil.isActivityRunning(context)
    }

    /**
     * Page index selects which tag image is highlighted: for example, pageIndex 2 highlights
     * tagbg3 and resets the other five. Indices outside 0..5 only move the indicator.
     */
    override fun onPageSelect(pageIndex: Int) {
        if (dialog != null) {
            val indicatorView = dialog!!.getView<PageIndicatorView>(R.id.indicator_rcl)
            indicatorView?.setSelectedPage(pageIndex)
        }
        when (pageIndex) {
            0 -> {
                LogUtil.d("gift_", "pageSelect1 = $pageIndex")
                selectTagChangeTagColor(
                    R.id.dialog_gift_tagbg1,
                    R.id.dialog_gift_tagbg2,
                    R.id.dialog_gift_tagbg3,
                    R.id.dialog_gift_tagbg4,
                    R.id.dialog_gift_tagbg5,
                    R.id.dialog_gift_tagbg6
                )
            }
            1 -> selectTagChangeTagColor(
                R.id.dialog_gift_tagbg2,
                R.id.dialog_gift_tagbg1,
                R.id.dialog_gift_tagbg3,
                R.id.dialog_gift_tagbg4,
                R.id.dialog_gift_tagbg5,
                R.id.dialog_gift_tagbg6
            )
            2 -> selectTagChangeTagColor(
                R.id.dialog_gift_tagbg3,
                R.id.dialog_gift_tagbg1,
                R.id.dialog_gift_tagbg2,
                R.id.dialog_gift_tagbg4,
                R.id.dialog_gift_tagbg5,
                R.id.dialog_gift_tagbg6
            )
            3 -> selectTagChangeTagColor(
                R.id.dialog_gift_tagbg4,
                R.id.dialog_gift_tagbg1,
                R.id.dialog_gift_tagbg2,
                R.id.dialog_gift_tagbg3,
                R.id.dialog_gift_tagbg5,
                R.id.dialog_gift_tagbg6
            )
            4 -> selectTagChangeTagColor(
                R.id.dialog_gift_tagbg5,
                R.id.dialog_gift_tagbg1,
                R.id.dialog_gift_tagbg2,
                R.id.dialog_gift_tagbg3,
                R.id.dialog_gift_tagbg4,
                R.id.dialog_gift_tagbg6
            )
            5 -> selectTagChangeTagColor(
                R.id.dialog_gift_tagbg6,
                R.id.dialog_gift_tagbg1,
                R.id.dialog_gift_tagbg2,
                R.id.dialog_gift_tagbg3,
                R.id.dialog_gift_tagbg4,
                R.id.dialog_gift_tagbg5
            )
        }
    }

    //控制弹框顶部标签样式
    private fun selectTagChangeTagColor(
        changeId: Int,
        noChangeId0: Int,
        noChangeId1: Int,
        noChangeId2: Int,
        noChangeId3: Int,
        noChangeId4: Int
    ) {
        // The first id gets the highlighted icon and the five others get the normal one; each step
        // rechecks the field and skips a view that is not found.
        if (dialog != null) {
            val gift1 = dialog!!.getView<ImageView>(changeId)
            gift1?.imageResource = R.mipmap.gift_icon_piont
        }
        if (dialog != null) {
            val gift2 = dialog!!.getView<ImageView>(noChangeId0)
            gift2?.imageResource = R.mipmap.gift_icon_piont_normal
        }
        if (dialog != null) {
            val gift3 = dialog!!.getView<ImageView>(noChangeId1)
            gift3?.imageResource = R.mipmap.gift_icon_piont_normal
        }
        if (dialog != null) {
            val gift3 = dialog!!.getView<ImageView>(noChangeId2)
            gift3?.imageResource = R.mipmap.gift_icon_piont_normal
        }
        if (dialog != null) {
            val gift3 = dialog!!.getView<ImageView>(noChangeId3)
            gift3?.imageResource = R.mipmap.gift_icon_piont_normal
        }
        if (dialog != null) {
            val gift3 = dialog!!.getView<ImageView>(noChangeId4)
            gift3?.imageResource = R.mipmap.gift_icon_piont_normal
        }
    }

    /**
     * Rebuilds the indicator for pageSize pages; does nothing while the field is null.
     */
    override fun onPageSizeChanged(pageSize: Int) {
        if (dialog != null) {
            val indicatorView = dialog!!.getView<PageIndicatorView>(R.id.indicator_rcl)
            indicatorView?.initIndicator(pageSize)
        }
    }

    /**
     * Shows the picker with giftList.b as the gold count and giftList.a as the gifts; returns the
     * new dialog, or null when showDialog reports the activity is not running.
     */
    fun showGiftDialog(
        context: Activity,
        giftList: GiftList,
        listener: GiftClickCallBack,
        msex: Int
    ): AlertDialog? {
        if (!showDialog(context)) {
            return null
        }
        // These locals are captured by the click handlers, so each call starts fresh with count 1
        // and gift 0.
        var selectedNum = 1
        val giftListData = mutableListOf<GiftItem>()
        val nums = mutableListOf<Int>()
        // The count adapter keeps this same list instance; the handlers refill it in place and
        // then notify.
        val adapter2 = GiftNumAdapter(nums)
        var curSelectGiftPosition = 0
        val dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_gift)
            .setText(R.id.tv_user_gold_num, giftList.b.toString()) //设置金币显示数量
            .setCancelable(true).fullWidth().location().fromBottom(true).show()
        val relative = dialog!!.getView<RelativeLayout>(R.id.gift_bg_rl)
        val trans = relative.background
        // Background alpha 230 out of 255 leaves the panel slightly see-through.
        trans.alpha = 230
        //num选择列表
        dialog!!.setOnClickListener(R.id.layout_num, View.OnClickListener {
            // Opens the count popup and reloads the counts from the d list of the gift tapped
            // last.
            val view1 = dialog!!.getView<RelativeLayout>(R.id.layout_rcl_num)
            view1!!.visibility = View.VISIBLE
            nums.clear()
            nums.addAll(giftList.a[curSelectGiftPosition].d)
            adapter2.notifyDataSetChanged()
        })

        //礼物和分页
        val giftSize = giftList.a.size
        Log.e("sdloghel", giftSize.toString())
        // 设置显示当前选中
        val tag1 = if (dialog != null) dialog!!.getView<ImageView>(R.id.dialog_gift_tagbg1) else null
        val tag2 = if (dialog != null) dialog!!.getView<ImageView>(R.id.dialog_gift_tagbg2) else null
        val tag3 = if (dialog != null) dialog!!.getView<ImageView>(R.id.dialog_gift_tagbg3) else null
        val tag4 = if (dialog != null) dialog!!.getView<ImageView>(R.id.dialog_gift_tagbg4) else null
        val tag5 = if (dialog != null) dialog!!.getView<ImageView>(R.id.dialog_gift_tagbg5) else null
        val tag6 = if (dialog != null) dialog!!.getView<ImageView>(R.id.dialog_gift_tagbg6) else null
        // One tag per page of 8 gifts, so the tags set to 1 are the first ceil(size/8): for
        // example, 20 gifts gives tags 1–3 set to 1 and 4–6 set to 0. An empty list lands in the
        // first branch, and more than 48 gifts matches no branch, so the tags stay as the layout
        // has them.
        if (giftList.a.size <= 8) {
            AppUtil.setGiftTagStatus(1, tag1)
            AppUtil.setGiftTagStatus(0, tag2)
            AppUtil.setGiftTagStatus(0, tag3)
            AppUtil.setGiftTagStatus(0, tag4)
            AppUtil.setGiftTagStatus(0, tag5)
            AppUtil.setGiftTagStatus(0, tag6)

        } else if (giftList.a.size <= 16) {
            AppUtil.setGiftTagStatus(1, tag1)
            AppUtil.setGiftTagStatus(1, tag2)
            AppUtil.setGiftTagStatus(0, tag3)
            AppUtil.setGiftTagStatus(0, tag4)
            AppUtil.setGiftTagStatus(0, tag5)
            AppUtil.setGiftTagStatus(0, tag6)

        } else if (giftList.a.size <= 24) {
            LogUtil.d("礼物个数为<=24")
            AppUtil.setGiftTagStatus(1, tag1)
            AppUtil.setGiftTagStatus(1, tag2)
            AppUtil.setGiftTagStatus(1, tag3)
            AppUtil.setGiftTagStatus(0, tag4)
            AppUtil.setGiftTagStatus(0, tag5)
            AppUtil.setGiftTagStatus(0, tag6)
        } else if (giftList.a.size <= 32) {
            AppUtil.setGiftTagStatus(1, tag1)
            AppUtil.setGiftTagStatus(1, tag2)
            AppUtil.setGiftTagStatus(1, tag3)
            AppUtil.setGiftTagStatus(1, tag4)
            AppUtil.setGiftTagStatus(0, tag5)
            AppUtil.setGiftTagStatus(0, tag6)
        } else if (giftList.a.size <= 40) {
            AppUtil.setGiftTagStatus(1, tag1)
            AppUtil.setGiftTagStatus(1, tag2)
            AppUtil.setGiftTagStatus(1, tag3)
            AppUtil.setGiftTagStatus(1, tag4)
            AppUtil.setGiftTagStatus(1, tag5)
            AppUtil.setGiftTagStatus(0, tag6)
        } else if (giftList.a.size <= 48) {
            AppUtil.setGiftTagStatus(1, tag1)
            AppUtil.setGiftTagStatus(1, tag2)
            AppUtil.setGiftTagStatus(1, tag3)
            AppUtil.setGiftTagStatus(1, tag4)
            AppUtil.setGiftTagStatus(1, tag5)
            AppUtil.setGiftTagStatus(1, tag6)
        }

        //立即前往金币购买界面Button
        dialog!!.setOnClickListener(R.id.tv_go_etc,
            View.OnClickListener {
                val goldNum =
                    if (dialog?.getView<TextView?>(R.id.tv_user_gold_num) != null) {
                        val tvGoldNum =
                            dialog!!.getView<TextView?>(R.id.tv_user_gold_num)

                        tvGoldNum?.text.toString()
                    } else ""
                // Logs two tracking events, then opens the recharge screen.
                AppUtil.trackEvent(context, "tocharge_gift_inRoom")
                AppUtil.trackEvent(context, "click_RechargeBT_inGiftPanel")
                MFGT.gotoRechargeActivity(context)
            })

        // Tapping the count overlay itself hides it.
        dialog!!.setOnClickListener(
            R.id.layout_rcl_num, View.OnClickListener { v -> v.visibility = View.GONE })


        dialog!!.setOnClickListener(R.id.btn_send_gift, View.OnClickListener {
            // The item click handler writes the same selected index into every item's isSelect, so
            // reading it from item 0 gives the selected gift.
            val gift = giftListData[giftListData[0].isSelect]
            //单个礼物价值
            val giftValue =
                Integer.parseInt(giftListData[giftListData[0].isSelect].b.split(":").get(1))
            //当前送礼物人拥有的金币
            var userCurrentGoldNum = 0

            val tvGoldNum = dialog?.getView<TextView?>(R.id.tv_user_gold_num)
            if (tvGoldNum != null)
                // The balance is read back from the TextView, which holds giftList.b or the value
                // left after earlier sends in this dialog.
                userCurrentGoldNum = tvGoldNum.text.toString().toInt()
            else Log.i(
                "userCurrentGoldNum",
                "tvGoldNum is null,dialog=null : ${dialog == null}"
            )
            Log.i(
                "userCurrentGoldNum",
                "userCurrentGoldNum=$userCurrentGoldNum"
            )
            // 金币足够才发送礼物
            if ((giftValue * selectedNum) <= userCurrentGoldNum) {
                val goldNumText =
                    dialog!!.getView<TextView?>(R.id.tv_user_gold_num)
                goldNumText!!.setText((userCurrentGoldNum - giftValue * selectedNum).toString())
                listener.clickGift(giftListData[0].isSelect, gift, selectedNum)
            } else {
                DialogUtil.showRechargeDialog()
            }
        })


        val layoutNum: LinearLayout = dialog!!.getView(R.id.layout_num)

        // Copies each entry into a new GiftItem whose first argument is its list index; the grid
        // adapter works on this copy, not on giftList.a.
        for (i in 0 until giftList.a.size) {
            val item = GiftItem(
                i,
                0,
                giftList.a[i].a,
                giftList.a[i].c,
                giftList.a[i].b,
                giftList.a[i].e,
                giftList.a[i].f,
                giftList.a[i].g,
                giftList.a[i].h
            )
            giftListData.add(item)
        }
        // 2 rows × 4 per row gives 8 gifts a page, which matches the multiples of 8 used for the
        // tags above.
        mLayoutManager = PagerGridLayoutManager(
            //一页行数
            2,
            //一行个数
            4,
            //横向分页
            1
        )

        // Routes page selection and page count changes to this object's callbacks.
        mLayoutManager?.setPageListener(this)
        mLayoutManager?.setChangeSelectInScrolling(true)
        // Makes swipes settle on whole pages.
        val snapHelper = PagerGridSnapHelper()
        val recyclerView =
            dialog!!.getView<RecyclerView>(R.id.rcl_gift)
        val rclNum = dialog!!.getView<RecyclerView>(R.id.rcl_count)
        //设置滚动辅助工具
        snapHelper.attachToRecyclerView(recyclerView)
        val adapter = GiftAdapter(giftListData)
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setLayoutManager(mLayoutManager)
        recyclerView.setAdapter(adapter)
        recyclerView.setHasFixedSize(true)
        // Seeds the count list from gift 0 before any gift is tapped.
        nums.clear()
        nums.addAll(giftList.a[curSelectGiftPosition].d)
        rclNum.setNestedScrollingEnabled(true)
        rclNum.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        rclNum.adapter = adapter2
        rclNum.setHasFixedSize(true)
        // Stores the tapped position for the count popup and writes it into every item's isSelect,
        // where the send handler reads it.
        adapter.setOnItemChildClickListener { _, _, position ->
            curSelectGiftPosition = position
            for (i in giftListData.indices) {
                giftListData[i].isSelect = position
            }
            adapter.notifyDataSetChanged()
        }
        // Sets selectedNum, which the send handler multiplies by the price.
        adapter2.setOnItemChildClickListener { _, _, position ->
            val goldNum =
                dialog!!.getView<TextView?>(R.id.tv_send_num)
            // The picked count is shown and sent, and the popup closes after the pick.
            selectedNum = nums[position]
            goldNum!!.setText(nums[position].toString())
            //点击之后让布局消失
            val numLayout =
                dialog!!.getView<RelativeLayout?>(R.id.layout_rcl_num)
            numLayout!!.visibility = View.GONE
        }
        // Dismissing drops only the layout manager reference; the dialog field keeps the dismissed
        // dialog.
        dialog!!.setOnDismissListener(DialogInterface.OnDismissListener { mLayoutManager = null })

        // Stored only now, so page callbacks fired during the setup above find the field null.
        this.dialog = dialog
        return dialog
    }

    /**
     * Returns the dialog from the last successful showGiftDialog, or null before any show or after
     * showDialog cleared it.
     */
    fun getDialog(): AlertDialog? {
        return dialog
    }

}
