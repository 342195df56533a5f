package com.callenia.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager

class NetWorkUtil {
    companion object {
        /** Whether a network is connected now. */
        fun isNetworkConnected(context: Context?): Boolean {
            val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo
            @Suppress("DEPRECATION")
            return info != null && info.isConnected
        }
    }
}
