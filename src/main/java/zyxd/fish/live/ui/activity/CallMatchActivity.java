/*
 * Runs a timed search for a video-call partner and calls the first one found. startMatch() refuses
 * to run during an active call, sets a wall-clock deadline, starts the one-second countdown (tick)
 * and sends the first request. Each empty or failed response queues another request (poll) through
 * again(), which the shared handler runs POLL_MS later. The first usable user stops both
 * runnables, marks the page matched and starts a video call. When the countdown hits zero, the
 * page shows a retry button that restarts the whole cycle. The matching flag is checked first in
 * every callback, so responses that arrive after stop() do nothing.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.bean.UserIdRequest;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * Video-date match page (extra type: 2 = the call match). The server is asked for a user who
 * can take a video call now, again every few seconds, until the order timeout of the match
 * config (DataUtil.getOrderTimeOut) runs out; the first user found is called (CallManager).
 */
public class CallMatchActivity extends BasePage {
    private static final String TAG = "视频速配_";
    /**
     * Delay between one finished request and the next, in milliseconds.
     */
    private static final long POLL_MS = 3000;
    /**
     * Used when the config gives zero or a negative value.
     */
    private static final long DEFAULT_TIMEOUT_SECONDS = 30;

    /**
     * Absolute end of the current round in epoch milliseconds, set only by startMatch().
     */
    private long deadline;
    /**
     * True from startMatch() until stop(); tick, request, again and found all return early when it
     * is false.
     */
    private boolean matching;
    /**
     * Set only in found(); onStop reads it to decide whether this page should close.
     */
    private boolean matched;

    /**
     * Kept as a field so the same instance can be both posted and removed with removeCallbacks.
     */
    private final Runnable poll = this::request;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!matching) return;
            // Rounds the remaining milliseconds up to whole seconds: 1500 ms gives (1500+999)/1000
            // = 2, 1 ms gives 1, 0 gives 0 and ends the round. Past the deadline, Java's
            // truncating division gives 0 or less, which also times out.
            long left = (deadline - System.currentTimeMillis() + 999) / 1000;
            if (left <= 0) {
                timeout();
                return;
            }
            ((TextView) findViewById(R.id.match_count)).setText("剩余 " + left + " 秒");
            // Reposts itself each second until the count reaches zero or stop() removes it.
            ZyBaseAgent.HANDLER.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_match);
        LogUtil.logLogic(TAG + "type:" + getIntent().getIntExtra("type", 2));
        AppUtil.initBackView(this, "视频速配", 0, true, null);
        GlideUtil.loadRoundIv(this, (ImageView) findViewById(R.id.match_avatar),
                AppUtil.getUrlPath(this, CacheData.INSTANCE.getMAvatar()));
        findViewById(R.id.match_retry).setOnClickListener(v -> startMatch());
        findViewById(R.id.match_cancel).setOnClickListener(v -> finish());
        startMatch();
    }

    private void startMatch() {
        // Any of the three call flags blocks matching, so a second call is never started from
        // here.
        if (Constants.videoCalling || CacheData.INSTANCE.getIscall() || CacheData.INSTANCE.getIsanswer()) {
            ToastUtil.showToast("您正在通话中");
            finish();
            return;
        }
        long seconds = DataUtil.getOrderTimeOut(this);
        // With a config value of 0, the round lasts 30 s, so the deadline is now + 30 000 ms.
        if (seconds <= 0) seconds = DEFAULT_TIMEOUT_SECONDS;
        deadline = System.currentTimeMillis() + seconds * 1000;
        matching = true;
        matched = false;
        ((TextView) findViewById(R.id.match_state)).setText("正在为你寻找有缘人...");
        findViewById(R.id.match_retry).setVisibility(View.GONE);
        findViewById(R.id.match_count).setVisibility(View.VISIBLE);
        // Drops any tick still queued so that the direct run below starts a single countdown chain
        // rather than a second one in parallel.
        ZyBaseAgent.HANDLER.removeCallbacks(tick);
        // Run at once so the full count shows immediately instead of after one second.
        tick.run();
        request();
    }

    private void request() {
        if (!matching) return;
        BasePresenter.send(this, RetrofitHelper.INSTANCE.service().getVideoMatch(new UserIdRequest(CacheData.INSTANCE.getMUserId())),
                "视频速配", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        OnlineUserInfo user = pick(data);
                        if (user != null) {
                            found(user);
                        } else {
                            again();
                        }
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        again();
                    }
                });
    }

    /**
     * Takes the first entry that is non-null, has a non-zero id and is not the current user. It
     * returns null for a response of another type, a null list, or a list with no such entry.
     */
    private static OnlineUserInfo pick(Object data) {
        if (!(data instanceof RespondOnlineUserList) || ((RespondOnlineUserList) data).getA() == null) return null;
        long me = CacheData.INSTANCE.getMUserId();
        for (OnlineUserInfo u : ((RespondOnlineUserList) data).getA()) {
            if (u != null && u.getUserId() != 0 && u.getUserId() != me) return u;
        }
        return null;
    }

    private void again() {
        if (!matching) return;
        // No request is queued if it would fall at or after the deadline. With 2 s left, now +
        // 3000 ≥ deadline, so the countdown reaches zero and calls timeout() instead.
        if (System.currentTimeMillis() + POLL_MS >= deadline) return; // the countdown ends it
        ZyBaseAgent.HANDLER.postDelayed(poll, POLL_MS);
    }

    private void found(OnlineUserInfo user) {
        // Ignores a success that comes back after timeout() or onDestroy has already stopped the
        // round.
        if (!matching) return;
        // Stops polling and the countdown before the call starts, so neither runs while the call
        // page opens.
        stop();
        matched = true;
        LogUtil.logLogic(TAG + "匹配到:" + user.getUserId());
        ((TextView) findViewById(R.id.match_state)).setText("匹配成功：" + user.getName());
        findViewById(R.id.match_count).setVisibility(View.GONE);
        CallManager.callVideo(this, user.getUserId());
    }

    /**
     * stop() comes first, so a request still in flight is ignored when it returns; retry then
     * calls startMatch() for a fresh deadline.
     */
    private void timeout() {
        stop();
        ((TextView) findViewById(R.id.match_state)).setText("暂时没有合适的人，稍后再试试吧");
        findViewById(R.id.match_count).setVisibility(View.GONE);
        findViewById(R.id.match_retry).setVisibility(View.VISIBLE);
    }

    /**
     * A request already sent cannot be removed; setting matching to false is what makes its
     * callback return early.
     */
    private void stop() {
        matching = false;
        ZyBaseAgent.HANDLER.removeCallbacks(tick);
        ZyBaseAgent.HANDLER.removeCallbacks(poll);
    }

    /**
     * Without a match, stopping the page does not end the search: tick and poll stay queued on the
     * handler and keep running.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Once the call page of the match is open, this page is done.
        if (matched && Constants.hasOpenCallActivity) finish();
    }

    @Override
    protected void onDestroy() {
        // Clears both runnables from the shared handler so that none of them touches this page's
        // views after it is destroyed.
        stop();
        super.onDestroy();
    }
}
