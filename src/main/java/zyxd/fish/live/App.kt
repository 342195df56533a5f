package zyxd.fish.live

import android.app.Application
import com.callenia.baselibrary.utils.ZyBaseAgent
import com.callenia.baselibrary.manager.IMRequestManager
import zyxd.fish.imnewlib.request.IMNRequestAgent
import zyxd.fish.live.manager.IMRequestHandler
import zyxd.fish.live.ui.video.TRTCCalling

/**
 * The application: hands itself to the base library (ZyBaseAgent / KBaseAgent), starts the IM
 * request dispatcher, and keeps the one call engine of the app (sCall()).
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ZyBaseAgent.init(this)
        IMNRequestAgent.init()
        IMRequestManager.setRequestHandler(IMRequestHandler.getInstance())
    }

    companion object {
        private var instance: App? = null
        private var calling: TRTCCalling? = null

        /** The call engine, made on first use with the application context. */
        @JvmStatic
        @Synchronized
        fun sCall(): TRTCCalling {
            var c = calling
            if (c == null) {
                c = TRTCCalling(instance ?: ZyBaseAgent.getApplication())
                calling = c
            }
            return c
        }
    }
}
