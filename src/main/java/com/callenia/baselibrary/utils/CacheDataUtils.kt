package com.callenia.baselibrary.utils

import zyxd.fish.live.data.CacheData

/**
 * Base-library names for values of the app's session store, CacheData.
 */
object CacheDataUtils {
    val mUserId: Long
        get() = CacheData.mUserId

    /** Whether a user is logged in (key "login_status"). */
    fun getLoginState(): Boolean = CacheData.isLogin

    val inviteInfo: String
        get() = CacheData.mInviteUserId

    val forbidSendGift: Boolean
        get() = CacheData.forbidSendGift

    /** Ids of the dynamics already shown, as one text. */
    val dynamicIdList: String
        get() = CacheData.dynamicid

    fun setTimestamp(timestamp: Long) {
        CacheData.timestamp = timestamp
    }
}
