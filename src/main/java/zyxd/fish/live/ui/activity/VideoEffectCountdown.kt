/*
 * Plugs a request into CfgStepCountdown. The constructor passes every argument to the base
 * unchanged, and fire overrides the base's step. That step sends the entry at index of te.a, with
 * its b, its c and the current user id, to refreshVideoEffect.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.bean.HelloCfgList
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHelloRequest
import kotlin.jvm.internal.Ref
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.http.RetrofitHelper
import zyxd.fish.live.mvp.base.BasePresenter
import zyxd.fish.live.request.RequestBack

/**
 * Male video-effect privilege: each config entry that comes due asks the server for the video
 * effect it names; the answer goes to HomeActivity.getrefreshVideoEffectSuccess.
 */
class VideoEffectCountdown(
    activity: HomeActivity, num: Ref.IntRef, te: HelloCfgList,
    start: Ref.ObjectRef<String>, end: Ref.ObjectRef<String>, count: Ref.LongRef,
    total: Long, interval: Int
) : CfgStepCountdown(activity, num, te, start, end, count, total, interval) {

    override fun fire(index: Int) {
        // index must lie within te.a; an index outside it throws before any request is sent.
        val item = te.a[index]
        BasePresenter.send(
            activity,
            RetrofitHelper.service().refreshVideoEffect(refreshHelloRequest(CacheData.mUserId, item.b, item.c)),
            "视频特效",
            object : RequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(data, msg, code, flag)
                    // Only a refreshHello answer reaches the activity; other data is dropped, and
                    // failures are left to RequestBack's default handling.
                    if (data is refreshHello) activity.getrefreshVideoEffectSuccess(data)
                }
            })
    }
}
