/*
 * Asks the user to confirm, then sends an album-delete request for the picture at a given position
 * and reports the result through one shared callback. showDeleteDialog checks the position before
 * any dialog appears, and confirming runs delete. delete sends the picture's name with type 3 and
 * the current user id. Only the listener last given to setUploadCallback hears the result, so it
 * must be set before the answer arrives.
 */
package zyxd.fish.live.manager

import android.app.Activity
import com.callenia.baselibrary.bean.UploadPersonImage
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.request.RequestBack
import zyxd.fish.live.request.RequestManager
import zyxd.fish.live.utils.DialogHelper
import zyxd.fish.live.utils.LiveRoomListener
import zyxd.fish.live.utils.ToastUtil

/**
 * Deleting a picture of the current user's album (after a confirmation).
 */
object PicManager {
    /** UploadPersonImage type: remove the names from the album. */
    private const val TYPE_ALBUM_DELETE = 3

    /**
     * result 1 = deleted (datas: the server's data, photoList: the album without the picture),
     * 0 = not deleted (photoList unchanged).
     */
    interface UploadCallback {
        fun onBack(result: Int, datas: Any?, photoList: List<String>?)
    }

    /**
     * Lives in a singleton object, so it outlives the page that set it until someone passes null.
     */
    private var uploadCallback: UploadCallback? = null

    fun setUploadCallback(callback: UploadCallback?) {
        uploadCallback = callback
    }

    fun showDeleteDialog(activity: Activity?, position: Int, photoList: List<String>?) {
        // An out-of-range position returns silently. With a list of 3, positions -1 and 3 show no
        // dialog.
        if (activity == null || photoList == null || position < 0 || position >= photoList.size) return
        // In this listener exitLiveRoom runs the delete and openLiveRed does nothing.
        DialogHelper().showCloseDialog(activity, "确定删除这张照片吗？", "取消", "删除", object : LiveRoomListener {
            override fun exitLiveRoom() {
                delete(activity, position, photoList)
            }

            override fun openLiveRed() {
            }
        })
    }

    private fun delete(activity: Activity, position: Int, photoList: List<String>) {
        val name = photoList[position]
        val request = UploadPersonImage(CacheData.mUserId, name, TYPE_ALBUM_DELETE)
        RequestManager.uploadImage(activity, request, position, "PicManager", object : RequestBack() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                // Works on a copy, so the caller's list is untouched. For example, ["a","b","c"]
                // with position 1 reports ["a","c"].
                val rest = photoList.toMutableList()
                rest.removeAt(position)
                ToastUtil.showToast("删除成功")
                uploadCallback?.onBack(1, data, rest)
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                ToastUtil.showToast(msg)
                // On failure the caller gets its own list back, unchanged.
                uploadCallback?.onBack(0, null, photoList)
            }
        })
    }
}
