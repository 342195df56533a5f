/*
 * Exercises the report centre, recharge and the VIP WeChat answer end to end under Robolectric
 * through AppDriver. Reports, users and gold are seeded on the server before the screens open.
 * Report lists are found by walking the top window for reportCentreRecycle views, told apart by
 * adapter class, and their rows are read through reflection from the adapter's dataList. The
 * Alipay flow runs against the plain PayTask, which ends as a cancel, unless PaidPayTask shadows
 * it. Returning from a pay app is imitated by driving the activity lifecycle through
 * Instrumentation.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.callenia.baselibrary.bean.ReportDetail;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StandInServer;
import zyxd.fish.live.adapter.ReportMyAdapter;
import zyxd.fish.live.adapter.ReportOtherAdapter;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.PayManager;

/** Report centre (lists, detail, unread marks) and recharge (goods, Alipay, WeChat, side actions). */
@RunWith(RobolectricTestRunner.class)
public class ReportRechargeTest {

    /** Alipay as when the user pays: the payment service tells the app's server, then the SDK answers 9000. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Pulls out_trade_no from the order string, up to the next '&': "...&out_trade_no=X&..."
         * yields X. It answers 9000 only if a number was found and payOrder accepted it, otherwise
         * 4000.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            Matcher m = Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
            Map<String, String> result = new HashMap<>();
            // The && short-circuits, so the server is not called when the order string has no
            // trade number. The order is marked paid before the SDK result returns, in the order
            // the class comment describes.
            boolean paid = m.find() && StandInServer.start().payOrder(m.group(1));
            result.put("resultStatus", paid ? "9000" : "4000");
            result.put("result", "");
            result.put("memo", "");
            return result;
        }
    }

    private static String name(AppDriver d) {
        return d.top().getClass().getSimpleName();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static boolean shown(AppDriver d, String id) {
        // Looks only at the view's own visibility, unlike isShown, which also checks ancestors.
        return d.find(id).getVisibility() == View.VISIBLE;
    }

    /** The Mine tab, once its user info has come (its entries are wired then). */
    private static void openMine(AppDriver d) {
        d.tap("bottomMyselfIv");
        // Tapping before the listener is set would do nothing, so this waits for it.
        assertTrue(d.until(() -> d.find("mineLayoutRecharge").hasOnClickListeners()));
    }

    /** The report list of the given adapter kind on the report centre page. */
    private static RecyclerView list(AppDriver d, Class<?> adapter) {
        // The page holds more than one list with the same id, so they are all collected and
        // matched by adapter class. The first match wins; none throws, for example when that list
        // has not been created yet.
        List<View> found = new ArrayList<>();
        collect(d.top().getWindow().getDecorView(), found);
        for (View v : found) {
            if (adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        }
        throw new IllegalStateException("no list " + adapter.getSimpleName());
    }

    private static void collect(View v, List<View> out) {
        if (v instanceof RecyclerView && v.getId() == R.id.reportCentreRecycle) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The rows the list's adapter holds. */
    @SuppressWarnings("unchecked")
    private static List<ReportDetail> rows(RecyclerView rv) {
        try {
            // getDeclaredField looks only at the adapter's own class. A missing field surfaces as
            // IllegalStateException, and the tests re-call rows inside until to see the current
            // list.
            java.lang.reflect.Field f = rv.getAdapter().getClass().getDeclaredField("dataList");
            f.setAccessible(true);
            return (List<ReportDetail>) f.get(rv.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger pulls the list's refresh layout by dy pixels (down > 0 refreshes, up < 0 loads more). */
    private static void pull(AppDriver d, RecyclerView rv, float dy) {
        // Assumes the list's direct parent is its refresh layout.
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        // A pull down starts at y 20. A pull up starts at 20 - dy so that it ends at 20: dy = -400
        // starts at 420, moves to 220, ends at 20.
        float y = dy > 0 ? 20 : 20 - dy;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Two moves 50 ms apart, half and then all of dy, let the layout see a drag before the
        // release.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
        d.settle(300);
    }

    /** The user leaves the page for the pay app and comes back (pause, stop, restart, resume). */
    private static void leaveAndReturn(AppDriver d) {
        Activity a = d.top();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // All five callbacks run in one go on the main thread, and this waits for them. The tests
        // then check what the page shows after onResume.
        in.runOnMainSync(() -> {
            in.callActivityOnPause(a);
            in.callActivityOnStop(a);
            in.callActivityOnRestart(a);
            in.callActivityOnStart(a);
            in.callActivityOnResume(a);
        });
        d.settle(500);
    }

    private static void openRecharge(AppDriver d) {
        openMine(d);
        d.tap("mineLayoutRecharge");
        assertTrue(d.until(() -> name(d).equals("RechargePageTwo") && d.describe().contains("648元")));
        // 2100 ms is past the 2 s limit on the pay button. Without it the first tap on the button
        // could be ignored right after the login tap.
        d.settle(2100); // the pay button takes one tap in 2 s, and the SMS-code tap at login was one
    }

    @Test
    public void reportCentreListsMineAndAgainstMeWithRefreshAndPaging() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "举报对象", 0, "");
        d.loginByPhone("13830000101");
        long me = CacheData.INSTANCE.getMUserId();
        // 21 reports, so page 1 holds 20 and page 2 the one left; the report against this user has
        // a result.
        for (int i = 1; i <= 21; i++) d.server.addReport(me, her, "理由" + i, "描述" + i, null);
        d.server.addReport(her, me, "骚扰", "他骚扰我", "警告一次");

        openMine(d);
        d.tap("mineLayoutReportCentre");
        assertTrue(d.until(() -> name(d).equals("ReportCentrePage") && d.describe().contains("描述21")));
        RecyclerView mine = list(d, ReportMyAdapter.class);
        assertEquals(20, rows(mine).size());
        assertEquals("描述21", rows(mine).get(0).getD());

        // the next page goes below, the oldest last
        mine.scrollToPosition(19);
        d.settle(200);
        // Scrolled to the last row, the upward pull loads page 2. The rows then number 21, still
        // newest first and oldest last.
        pull(d, mine, -400);
        assertTrue(d.until(() -> rows(mine).size() == 21));
        assertEquals("描述21", rows(mine).get(0).getD());
        assertEquals("描述1", rows(mine).get(20).getD());

        // a refresh reloads page 1 with the new report on top
        d.server.addReport(me, her, "理由22", "描述22", null);
        mine.scrollToPosition(0);
        d.settle(200);
        // A refresh reloads only page 1: 20 rows again, with the new report on top.
        pull(d, mine, 400);
        assertTrue(d.until(() -> rows(mine).size() == 20 && "描述22".equals(rows(mine).get(0).getD())));

        d.tap("otherReportUnCheck");
        assertTrue(d.until(() -> d.describe().contains("他骚扰我")));
        assertEquals(1, rows(list(d, ReportOtherAdapter.class)).size());
    }

    @Test
    public void aReportOpensItsDetailAndClearsTheUnreadDot() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "被举报者", 0, "");
        d.loginByPhone("13830000102");
        long me = CacheData.INSTANCE.getMUserId();
        // Two image keys joined by '#' give two pictures. So the second image view gets a click
        // listener and the third does not; the result text marks the report handled.
        d.server.addReport(me, her, "诈骗", "骗钱", "report/1.png#report/2.png", "已封禁对方账号");

        openMine(d);
        // A handled report of this user's own is enough to show the unread dot on the Mine tab.
        assertTrue(d.until(() -> shown(d, "mineLayoutReportCentreUnreadView")));
        d.tap("mineLayoutReportCentre");
        assertTrue(d.until(() -> d.describe().contains("骗钱")));
        assertTrue(d.describe().contains("已处理"));
        d.tap("reportDetailBt");
        assertTrue(d.until(() -> name(d).equals("ReportDetailPage")));
        assertEquals("已处理", text(d, "reportDetailStateTitle"));
        assertEquals("已封禁对方账号", text(d, "reportDetailStateContent"));
        assertEquals("被举报者", text(d, "reportDetailName"));
        assertEquals("举报原因：诈骗", text(d, "reportDetailReason"));
        assertEquals("骗钱", text(d, "reportDetailDesc"));
        assertTrue(shown(d, "reportImageParent"));
        assertTrue(d.find("reportDetailImage2").hasOnClickListeners());
        assertFalse(d.find("reportDetailImage3").hasOnClickListeners());
        d.back();

        // nothing against me: the empty view
        d.tap("otherReportUnCheck");
        assertTrue(d.until(() -> d.describe().contains("暂无举报处罚")));
        d.back();
        assertTrue(d.until(() -> name(d).equals("HomeActivity")));
        openMine(d);
        // Opening the report has cleared the dot when Mine is shown again.
        assertTrue(d.until(() -> !shown(d, "mineLayoutReportCentreUnreadView")));
    }

    @Test
    public void unreadMarksFollowHandledAndAgainstMeReports() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "标记对象", 0, "");
        d.loginByPhone("13830000103");
        long me = CacheData.INSTANCE.getMUserId();
        // still in progress: not unread
        d.server.addReport(me, her, "广告", "发广告", null);
        openMine(d);
        d.settle(1000);
        assertFalse(shown(d, "mineLayoutReportCentreUnreadView"));

        // a report against me is unread until its list is opened
        d.server.addReport(her, me, "骚扰", "他骚扰我", "警告一次");
        // Going to the Home tab and back lets Mine load the new report.
        d.tap("bottomHomeIv");
        openMine(d);
        assertTrue(d.until(() -> shown(d, "mineLayoutReportCentreUnreadView")));
        d.tap("mineLayoutReportCentre");
        assertTrue(d.until(() -> name(d).equals("ReportCentrePage")));
        assertTrue(d.until(() -> shown(d, "otherReportUnCheckMsg")));
        d.tap("otherReportUnCheck");
        assertTrue(d.until(() -> d.describe().contains("他骚扰我")));
        d.back();
        openMine(d);
        assertTrue(d.until(() -> !shown(d, "mineLayoutReportCentreUnreadView")));
    }

    @Test
    public void rechargeListsGoodsAndAnUnpaidAlipayOrderLeavesTheBalance() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13830000104");
        long me = CacheData.INSTANCE.getMUserId();
        d.server.giveGold(me, 5);
        openRecharge(d);
        assertEquals("5", text(d, "rechargeMyCoinsTv"));
        for (String rmb : new String[]{"6元", "30元", "68元", "128元", "328元", "648元"}) assertTrue(d.describe().contains(rmb));
        assertTrue(d.describe().contains("首充送136金币"));

        d.tap("68元");
        d.tap("支付宝支付");
        d.tap("立即充值");
        // With the plain PayTask under Robolectric the pay call ends as a cancel. The order stays
        // unpaid and, after the return below, the balance stays 5.
        assertTrue(d.until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("3 15 unpaid", d.server.lastOrder(me));
        leaveAndReturn(d);
        assertEquals("5", text(d, "rechargeMyCoinsTv"));

        // Waits out the 2 s limit again before the second pay tap.
        d.settle(2100); // the pay button takes one tap in 2 s
        d.tap("微信支付");
        d.tap("立即充值");
        assertTrue(d.until(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast())));
        // WeChat is not installed, so the last order recorded is still the Alipay one.
        assertEquals("3 15 unpaid", d.server.lastOrder(me));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidAlipayOrderRunsTheSuccessPath() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13830000105");
        long me = CacheData.INSTANCE.getMUserId();
        openRecharge(d);
        assertEquals("0", text(d, "rechargeMyCoinsTv"));
        List<Integer> callback = new ArrayList<>();
        // Registered with 15, as a page waiting for the payment would do. The success path must
        // call it once with 1.
        PayManager.setPayCallBack(15, callback::add); // as a page waiting for the payment sets it

        d.tap("6元");
        d.tap("支付宝支付");
        d.tap("立即充值");
        assertTrue(d.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(d.until(() -> callback.size() == 1));
        assertEquals(1, (int) callback.get(0));
        assertEquals("1 15 paid", d.server.lastOrder(me));

        leaveAndReturn(d);
        // After the return the page shows the new balance and the gift coins, and the first-charge
        // bonus label is gone.
        assertTrue(d.until(() -> "60".equals(text(d, "rechargeMyCoinsTv"))));
        assertEquals("12", text(d, "rechargePresentCoinsTv"));
        assertFalse(d.describe().contains("首充送12金币"));
    }

    @Test
    public void rechargeSideActionsOpen() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13830000106");
        openRecharge(d);

        d.tap("rechargeIncomeDetail");
        // d.external collects what the app opens outside itself; the income detail must open a URL
        // holding income.html.
        assertTrue(d.until(() -> d.external.stream().anyMatch(e -> e.contains("income.html"))));

        d.tap("rechargeQuestions");
        assertTrue(d.until(() -> d.describe().contains("充值遇到问题？")));
        d.back();

        d.tap("userRechargeAgreement");
        assertTrue(d.until(() -> name(d).equals("MyWebActivity")));
        assertTrue(d.describe().contains("充值协议"));
        d.back();
        assertTrue(d.until(() -> name(d).equals("RechargePageTwo")));
    }

    @Test
    public void aPaidWeChatAnswerReachesTheVipPageWaitingForIt() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13830000107");
        openMine(d);
        d.tap("mineLayoutVipPrivilege");
        assertTrue(d.until(() -> name(d).equals("VipMemberCenterActivity")));
        d.tap("vipPayWx");
        assertFalse(CacheData.INSTANCE.isRechargeVipSuccess());

        PayResp paid = new PayResp(); // what WeChat answers once the user paid
        // errCode 0 is the WeChat SDK's success code.
        paid.errCode = 0;
        // Starts the WeChat pay entry activity with that answer. It must end back on the VIP page
        // with the success toast and the VIP flag set.
        d.start(d.weChatAnswer("WXPayEntryActivity", paid));
        assertTrue(d.until(() -> name(d).equals("VipMemberCenterActivity")));
        assertTrue(ShadowToast.showedToast("开通成功"));
        assertTrue(CacheData.INSTANCE.isRechargeVipSuccess());
    }
}
