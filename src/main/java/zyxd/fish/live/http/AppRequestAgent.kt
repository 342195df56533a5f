package zyxd.fish.live.http

import zyxd.fish.live.manager.StartAppManager

/**
 * App-level requests made whenever the home page shows. The app-start sync (once per process) is
 * made here too, because the home page is also reached without the splash page's sync: from a
 * notification, or right after a login on a fresh install.
 */
object AppRequestAgent {
    fun init() {
        StartAppManager.getInstance().init("HomeActivity")
    }
}
