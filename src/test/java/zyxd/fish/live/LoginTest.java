/*
 * Drives the app's login flows end to end through AppDriver and checks the outcome on three
 * things: the simple class name of the top activity, Robolectric's recorded toasts, and the
 * CacheData singleton. Each test starts from a new AppDriver. Some tests open a second or third
 * driver to stand for restarting the app, and the CacheData assertions after that read whatever
 * the latest driver left there. SMS codes, WeChat codes and ban values live on the test server and
 * are read or set through d.server. One test clears the base URL system property and puts it back
 * in a finally block.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.callenia.baselibrary.utils.AppUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;

/** Login (config bootstrap, phone SMS, quick, WeChat), binding a phone, kicked or banned. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Compared with activity names such as "HomeActivity" or "LoginActivity" to tell which page
     * the flow reached.
     */
    private static String page(AppDriver d) {
        return d.top().getClass().getSimpleName();
    }

    private static void openMine(AppDriver d) {
        // The ban and kick tests ban the user first and then call this, expecting requests made
        // while the Mine tab loads to surface the refusal within the 800 settle.
        d.tap("bottomMyselfIv");
        d.settle(800);
    }

    /** The answer the WeChat app sends to the entry page after the user allowed the login. */
    private static Intent weChatAuthAnswer(AppDriver d, String code) {
        // Error code 0 is the WeChat SDK's success value, so the entry page treats this answer as
        // an allowed login.
        return weChatAnswer(d, code, 0);
    }

    private static Intent weChatAnswer(AppDriver d, String code, int errCode) {
        // Builds the SDK's own auth response object so the entry page gets the same shape a real
        // WeChat answer has, with the driver wrapping it in an intent for WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_login";
        return d.weChatAnswer("WXEntryActivity", resp);
    }

    @Test
    public void configAnswerSetsServerTypeAndTheBaseUrlLaterRequestsUse() {
        AppDriver d = new AppDriver();
        d.launch();
        // getCheckIos reaching 0 and the stored base URL matching the test server show the config
        // answer has been applied.
        assertTrue(d.until(() -> AppUtils.getCheckIos(d.app()) == 0));
        assertEquals(d.server.baseUrl(), AppUtils.getBaseUrl(d.app()));
        assertFalse(CacheData.INSTANCE.isCheckServer());
        // from here on only the address the config answer gave is known
        System.clearProperty(RetrofitHelper.BASE_URL_PROPERTY);
        // With the property cleared, RetrofitHelper can only report the server address if it kept
        // the one from the config answer. The SMS request below then proves real calls reach the
        // server through it. The finally block restores the property so later tests still find the
        // server.
        try {
            assertEquals(d.server.baseUrl(), RetrofitHelper.INSTANCE.baseUrl());
            d.tap("手机号登录");
            d.type("uiFourInputNumber", "13810000001");
            d.tap("uiFourSendCode");
            assertTrue(d.until(() -> d.server.smsCode("13810000001") != null));
        } finally {
            System.setProperty(RetrofitHelper.BASE_URL_PROPERTY, d.server.baseUrl());
        }
    }

    @Test
    public void phoneLoginRefusesAShortNumberThenLogsInWithTheSmsCode() {
        AppDriver d = new AppDriver();
        d.launch();
        d.settle(500);
        d.tap("手机号登录");
        assertEquals("LoginByPhoneActivity", page(d));
        // Ten digits, one short of the eleven the page accepts. The format-error toast must appear
        // and no code may be recorded on the server, so the check happens before any request.
        d.type("uiFourInputNumber", "1381000002");
        d.tap("uiFourSendCode");
        assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
        assertNull(d.server.smsCode("1381000002"));

        d.type("uiFourInputNumber", "13810000002");
        d.tap("uiFourSendCode");
        assertTrue(d.until(() -> d.server.smsCode("13810000002") != null));
        // Once a code is sent, the send button switches to a countdown text containing this
        // suffix.
        assertTrue(d.describe(), d.describe().contains("s后重新发送"));
        // The code the server issued for this number is typed back, as a user reading the SMS
        // would.
        d.type("uiFourInputCode", d.server.smsCode("13810000002"));
        d.tap("uiFourLogin");
        assertTrue(d.describe(), d.until(() -> page(d).equals("HomeActivity")));
        assertTrue(CacheData.INSTANCE.isLogin());
        assertTrue(CacheData.INSTANCE.getMUserId() > 0);
        assertFalse(CacheData.INSTANCE.getMToken().isEmpty());
        assertEquals("13810000002", CacheData.INSTANCE.getUserPhoneNumber());
    }

    @Test
    public void wrongCodeShowsTheServerMessageAndASecondSendWithinSixtySecondsIsSwallowed() {
        AppDriver d = new AppDriver();
        d.launch();
        d.settle(500);
        d.tap("手机号登录");
        d.type("uiFourInputNumber", "13810000003");
        d.tap("uiFourSendCode");
        assertTrue(d.until(() -> d.server.smsCode("13810000003") != null));
        String code = d.server.smsCode("13810000003");
        // A second tap while the countdown runs must not request a new code: after settling, the
        // server still holds the first one.
        d.tap("uiFourSendCode");
        d.settle(500);
        assertEquals(code, d.server.smsCode("13810000003"));

        // Picks a guess that can never match. If the real code happens to be 000000, 111111 is
        // typed; otherwise 000000 is typed.
        d.type("uiFourInputCode", code.equals("000000") ? "111111" : "000000");
        d.tap("uiFourLogin");
        // The toast carries the server's own refusal text, and the user stays on the phone login
        // page, still logged out.
        assertTrue(d.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("LoginByPhoneActivity", page(d));
        assertFalse(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void quickLoginWithTheCachedSessionOpensHome() {
        AppDriver d = new AppDriver();
        // loginByPhone leaves a saved session behind, which the next driver's login page offers
        // through the quick login button.
        d.loginByPhone("13810000004");
        long uid = CacheData.INSTANCE.getMUserId();
        // the app is started again: the login page offers the saved session
        d.close();
        AppDriver again = new AppDriver();
        again.launch();
        again.settle(500);
        assertEquals("LoginActivity", page(again));
        again.tap("loginQuickBt");
        assertTrue(again.describe(), again.until(() -> page(again).equals("HomeActivity")));
        // The quick login must restore the same user id as the first login, not create a new
        // account.
        assertEquals(uid, CacheData.INSTANCE.getMUserId());
        assertTrue(CacheData.INSTANCE.isLogin());
    }

    @Test
    public void quickLoginWithATokenReplacedOnAnotherDeviceIsRefusedWithTheServerMessage() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000009");
        // the same number logs in on another phone
        d.api("getTelCode", "{\"b\":\"13810000009\"}");
        d.api("login", "{\"b\":1,\"c\":\"13810000009\",\"e\":\"" + d.server.smsCode("13810000009") + "\"}");
        d.close();
        AppDriver again = new AppDriver();
        again.launch();
        again.settle(500);
        again.tap("loginQuickBt");
        // showedToast checks every toast shown so far, not only the latest one.
        assertTrue(again.until(() -> ShadowToast.showedToast("登录已过期，请使用手机号登录")));
        assertEquals("LoginActivity", page(again));
    }

    @Test
    public void cancelledOrDeniedWeChatAuthorisationLogsNobodyIn() {
        AppDriver d = new AppDriver();
        d.launch();
        d.settle(500);
        // No code is sent with a cancelled answer. Each error code has its own toast, and neither
        // may log anyone in.
        d.start(weChatAnswer(d, null, BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("已取消微信授权", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", page(d));
        d.start(weChatAnswer(d, null, BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", page(d));
        assertFalse(CacheData.INSTANCE.isLogin());
        assertEquals(0L, CacheData.INSTANCE.getMUserId());
    }

    @Test
    public void weChatButtonAsksTheSdkAndTheAuthAnswerLogsInThroughTheServer() {
        AppDriver d = new AppDriver();
        d.launch();
        d.settle(500);
        d.tap("微信登录");
        // The toast asserted here reports that no WeChat client is installed, so the test hands
        // the authorisation answer to the entry page itself.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // The server hands out a one-time code tied to the account key "wx-open-5"; the entry page
        // exchanges it with the server for a session.
        d.start(weChatAuthAnswer(d, d.server.weChatCode("wx-open-5")));
        assertTrue(d.describe(), d.until(() -> page(d).equals("HomeActivity")));
        long uid = CacheData.INSTANCE.getMUserId();
        assertTrue(uid > 0);
        // getWxlogin is 1 after a login that went through WeChat.
        assertEquals(1, CacheData.INSTANCE.getWxlogin());

        // the same WeChat account logs in to the same user; a used code is refused
        AppDriver again = new AppDriver();
        again.launch();
        again.settle(500);
        // A fresh code for the same key must map to the same user id. The same code is then
        // replayed by a third driver and must be refused with the expired-authorisation toast.
        String code = again.server.weChatCode("wx-open-5");
        again.start(weChatAuthAnswer(again, code));
        assertTrue(again.until(() -> page(again).equals("HomeActivity")));
        assertEquals(uid, CacheData.INSTANCE.getMUserId());
        AppDriver third = new AppDriver();
        third.launch();
        third.settle(500);
        third.start(weChatAuthAnswer(third, code));
        assertTrue(third.until(() -> "微信授权已失效，请重新授权".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("LoginActivity", page(third));
    }

    @Test
    public void phoneVerifyPageBindsANumberWithItsCode() {
        AppDriver d = new AppDriver();
        d.launch();
        d.settle(500);
        // A WeChat login creates a user without a phone number, which is what makes the Mine tab
        // route the details entry to the phone verify page.
        d.start(weChatAuthAnswer(d, d.server.weChatCode("wx-open-6")));
        assertTrue(d.until(() -> page(d).equals("HomeActivity")));
        d.settle(500);
        openMine(d);
        // a user without a phone is asked to bind one
        d.tap("mineLayoutBoyInfoDetail");
        assertEquals("PhoneVerifyActivity", page(d));
        d.type("phoneVerifyNumInput", "13810000006");
        d.tap("phoneVerifySendCode");
        assertTrue(d.until(() -> d.server.smsCode("13810000006") != null));
        // Same never-matching guess as in the phone login test. The bind page's refusal text
        // differs from the login page's.
        d.type("phoneVerifyCodeInput", "000000".equals(d.server.smsCode("13810000006")) ? "111111" : "000000");
        d.tap("phoneVerifySubmit");
        assertTrue(d.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        d.type("phoneVerifyCodeInput", d.server.smsCode("13810000006"));
        d.tap("phoneVerifySubmit");
        assertTrue(d.describe(), d.until(() -> page(d).equals("HomeActivity")));
        assertEquals("13810000006", CacheData.INSTANCE.getUserPhoneNumber());
        // the number now logs in to the same account
        long uid = CacheData.INSTANCE.getMUserId();
        AppDriver again = new AppDriver();
        // A new driver logging in with the freshly bound number must land on the user created by
        // WeChat.
        again.loginByPhone("13810000006");
        assertEquals(uid, CacheData.INSTANCE.getMUserId());
    }

    @Test
    public void bannedUserGetsTheBanDialogAndIsLoggedOut() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000007");
        long uid = CacheData.INSTANCE.getMUserId();
        // The value 7 is set for this user on the server; opening Mine must then raise a dialog
        // with the ban text.
        d.server.ban(uid, 7);
        openMine(d);
        // "dialog:" is the marker describe() uses for an open dialog, so this waits for a dialog
        // that also shows the ban text.
        assertTrue(d.describe(), d.until(() -> d.describe().contains("dialog:") && d.describe().contains("账号已被封禁")));
        // The session is dropped as soon as the dialog appears, before its button is pressed.
        assertFalse(CacheData.INSTANCE.isLogin());
        d.tap("forbidBtThree");
        assertTrue(d.describe(), d.until(() -> page(d).equals("LoginActivity")));
        assertEquals(0L, CacheData.INSTANCE.getMUserId());
        // After the ban, the token is the empty string, not null.
        assertEquals("", CacheData.INSTANCE.getMToken());
        // The user's value is set back to 0 before the test ends.
        d.server.ban(uid, 0);
    }

    @Test
    public void kickedUserGetsTheWarningAndLandsOnTheLoginPageWithoutQuickLogin() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000008");
        long uid = CacheData.INSTANCE.getMUserId();
        // The value 2, unlike the 7 in the ban test, must bring up the logged-in-elsewhere warning
        // instead.
        d.server.ban(uid, 2);
        openMine(d);
        assertTrue(d.describe(), d.until(() -> d.describe().contains("账号已在其他设备登录")));
        d.tap("forbidBtTwo");
        assertTrue(d.until(() -> page(d).equals("LoginActivity")));
        // After being kicked, the login page must not offer the saved session.
        assertNotEquals(android.view.View.VISIBLE, d.top().findViewById(R.id.loginQuickBt).getVisibility());
        d.settle(500);
        // one warning only, however many requests were refused
        assertFalse(d.describe(), d.describe().contains("dialog:"));
        d.server.ban(uid, 0);
    }
}
