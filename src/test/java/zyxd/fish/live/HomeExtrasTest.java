/*
 * Tests of what home shows after login: the daily-luck dialog, sign-in and reward dialogs, the TV
 * wall, the close-friend strip, first-login prompts, the video-match button, adverts and banners.
 * Each test builds a driver through driver(), which records it for closeApp, seeds the server,
 * logs in and then reads the screen. Most checks read describe(), and dialogText keeps only the "|
 * dialog:" part of it. The api helper sends raw requests and parses the JSON, so tests can check
 * server state such as a persona's "accost" flag. Tests that change server-wide settings reset
 * them in finally blocks.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.HomeAgent;

/** Home's extras: daily luck, sign-in and its kin, TV wall, close-friend strip, prompts, video-date match. */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {
    /**
     * Set only through driver(), so closeApp closes the driver of whichever test ran.
     */
    private AppDriver driver;

    /**
     * Creates a driver and stores it in one step, so no test can forget to register it for
     * closing.
     */
    private AppDriver driver() {
        return driver = new AppDriver();
    }

    @After
    public void closeApp() {
        if (driver != null) driver.close();
    }

    // ---- jobs ----

    @Test
    public void dailyLuckListsUsersGreetsTheCheckedOnesAndCanBeMutedForToday() {
        AppDriver d = driver();
        long one = d.server.addUser(null, "缘分女一", 0, "");
        long two = d.server.addUser(null, "缘分女二", 0, "");
        d.server.addUser(null, "缘分女三", 0, "");
        d.loginByPhone("13840000201");
        d.tap("bottomHomeIv");
        // The third name is awaited first, then all three are checked present in the same dialog.
        assertTrue(d.until(() -> dialogText(d).contains("缘分女三")));
        assertTrue(dialogText(d).contains("缘分女一") && dialogText(d).contains("缘分女二"));
        // Clicking the box of the second user clears it, so only the first and third are greeted.
        checkBox(d, "缘分女二").performClick();
        d.tap("dailyLuckSendHello");
        // accost turns false once a greeting has reached that user, and the unchecked second user
        // keeps true.
        assertTrue(d.until(() -> !persona(d, one).get("accost").getAsBoolean()));
        assertTrue("the unchecked user is not greeted", persona(d, two).get("accost").getAsBoolean());
        assertFalse(dialogText(d).contains("缘分女三"));
        // the next time it lists who is left; "don't remind" keeps it away for today
        d.tap("bottomHomeIv");
        // Reopening lists only the users not yet greeted: the second is present and the first is
        // gone.
        assertTrue(d.until(() -> dialogText(d).contains("缘分女二")));
        assertFalse(dialogText(d).contains("缘分女一"));
        d.tap("dailyLuckRemind");
        d.tap("dailyLuckClose");
        assertFalse(dialogText(d).contains("缘分女二"));
        d.tap("bottomHomeIv");
        // The long pause gives the dialog every chance to appear before checking that "don't
        // remind" kept it away.
        d.settle(4000);
        assertFalse(dialogText(d).contains("缘分女二"));
    }

    @Test
    public void aFemaleSendsDailyLuckWithAGreetingChosenFromHerList() throws Exception {
        AppDriver d = driver();
        long me = d.server.addUser("13840000202", "挑选女", 0, "");
        // The greeting is added on the server before login, so her choice list already holds it.
        api(d, "addHelloContent", "{\"a\":" + me + ",\"b\":\"你好呀，交个朋友吧\",\"c\":1}");
        long him = d.server.addUser(null, "缘分男", 1, "");
        d.loginByPhone("13840000202");
        closeDialogs(d);
        // The hello button is read by id once the first-login dialogs are closed.
        assertTrue(d.until(() -> d.top().findViewById(R.id.home_hello).getVisibility() == View.VISIBLE));
        d.tap("home_hello");
        assertTrue(d.until(() -> d.describe().contains("缘分男")));
        d.tap("dailyLuckTextParent");
        assertTrue(d.until(() -> d.describe().contains("选择文字招呼")));
        // The greeting is chosen by its text, and the content view then shows it.
        d.tap("你好呀，交个朋友吧");
        assertEquals("你好呀，交个朋友吧", ((TextView) d.find("dailyLuckTextContent")).getText().toString());
        d.tap("dailyLuckSendHello");
        assertTrue(d.until(() -> !persona(d, him).get("accost").getAsBoolean()));
    }

    @Test
    public void theSignInRewardIsClaimedThroughTheServer() throws Exception {
        AppDriver d = driver();
        d.loginByPhone("13840000203");
        assertTrue(d.until(() -> d.describe().contains("每日签到")));
        d.tap("tvNewWeekIGet");
        // The claim opens a reward dialog, seen as the "| dialog:" marker in the dump.
        assertTrue(d.until(() -> d.describe().contains("| dialog:")));
        assertEquals("20", ((TextView) d.find("dailySignRewardsCoins")).getText().toString());
        // The server's task info must show the sign-in done, and the package below must hold the
        // same 20 coins the dialog shows.
        JsonObject sign = api(d, "getTaskInfo", "{\"a\":" + CacheData.INSTANCE.getMUserId() + "}").getAsJsonObject("data").getAsJsonObject("b");
        assertTrue(sign.get("d").getAsBoolean());
        assertEquals(1, sign.get("c").getAsInt());
        JsonObject pack = api(d, "getUserPackage", "{\"a\":" + CacheData.INSTANCE.getMUserId() + "}").getAsJsonObject("data");
        assertEquals(20, pack.get("e").getAsInt());
        // Confirming closes the dialog, so the sign-in text leaves the screen.
        d.tap("dailySignConfirm");
        assertFalse(d.describe().contains("每日签到"));
    }

    @Test
    public void aNewUsersGiftShowsWhenTheServerOffersIt() {
        AppDriver d = driver();
        long me = d.server.addUser("13840000204", "", 1, "");
        // Both gift lines appear in the dialog, and the sign-in dialog is not shown that login.
        d.server.offerNewUserGift(me, "玫瑰 x1", "爱心 x2");
        d.loginByPhone("13840000204");
        assertTrue(d.until(() -> d.describe().contains("新手礼包")));
        assertTrue(d.describe().contains("玫瑰 x1") && d.describe().contains("爱心 x2"));
        assertFalse("the gift comes instead of the sign-in", d.describe().contains("每日签到"));
    }

    @Test
    public void theTvWallScrollsTheServersItemsWithTheirCountdownsAndATapReminds() throws Exception {
        AppDriver d = driver();
        // The gift is sent before login, so the wall has an item when home loads.
        giftSent(d, "土豪男", "电视女");
        d.loginByPhone("13840000205");
        d.tap("nearbyUnCheck");
        TextView sender = d.top().findViewById(R.id.tvGiftSender);
        assertTrue(d.until(() -> sender.isShown() && sender.getText().toString().contains("土豪男")));
        assertEquals("电视女", ((TextView) d.top().findViewById(R.id.tvGiftReceiver)).getText().toString());
        assertTrue(((TextView) d.top().findViewById(R.id.tvGiftName)).getText().toString().contains("玫瑰x1"));
        TextView left = d.top().findViewById(R.id.tvAlarmTime);
        // seconds() strips the "s", so "30s" reads as 30. After 2.5 s the countdown must be at 28
        // or lower.
        int before = seconds(left);
        d.settle(2500);
        assertTrue(seconds(left) <= before - 2);
        d.tap("tvClick");
        assertTrue(d.until(() -> d.describe().contains("送出指定礼物即可登上电视墙")));
    }

    @Test
    public void theFloatingStripShowsTheServersGiftMessagesOnTheChatPage() throws Exception {
        AppDriver d = driver();
        long her = giftSent(d, "飘屏男", "飘屏女");
        d.loginByPhone("13840000216");
        // A close-friend notice opens the strip that leads into her chat, where the gift strip is
        // then checked.
        V2TIMStandIn.deliverCustom("notify_tips", "{\"type\":1,\"username\":\"飘屏女\",\"head\":\"\",\"userId\":\"" + her + "\"}");
        assertTrue(d.until(() -> d.top().findViewById(R.id.remindFriendParent).getVisibility() == View.VISIBLE));
        d.tap("remindFriendParent");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("IMNChatActivity")));
        View strip = d.top().findViewById(R.id.screenScroll);
        // The strip line joins sender, "送给", receiver and gift name with no spaces.
        assertTrue(d.until(() -> strip.isShown() && d.describe().contains("飘屏男送给飘屏女玫瑰x1")));
    }

    @Test
    public void aCloseFriendNoticeShowsTheStripAndItsButtonOpensTheChat() {
        AppDriver d = driver();
        long her = d.server.addUser(null, "亲密女", 0, "");
        d.loginByPhone("13840000206");
        // The notice arrives as a custom IM message whose JSON carries her name and id.
        V2TIMStandIn.deliverCustom("notify_tips", "{\"type\":1,\"username\":\"亲密女\",\"head\":\"\",\"userId\":\"" + her + "\"}");
        View strip = d.top().findViewById(R.id.remindFriendParent);
        assertTrue(d.until(() -> strip.getVisibility() == View.VISIBLE));
        assertEquals("亲密女", ((TextView) d.find("remindFriendsName")).getText().toString());
        assertEquals("亲密好友上线了!", ((TextView) d.find("remindFriendsMsg")).getText().toString());
        d.tap("remindFriendParent");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("IMNChatActivity")));
        assertTrue(d.until(() -> d.describe().contains("亲密女")));
    }

    @Test
    public void afterAFemalesFirstLoginTheMoneyNotificationRewardAndOverlayPromptsCome() {
        AppDriver d = driver();
        long me = d.server.addUser("13840000207", "提示女", 0, "");
        d.server.offerNewFriendReward(me);
        // With notifications disabled, login sends the user to the app's notification settings,
        // recorded in d.external.
        shadowOf(d.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        d.loginByPhone("13840000207");
        assertTrue(d.external.stream().anyMatch(e -> e.startsWith("android.settings.APP_NOTIFICATION_SETTINGS")));
        // the prompts come one over another: each is answered as a user would
        assertTrue(d.until(() -> dialogText(d).contains("新人福利") || dialogText(d).contains("开启悬浮窗权限")));
        StringBuilder seen = new StringBuilder();
        // Six rounds answer whatever dialog is on top by its text; an unknown top gets only a
        // pause. seen keeps every top's text for the checks below.
        for (int i = 0; i < 6; i++) {
            String top = dialogText(d);
            seen.append(top);
            if (top.contains("开启悬浮窗权限")) d.tap("btn_sure");
            else if (top.contains("新人福利")) d.tap("newFriendSure");
            else if (top.contains("获取金币")) d.back();
            d.settle(300);
        }
        assertTrue(seen.toString().contains("新人福利"));
        assertTrue(seen.toString().contains("开启悬浮窗权限"));
        assertTrue("the get-money dialog of the first login", seen.toString().contains("获取金币"));
        // Answering the reward dialog opens the invite page externally, and the overlay prompt
        // opens the overlay permission settings.
        assertTrue(d.external.stream().anyMatch(e -> e.endsWith("files/web/invite.html")));
        assertTrue(d.external.stream().anyMatch(e -> e.startsWith("android.settings.action.MANAGE_OVERLAY_PERMISSION package:")));
    }

    @Test
    public void theVideoDateButtonShowsWhenTheServerAllowsAndOpensTheMatchCall() {
        AppDriver d = driver();
        // The server switch is reset in finally, so a failure leaves it off for later tests.
        d.server.setVideoMatch(true);
        try {
            d.loginByPhone("13840000208");
            View button = d.top().findViewById(R.id.video_match_btn);
            assertTrue(d.until(() -> button.getVisibility() == View.VISIBLE));
            d.settle(3000); // the button takes one tap in 3 s
            d.tap("video_match_btn");
            assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("CallMatchActivity")));
            // The default of -1 tells a missing extra apart from the expected 2.
            assertEquals(2, d.top().getIntent().getIntExtra("type", -1));
        } finally {
            d.server.setVideoMatch(false);
        }
    }

    @Test
    public void anAdvertOnTheServerShowsAtTheNextLaunchCountsDownAndATapOpensItsLink() {
        AppDriver d = driver();
        d.putFile("ad/spring.png", AppDriver.png(Color.RED));
        String link = d.server.baseUrl() + "files/web/invite.html";
        // The advert expires a day (86,400,000 ms) after now, so it is still valid on the second
        // launch.
        d.server.putAdvert("ad/spring.png", link, System.currentTimeMillis() + 86_400_000L);
        try {
            d.launch();
            // The first launch only fetches and downloads the advert; CacheData's expiration time
            // becomes non-empty once that is done.
            assertTrue("fetched and downloaded", d.until(() -> !CacheData.INSTANCE.getAdvertiseExpirationTime().isEmpty()));
            d.close();
            // The advert shows only on the next launch, as the first screen.
            d.launch();
            assertEquals("AdvertiseActivity", d.top().getClass().getSimpleName());
            TextView skip = (TextView) d.find("advertiseSkip");
            assertTrue(d.until(() -> skip.getText().toString().equals("跳过 2")));
            d.tap("advertiseImage");
            assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("MyWebActivity")));
            assertEquals(link, d.top().getIntent().getStringExtra("url"));
        } finally {
            // Resetting with null and 0 removes the advert for later launches.
            d.server.putAdvert(null, null, 0);
        }
    }

    @Test
    public void theHomeListsShowTheServersBannersInTheirFirstRowAndATapOpensItsLink() {
        AppDriver d = driver();
        String link = d.server.baseUrl() + "files/web/vip.html";
        // The banner goes into the "home" slot, which the home list shows as its first row.
        d.server.addBanner("home", "春日活动", "banner/home.png", link);
        try {
            d.server.addUser(null, "横幅女", 0, "");
            d.loginByPhone("13840000217");
            closeDialogs(d);
            assertTrue(d.until(() -> d.top().findViewById(R.id.home_banner) != null && d.top().findViewById(R.id.home_banner).isShown()));
            d.tap("find_banner");
            assertTrue(d.external.contains("android.intent.action.VIEW " + link));
        } finally {
            d.server.addBanner(null, null, null, null);
        }
    }

    // ---- rules ----

    @Test
    public void withNothingOnTheServerNoAdvertOrBannerShows() {
        AppDriver d = driver();
        d.server.addUser(null, "无横幅女", 0, "");
        d.loginByPhone("13840000218");
        closeDialogs(d);
        // the list has come (its first entry would be the banner row)
        assertTrue(d.until(() -> HomeAgent.getRecommendList() != null && HomeAgent.getRecommendList().stream().anyMatch(u -> "无横幅女".equals(u.getName()))));
        assertTrue(HomeAgent.getRecommendList().get(0).getBannerList().isEmpty());
        // With no banner the home_banner view is never created, so findViewById returns null.
        assertEquals(null, d.top().findViewById(R.id.home_banner));
        d.tap("bottomMessageIv");
        assertFalse(d.top().findViewById(R.id.chat_banner2).isShown());
        d.close();
        // Without an advert, the relaunch after close goes straight to login.
        d.launch();
        assertEquals("the next launch goes to the login page", "LoginActivity", d.top().getClass().getSimpleName());
    }

    @Test
    public void dontRemindHoldsOnlyForTheDayItWasSet() {
        AppDriver d = driver();
        d.server.addUser(null, "昨日女", 0, "");
        d.loginByPhone("13840000211");
        // The date is stored as month and day only, so yesterday's value never matches today's and
        // the dialog still shows.
        CacheData.INSTANCE.setStopRemindDailyLuckDate(new SimpleDateFormat("MM:dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86_400_000L)));
        d.tap("bottomHomeIv");
        assertTrue(d.until(() -> dialogText(d).contains("昨日女")));
        d.tap("dailyLuckClose");
    }

    @Test
    public void aFemaleCannotSendDailyLuckBeforeChoosingAGreeting() {
        AppDriver d = driver();
        d.server.addUser("13840000212", "未选女", 0, "");
        d.server.addUser(null, "等候男", 1, "");
        d.loginByPhone("13840000212");
        closeDialogs(d);
        assertTrue(d.until(() -> d.top().findViewById(R.id.home_hello).getVisibility() == View.VISIBLE));
        d.tap("home_hello");
        assertTrue(d.until(() -> d.describe().contains("等候男")));
        // The placeholder text shows that no greeting has been chosen yet.
        assertEquals("去添加文字招呼", ((TextView) d.find("dailyLuckTextContent")).getText().toString());
        d.tap("dailyLuckSendHello");
        // The dialog is still open after the send tap, which shows nothing was sent.
        assertTrue("nothing is sent", d.describe().contains("等候男"));
        d.tap("dailyLuckTextParent");
        assertTrue("with no greeting yet, the greeting page opens",
                d.until(() -> d.top().getClass().getSimpleName().equals("CustomHelloActivity")));
        d.tap("dailyLuckClose");
    }

    @Test
    public void theReturnRewardComesBeforeTheGiftAndTheSignIn() {
        AppDriver d = driver();
        long me = d.server.addUser("13840000213", "", 1, "");
        d.server.offerNewUserGift(me, "玫瑰 x1");
        d.server.offerReturnReward(me, "欢迎回来", "送你100金币");
        d.loginByPhone("13840000213");
        // The return-reward view is part of the home screen, not a dialog, and the gift and
        // sign-in dialogs stay away while it shows.
        View back = d.top().findViewById(R.id.home_gold_back_re);
        assertTrue(d.until(() -> back.getVisibility() == View.VISIBLE));
        assertEquals("欢迎回来", ((TextView) d.find("home_gold_text1")).getText().toString());
        assertEquals("送你100金币", ((TextView) d.find("home_gold_text2")).getText().toString());
        assertFalse(d.describe().contains("新手礼包"));
        assertFalse(d.describe().contains("每日签到"));
        d.tap("home_gold_close");
        // Read without waiting: closing hides the view at once.
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void anUnverifiedFemaleGetsTheRealPersonPromptFirstWhenVerificationIsOn() {
        AppDriver d = driver();
        long me = d.server.addUser("13840000214", "认证女", 0, "");
        d.server.offerNewFriendReward(me);
        // The verification setting is put into CacheData before login, so the first prompt is the
        // real-person check.
        CacheData.INSTANCE.setVerifyType(1);
        d.loginByPhone("13840000214");
        assertTrue(d.until(() -> d.describe().contains("真人认证")));
        assertFalse(d.describe().contains("新人福利"));
        d.tap("btn_start_verify");
        assertFalse(d.describe().contains("真人认证"));
    }

    @Test
    public void aMaleSeesNoOverlayOrRewardPrompts() {
        AppDriver d = driver();
        long me = d.server.addUser("13840000215", "", 1, "");
        d.server.offerNewFriendReward(me);
        d.loginByPhone("13840000215");
        // The pause gives the prompts time to appear before checking that none did.
        d.settle(2000);
        assertFalse(d.describe().contains("新人福利"));
        assertFalse(d.describe().contains("开启悬浮窗权限"));
        assertFalse(d.describe().contains("获取金币"));
    }

    // ---- helpers ----

    /** The texts of the dialog on top, or "" when none shows. */
    private static String dialogText(AppDriver d) {
        String all = d.describe();
        int at = all.indexOf("| dialog:");
        // Keeps everything from the marker to the end of the dump, so texts after the dialog are
        // included too.
        return at < 0 ? "" : all.substring(at);
    }

    /** Closes the dialogs shown after login (first-login notes and prompts) as a user would. */
    private static void closeDialogs(AppDriver d) {
        // The pause lets the first dialogs appear. The loop then makes at most five tries, tapping
        // btn_sure on the overlay prompt and pressing back on any other dialog.
        d.settle(1500);
        for (int i = 0; i < 5 && d.describe().contains("| dialog:"); i++) {
            if (dialogText(d).contains("开启悬浮窗权限")) d.tap("btn_sure");
            else d.back();
        }
    }

    /** The check box of a daily-luck slot, found by the user's name. */
    private static View checkBox(AppDriver d, String name) {
        // Walks up the parents of the name's view until one holds the check box, the view for that
        // user's slot.
        View v = d.find(name);
        while (v.findViewById(R.id.dailyLuckUserCheckBox) == null) v = (View) v.getParent();
        return v.findViewById(R.id.dailyLuckUserCheckBox);
    }

    private static int seconds(TextView countdown) {
        // Removes the "s" unit and parses the rest, for example "12s" gives 12.
        return Integer.parseInt(countdown.getText().toString().replace("s", "").trim());
    }

    private static JsonObject persona(AppDriver d, long target) {
        try {
            // Any failure is rethrown as an IllegalStateException.
            return api(d, "getPersonaHome", "{\"a\":" + CacheData.INSTANCE.getMUserId() + ",\"b\":" + target + "}").getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A man the server holds sends a rose to a woman it holds (a gift the TV wall and the strip show); her id. */
    private static long giftSent(AppDriver d, String from, String to) {
        long rich = d.server.addUser(null, from, 1, "");
        long her = d.server.addUser(null, to, 0, "");
        // The thousand gold is enough for the one rose the request sends.
        d.server.giveGold(rich, 1000);
        api(d, "sendGift", "{\"a\":" + rich + ",\"b\":[\"1:1\"],\"c\":" + her + ",\"d\":0}");
        return her;
    }

    /** A request to the server as another client would make it. */
    private static JsonObject api(AppDriver d, String name, String body) {
        // Parses the raw reply; Gson's getAsJsonObject throws if the reply is not a JSON object.
        return JsonParser.parseString(d.api(name, body)).getAsJsonObject();
    }
}
