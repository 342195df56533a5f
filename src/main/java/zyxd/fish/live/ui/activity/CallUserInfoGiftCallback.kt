package zyxd.fish.live.ui.activity

import zyxd.fish.live.callback.Callback

/**
 * The user went on past the gift-cost reminder that the gift button (listener) raised: the gift
 * sheet of the call page opens.
 */
internal class CallUserInfoGiftCallback(private val listener: CallUserInfoClickListener) : Callback {
    override fun onCallback() {
        CallActivity.currentPage()?.requestGiftList()
    }
}
