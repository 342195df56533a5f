/*
 * Drives the Mine tab and the pages it opens: profile counters, entry navigation, the cover video
 * upload, the profile pickers, settings and logout. Besides AppDriver, post() sends raw JSON to
 * the test server over HttpURLConnection. It stands in for other users' phones and also reads the
 * saved profile back. all() and pick() walk the current window's view tree to work the picker
 * dialogs. Most tests log in, call openMine, then tap entries by id name and assert on the top
 * activity, the shown text or d.external.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.data.CacheData;

/** The Mine tab, its entries, editing the profile, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static String page(AppDriver d) {
        return d.top().getClass().getSimpleName();
    }

    private static void openMine(AppDriver d) {
        d.tap("bottomMyselfIv");
        // The Mine tab counts as loaded once the id no longer reads "0" and the name is filled in.
        // until's result is not asserted here, so the settle runs either way.
        d.until(() -> !"0".equals(text(d, "mineUserId")) && !text(d, "mineInfoName").isEmpty());
        d.settle(500);
    }

    private static String text(AppDriver d, String id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Taps an entry, checks the page it opens, and comes back. */
    private static void opens(AppDriver d, String entry, String page) {
        // The starting page is noted first, so the check after back proves the entry's page was
        // closed and the caller is back where it began.
        String from = page(d);
        d.tap(entry);
        assertTrue(entry + " -> " + d.describe(), d.until(() -> page(d).equals(page)));
        d.back();
        assertTrue(d.describe(), d.until(() -> page(d).equals(from)));
        d.settle(300);
    }

    /** What another user's phone sends to the server. */
    private static String post(AppDriver d, String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(d.server.baseUrl() + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read; the body is returned
        // as a UTF-8 string.
        assertEquals(200, c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void pullToRefresh(View layout) {
        // A down event at y=10 and an up event at y=800, 300 ms later, are fed straight to the
        // layout: a 790-pixel downward drag with no move events in between.
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /**
     * Depth first, with each view before its children, so the list follows the order of the view
     * tree. pick() relies on this order.
     */
    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Scrolls the open picker's wheels to the given values. */
    private static void pick(AppDriver d, int... values) {
        // The i-th value goes to the i-th NumberPicker found in the dialog's tree. Giving more
        // values than there are wheels throws IndexOutOfBoundsException.
        List<NumberPicker> wheels = all(d.top().getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
    }

    @Test
    public void mineTabShowsTheOwnProfileAndCountsRefreshesAndCopiesTheId() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13810000101", "晴天", 1, "");
        long fan1 = d.server.addUser(null, "粉丝一", 0, "");
        long fan2 = d.server.addUser(null, "粉丝二", 0, "");
        post(d, "follow", "{\"a\":" + fan1 + ",\"b\":[" + me + "]}");
        // he guards both of them
        d.server.giveGold(me, 2000);
        for (long her : new long[]{fan1, fan2}) post(d, "openGuard", "{\"a\":" + me + ",\"b\":" + her + ",\"c\":1}");
        d.loginByPhone("13810000101");
        // changed from another device after this login
        post(d, "modifyUserInfo", "{\"a\":" + me + ",\"b\":\"nickname\",\"c\":\"晴天2\"}");
        post(d, "uploadImg", "{\"a\":" + me + ",\"b\":\"avatar/sun.png\",\"c\":1}");
        openMine(d);
        assertEquals(String.valueOf(me), text(d, "mineUserId"));
        assertTrue(d.until(() -> "晴天2".equals(text(d, "mineInfoName"))));
        // The avatar is stored as the server's base URL plus "files/" plus the uploaded key.
        assertEquals(d.server.baseUrl() + "files/avatar/sun.png", CacheData.INSTANCE.getMAvatar());
        assertEquals("1", text(d, "mineInfoLikeMe"));
        assertEquals("0", text(d, "mineInfoMyLike"));
        assertEquals("0", text(d, "mineInfoFriend"));
        assertEquals("2", text(d, "mineInfoGuardMe"));

        post(d, "follow", "{\"a\":" + fan2 + ",\"b\":[" + me + "]}");
        // The second follow appears only after the pull-to-refresh gesture reloads the counters.
        pullToRefresh(d.find("mineRefreshLayout"));
        assertTrue(d.until(() -> "2".equals(text(d, "mineInfoLikeMe"))));

        d.tap("mineCopyId");
        ClipboardManager cm = (ClipboardManager) d.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(me), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineEntriesOpenTheirPages() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000102");
        openMine(d);
        // The camera permission is granted before any entry whose page asks for it, so that page
        // can open without a permission prompt.
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA);
        opens(d, "mineInfoEditIcon", "UserCentrePage");
        opens(d, "mineInfoFriendParent", "RelationActivity");
        opens(d, "mineInfoMyLikeParent", "RelationActivity");
        opens(d, "mineInfoLikeMeParent", "RelationActivity");
        opens(d, "mineLayoutRecharge", "RechargePageTwo");
        opens(d, "mineLayoutBoyInfoDetail", "EditInfoActivity");
        opens(d, "mineInfoGuardMeParent", "GuardActivity");
        opens(d, "mineLayoutDailyReward", "DailyRewardActivity");
        opens(d, "mineLayoutVipPrivilege", "VipMemberCenterActivity");
        opens(d, "mineLayoutMyDynamic", "DynamicMinePage");
        opens(d, "mineLayoutVideoPage", "VideoCoverActivity");
        opens(d, "mineLayoutBeautySetting", "BeautyActivity");
        opens(d, "mineLayoutSetting", "SettingActivity");
        opens(d, "mineLayoutReportCentre", "ReportCentrePage");
        opens(d, "mineLayoutMyAccount", "MyInComeActivity");
        d.tap("mineLayoutInviteReward");
        long me = CacheData.INSTANCE.getMUserId();
        // The invite entry opens a web page whose query carries the user id and sex=1 for this
        // user.
        assertTrue(d.external.toString(), d.until(() -> d.external.contains(
                "android.intent.action.VIEW " + d.server.baseUrl() + "files/web/invite.html?userId=" + me + "&sex=1")));
    }

    @Test
    public void aPickedVideoIsUploadedAndBecomesTheCoverVideo() throws Exception {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000109");
        openMine(d);
        d.tap("mineLayoutVideoPage");
        assertTrue(d.until(() -> page(d).equals("VideoCoverActivity")));
        assertTrue(d.describe().contains("还没有设置视频封面"));
        d.tap("videoCoverChange");
        File clip = new File(d.app().getCacheDir(), "cover.mp4");
        // The clip's bytes are a short known text, so the uploaded file can be compared byte for
        // byte.
        Files.write(clip.toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
        LocalMedia m = new LocalMedia();
        m.setPath(clip.getPath());
        m.setMimeType("video/mp4");
        d.pick(301, m);
        assertTrue(d.until(() -> "视频封面已更新".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(d.describe().contains("还没有设置视频封面"));
        String key = CacheData.INSTANCE.getVideoConverUrl();
        // The key the app cached is the name the server stored the upload under; d.file reads its
        // content back.
        assertEquals("a short clip", new String(d.file(key), StandardCharsets.UTF_8));
        // Mine opens the page again with the cover the server keeps
        d.back();
        d.tap("mineLayoutVideoPage");
        assertTrue(d.until(() -> page(d).equals("VideoCoverActivity")));
        // When opened again, the page gets its cover as the base URL plus "files/" plus the key,
        // through the "coverurl" extra.
        assertEquals(d.server.baseUrl() + "files/" + key, d.top().getIntent().getStringExtra("coverurl"));
    }

    @Test
    public void editProfilePickersSaveThroughTheServerAndShowTheNewValues() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000103");
        openMine(d);
        d.tap("mineLayoutBoyInfoDetail");
        assertEquals("EditInfoActivity", page(d));

        d.tap("editInfoBirth");
        // Year, month and day wheels in tree order; the field shows the date zero-padded as
        // 1995-06-01.
        pick(d, 1995, 6, 1);
        d.tap("确定");
        assertEquals("1995-06-01", text(d, "editInfoBirth"));
        d.tap("editInfoHeight");
        // The height wheel's value is the height minus 150: 170 - 150 = 20 on the wheel, which
        // shows as "170cm".
        pick(d, 170 - 150);
        d.tap("确定");
        assertEquals("170cm", text(d, "editInfoHeight"));
        d.tap("editInfoRegion");
        // The region wheel at 10 must show as 浙江.
        pick(d, 10);
        d.tap("确定");
        assertEquals("浙江", text(d, "editInfoRegion"));
        d.tap("editInfoTag");
        // Only the two named tags stay checked; the field joins them with "、" in the order the
        // boxes appear.
        for (CheckBox box : all(d.top().getWindow().getDecorView(), CheckBox.class)) {
            box.setChecked(box.getText().equals("温柔") || box.getText().equals("幽默"));
        }
        d.tap("确定");
        assertEquals("温柔、幽默", text(d, "editInfoTag"));
        d.settle(500);

        // what the server keeps shows on the own profile page
        d.back();
        // Leaving the edit page must return to Home. The own profile page then shows only what the
        // server saved.
        assertTrue(d.until(() -> page(d).equals("HomeActivity")));
        d.tap("mineInfoEditIcon");
        assertTrue(d.until(() -> page(d).equals("UserCentrePage")));
        assertTrue(d.describe(), d.until(() -> d.describe().contains("170cm") && d.describe().contains("浙江")
                && d.describe().contains("温柔") && d.describe().contains("幽默")));
        d.back();
        // the details are filled in: Mine no longer asks for them
        openMine(d);
        // Once the details are filled in, the entry that asks for them is GONE on the Mine tab.
        assertTrue(d.until(() -> d.find("mineLayoutBoyInfoDetail").getVisibility() == View.GONE));
    }

    @Test
    public void cancelledPickersSaveNothingAndUncheckingEveryTagClearsThem() throws Exception {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000107");
        long me = CacheData.INSTANCE.getMUserId();
        openMine(d);
        d.tap("mineLayoutBoyInfoDetail");
        d.tap("editInfoTag");
        for (CheckBox box : all(d.top().getWindow().getDecorView(), CheckBox.class)) box.setChecked(box.getText().equals("开朗"));
        d.tap("确定");
        // Saving a single tag must reach the server; the profile it returns carries the tags under
        // "f".
        assertTrue(d.until(() -> profile(d, me).contains("\"f\":\"开朗\"")));
        // the picker opens with the saved tag ticked; unticking it clears the tags
        d.tap("editInfoTag");
        for (CheckBox box : all(d.top().getWindow().getDecorView(), CheckBox.class)) {
            // The tag picker reopens with exactly the saved tag ticked. Unticking every box saves
            // an empty tag list rather than keeping the old one.
            assertEquals(box.getText().equals("开朗"), box.isChecked());
            box.setChecked(false);
        }
        d.tap("确定");
        assertEquals("", text(d, "editInfoTag"));
        assertTrue(d.until(() -> profile(d, me).contains("\"f\":\"\"")));

        d.tap("editInfoBirth");
        pick(d, 1990, 3, 3);
        // Cancelling a picker after moving its wheels must change neither the field nor the
        // server.
        d.tap("取消");
        d.tap("editInfoHeight");
        pick(d, 30);
        d.tap("取消");
        d.settle(500);
        assertEquals("", text(d, "editInfoBirth"));
        assertEquals("", text(d, "editInfoHeight"));
        String profile = profile(d, me);
        // The server still holds an empty birthday, and 0 under "b", after both pickers were
        // cancelled.
        assertTrue(profile, profile.contains("\"birthday\":\"\"") && profile.contains("\"b\":0"));
    }

    private static String profile(AppDriver d, long me) {
        // The checked exception is wrapped so that this can be called inside the lambdas given to
        // until.
        try {
            return post(d, "getPersonaHome", "{\"a\":" + me + ",\"b\":" + me + "}");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aManUpToDateGetsNoCustomHelloNoUpdateBadgeAndTheMensBeautyPage() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000108");
        openMine(d);
        d.tap("mineLayoutSetting");
        d.settle(500);
        // For this user, custom hello is not offered, and no update badge shows while no newer
        // version is published.
        assertNotEquals(View.VISIBLE, d.find("settingCustomHello").getVisibility());
        assertNotEquals(View.VISIBLE, d.find("aboutUsToast").getVisibility());
        d.tap("layout_about_app");
        assertTrue(d.describe(), d.describe().contains("已是最新版本"));
        d.back();
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA);
        // The beauty setting opens the men's beauty page; the camera permission is granted first.
        opens(d, "layout_beauty_set", "BeautyActivityMan");
    }

    @Test
    public void settingsShowTheNewVersionAndOpenTheirPages() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13810000104", "小雨", 0, "");
        long other = d.server.addUser(null, "被拉黑的人", 1, "");
        // The block is made on the server before login, so the blacklist page must load it from
        // there.
        post(d, "addBlackList", "{\"a\":" + me + ",\"b\":" + other + "}");
        d.loginByPhone("13810000104");
        d.tap("知道了"); // the coin tip shown to women at login
        openMine(d);
        // the web entries ask the server for their pages
        String web = "android.intent.action.VIEW " + d.server.baseUrl() + "files/web/";
        d.tap("mineLayoutVipHighQuality");
        assertTrue(d.external.toString(), d.until(() -> d.external.contains(web + "goddess.html")));
        // The published version is withdrawn in finally, so later tests see no update even if an
        // assertion here fails.
        d.server.publishVersion("99.0.0", "更稳定的通话", false);
        try {
            d.tap("mineLayoutSetting");
            assertEquals("SettingActivity", page(d));
            assertEquals("当前版本:2.1.32", text(d, "aboutUsVersion"));
            // The update badge on the About entry appears once the settings page has learned of
            // the newer version.
            assertTrue(d.until(() -> d.find("aboutUsToast").getVisibility() == View.VISIBLE));
        } finally {
            d.server.publishVersion(null, null, false);
        }
        d.tap("layout_about_app");
        // The version was withdrawn before this tap, so the new-version text shown here comes from
        // the answer received while it was still published.
        assertTrue(d.describe(), d.describe().contains("发现新版本") && d.describe().contains("更稳定的通话"));
        assertEquals("当前版本：2.1.32", text(d, "aboutAppVersion"));
        while ("AboutAppActivity".equals(page(d))) d.back();

        d.tap("layout_black_list");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("被拉黑的人")));
        d.back();
        opens(d, "settingCustomHello", "CustomHelloActivity");
        opens(d, "layout_private", "PrivateSetActivity");
        d.tap("layout_verify");
        assertTrue(d.external.toString(), d.until(() -> d.external.contains(web + "auth.html")));
        d.tap("layout_help_and_feedback");
        assertTrue(d.until(() -> page(d).equals("MyWebActivity")));
        assertEquals(d.server.baseUrl() + "files/web/help.html", d.top().getIntent().getStringExtra("url"));
        d.back();

        d.tap("bind_phone_ll");
        assertEquals("AccountManagerActivity", page(d));
        d.tap("accountBindPhone");
        assertEquals("PhoneVerifyActivity", page(d));
        d.type("phoneVerifyNumInput", "13810000105");
        d.tap("phoneVerifySendCode");
        assertTrue(d.until(() -> d.server.smsCode("13810000105") != null));
        d.type("phoneVerifyCodeInput", d.server.smsCode("13810000105"));
        d.tap("phoneVerifySubmit");
        assertTrue(d.until(() -> page(d).equals("AccountManagerActivity")));
        // The bound number is shown masked: the first three and last four digits are kept, and the
        // middle four become asterisks.
        assertEquals("138****0105", text(d, "accountPhone"));
        d.back();

        d.tap("layout_cache");
        // The cache entry opens the system's details page for this app, recorded in d.external
        // with a package: data string.
        assertTrue(d.external.toString(), d.external.contains("android.settings.APPLICATION_DETAILS_SETTINGS package:" + d.app().getPackageName()));
    }

    @Test
    public void logoutClearsTheSessionAndTheImAndReturnsToTheLoginPage() {
        AppDriver d = new AppDriver();
        d.loginByPhone("13810000106");
        // The test waits for the IM login first, so the null IM user after logout shows that
        // logout ended the IM session.
        assertTrue(d.until(() -> V2TIMManager.getInstance().getLoginUser() != null));
        openMine(d);
        d.tap("mineLayoutSetting");
        d.tap("btn_login_out");
        assertTrue(d.describe(), d.until(() -> page(d).equals("LoginActivity")));
        assertFalse(CacheData.INSTANCE.isLogin());
        assertEquals(0L, CacheData.INSTANCE.getMUserId());
        assertEquals("", CacheData.INSTANCE.getMToken());
        assertNull(V2TIMManager.getInstance().getLoginUser());
        // After logging out, the login page must not offer quick login with the old session.
        assertNotEquals(View.VISIBLE, d.find("loginQuickBt").getVisibility());
    }
}
