package com.callenia.baselibrary.utils

import android.app.Application
import android.content.Context

/**
 * Kotlin access to the application that ZyBaseAgent holds.
 */
class KBaseAgent {
    companion object {
        fun getApplication(): Application? = ZyBaseAgent.getApplication()

        fun getContext(): Context? = ZyBaseAgent.getApplication()
    }
}
