package zyxd.fish.live.ui.activity

/**
 * The names HomeActivity uses for its two start-up helpers, which exist under other names: the
 * task answer of TaskManager.request (return reward / new-user gift / sign-in dialog, then the
 * banners) and the update event posted 3 s after initData.
 */
internal typealias InitTaskCallback = HomeTaskMsgCallback

internal typealias InitDataDelayTask = HomeUpdateRunnable
