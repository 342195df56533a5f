package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.VoicePlayerManger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Another user's page (header, posts, follow, like, voice, greet, chat, call, blacklist, guard, contact, album). */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    // ---- helpers ----

    /** A user with a sign, two tags and a two-picture album. */
    private static long seedUser(AppDriver d, String nick, int sex) {
        // The api calls below address the new user by the id returned here, always in field a of
        // their JSON body.
        long id = d.server.addUser(null, nick, sex, "");
        d.api("modifyUserInfo", "{\"a\":" + id + ",\"b\":\"sign\",\"c\":\"" + nick + "的签名\"}");
        // Field f carries the tags as one string joined by '#'; the page shows them as two
        // separate tags, [爱旅行] and [爱美食], as the first test asserts.
        d.api("modifyUserInfo", "{\"a\":" + id + ",\"b\":\"f\",\"c\":\"爱旅行#爱美食\"}");
        // Two picture names joined by ';' with count c of 2, so the header's album row ends up
        // with two children.
        d.api("uploadImg", "{\"a\":" + id + ",\"b\":\"p1.png;p2.png\",\"c\":2}");
        return id;
    }

    private static void post(AppDriver d, long owner, String text) {
        // Each call adds one post with text c for owner; the first test calls it 21 times to fill
        // more than one page.
        d.api("sendDynamicImg", "{\"a\":" + owner + ",\"b\":2,\"c\":\"" + text + "\",\"d\":\"\",\"e\":\"\"}");
    }

    /** From the app's start: logs in and opens the user's page from the user's card in Home's lists. */
    private static void openFromHome(AppDriver d, String phone, String nick) {
        // Logs in through the app's UI, so by the time Home is checked the server has made this
        // phone's session.
        d.loginByPhone(phone);
        // A dialog shown after login would cover Home and swallow the tap on the tab, so back
        // dismisses it first.
        if (d.describe().contains("| dialog:")) d.back();
        // Switches Home to the 新人 list, the one findCard scrolls through.
        d.tap("新人");
        // the lists show their first page in a shuffled order: look through them for the card
        View[] card = new View[1];
        // The one-element array lets the lambda hand the found view out of until(); until re-runs
        // the whole search while it returns null, and on failure the assertion message is the
        // current screen.
        assertTrue(d.describe(), d.until(() -> (card[0] = findCard(d, d.top().getWindow().getDecorView(), nick)) != null));
        View clickable = card[0];
        while (!clickable.hasOnClickListeners()) clickable = (View) clickable.getParent();
        clickable.performClick();
        // The page counts as open only once the signature seeded by seedUser is visible, which
        // means its data has been bound, not merely that the activity is on top.
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage")
                && d.describe().contains(nick + "的签名")));
    }

    /** The name on a card of Home's user lists, scrolled into view. */
    private static View findCard(AppDriver d, View v, String nick) {
        // Only Home's list is searched item by item, because a recycled card that is off screen
        // has no view to find; any other view group is searched child by child, and a list with no
        // adapter yet is passed over.
        if (v instanceof RecyclerView && v.getId() == R.id.homeFragmentRecycler && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                // Scrolling to each position and settling 30 ms lets that item be bound before its
                // texts are searched, so a list of 10 items costs up to 10 scroll-and-settle
                // rounds.
                rv.scrollToPosition(i);
                d.settle(30);
                View name = withText(rv, nick);
                if (name != null) return name;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View name = findCard(d, ((ViewGroup) v).getChildAt(i), nick);
                if (name != null) return name;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        // The text must match whole, so searching for 小兰 does not hit a view showing 小兰的签名; the
        // search is depth first and returns the first hit.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static RecyclerView list(AppDriver d) {
        return (RecyclerView) d.find("userCentreRecycleView");
    }

    /** The screen with the first post scrolled into view. */
    private static String firstPost(AppDriver d) {
        // Position 0 of the page's list is the header, so position 1 is the first post.
        list(d).scrollToPosition(1);
        d.settle(100);
        return d.describe();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static JsonObject answer(AppDriver d, String endpoint, String json) {
        return JsonParser.parseString(d.api(endpoint, json)).getAsJsonObject();
    }

    /** The users in relation list type (2 following, 4 blacklist) of user me, as ids. */
    private static String relations(AppDriver d, long me, int type) {
        // Asks for page 1 of relation list type b; field a of each entry is a user id.
        JsonArray a = answer(d, "getRelationList", "{\"a\":" + me + ",\"b\":" + type + ",\"c\":1}").getAsJsonArray("data");
        StringBuilder sb = new StringBuilder();
        // Each id is followed by a space so callers can test contains(id + " "), which keeps id 12
        // from matching inside 123.
        for (int i = 0; i < a.size(); i++) sb.append(a.get(i).getAsJsonObject().get("a").getAsLong()).append(' ');
        return sb.toString();
    }

    // ---- jobs ----

    @Test
    public void homeCardOpensThePageWithHeaderAndPostsRefreshAndNextPage() {
        AppDriver d = new AppDriver();
        // The viewer, a male with the phone openFromHome logs in with.
        d.server.addUser("13850000101", "阿明", 1, "");
        long her = seedUser(d, "小兰", 0);
        // Twenty-one posts are one more than the first page holds, so a second page exists to load
        // later.
        for (int i = 1; i <= 21; i++) post(d, her, "小兰动态" + i);
        openFromHome(d, "13850000101", "小兰");

        String screen = d.describe();
        // describe() wraps each visible text in brackets, so these checks match whole views rather
        // than parts of longer texts.
        assertTrue(screen, screen.contains("[小兰]") && screen.contains("[22岁]") && screen.contains("[小兰的签名]"));
        assertTrue(screen, screen.contains("[爱旅行]") && screen.contains("[爱美食]"));
        assertEquals(2, ((LinearLayout) d.find("userCentreAlbumPicParent")).getChildCount());
        // the newest post first; the first page holds 20 of the 21
        assertEquals(1 + 20, list(d).getAdapter().getItemCount());
        assertTrue(firstPost(d).contains("[小兰动态21]"));

        // refresh: a post made meanwhile shows
        post(d, her, "小兰新动态");
        list(d).scrollToPosition(0);
        d.settle(200);
        // A downward drag from 50 to 400 on the refresh layout, with the list scrolled to its top,
        // pulls to refresh.
        d.drag("userCentreRefresh", 50, 400);
        // The refreshed first page starts with the newest post, made after the page opened.
        assertTrue(d.until(() -> firstPost(d).contains("[小兰新动态]")));

        // scrolled to the end, a pull up loads page 2
        list(d).scrollToPosition(list(d).getAdapter().getItemCount() - 1);
        d.settle(200);
        // An upward drag from 400 to 50, with the list at its last item, pulls up for the next
        // page.
        d.drag("userCentreRefresh", 400, 50);
        // After the refresh there are 22 posts in all; page 1 shows 20 of them and page 2 adds the
        // other 2, giving 1 header row plus 22.
        assertTrue(d.until(() -> list(d).getAdapter().getItemCount() == 1 + 22));
    }

    @Test
    public void followAndUnfollowFromTheHeaderChangeTheServersFollowList() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000102", "阿强", 1, "");
        long her = seedUser(d, "小梅", 0);
        openFromHome(d, "13850000102", "小梅");

        // userCentreLike toggles following: the first tap must put her into my following list
        // (type 2), the second must take her out, each checked on the server.
        d.tap("userCentreLike");
        assertTrue(d.until(() -> relations(d, me, 2).contains(her + " ")));
        d.tap("userCentreLike");
        assertTrue(d.until(() -> !relations(d, me, 2).contains(her + " ")));
    }

    @Test
    public void likeAndUnlikeAPostFollowTheServersCount() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000103", "阿亮", 1, "");
        long her = seedUser(d, "小菊", 0);
        post(d, her, "小菊的动态");
        openFromHome(d, "13850000103", "小菊");
        list(d).scrollToPosition(1);
        d.settle(200);

        // The like icon of the first post, scrolled into view above; the server's like count and
        // the shown count must move together from 0 to 1 and back.
        d.tap("userCentreDynamicLikeIcon");
        assertTrue(d.until(() -> likesOfFirstPost(d, me, her) == 1));
        assertEquals("1", text(d, "userCentreDynamicLikeCount"));
        d.tap("userCentreDynamicLikeIcon");
        assertTrue(d.until(() -> likesOfFirstPost(d, me, her) == 0));
        assertEquals("0", text(d, "userCentreDynamicLikeCount"));
    }

    private static int likesOfFirstPost(AppDriver d, long me, long her) {
        // Fields a and b are both her id here and c is page 1; field a of data is the post list,
        // and h of its first entry is read as the like count.
        JsonObject data = answer(d, "requestPersonaDynamic", "{\"a\":" + her + ",\"b\":" + her + ",\"c\":1}").getAsJsonObject("data");
        return data.getAsJsonArray("a").get(0).getAsJsonObject().get("h").getAsInt();
    }

    @Test
    public void voiceSignaturePlaysFromTheHeaderAndStopsAfterItsLength() throws Exception {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000104", "阿伟", 1, "");
        long her = seedUser(d, "小竹", 0);
        // Registers a voice sign file under voiceSign/<id>_v.m4a with length c of 3 seconds, which
        // the header shows as 3''.
        d.api("uploadVoiceSign", "{\"a\":" + her + ",\"b\":\"voiceSign/" + her + "_v.m4a\",\"c\":3}");
        String url = d.server.baseUrl() + "files/voiceSign/" + her + "_v.m4a";
        // Robolectric's MediaPlayer only prepares a data source it has media info for; this gives
        // the file at the server's URL a length of 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        openFromHome(d, "13850000104", "小竹");
        assertEquals("3''", text(d, "userCentreVoice"));

        d.tap("userCentreVoiceParent");
        MediaPlayer player = voicePlayer();
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // One second of main-looper time counts the label down from 3'' to 2''; four more seconds
        // run past the 3000 ms length, after which the label is back to 3'' and the player field
        // has been cleared to null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2''", text(d, "userCentreVoice"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("3''", text(d, "userCentreVoice"));
        assertNull(voicePlayer());
    }

    private static MediaPlayer voicePlayer() throws Exception {
        // Reflection reads the singleton's private player field so the test can see the exact
        // MediaPlayer in use and whether it has been dropped.
        Field f = VoicePlayerManger.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(VoicePlayerManger.getInstance());
    }

    @Test
    public void maleGreetsFromTheBottomBarThenChatsAndVideoCallGoesThroughTheChecks() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000105", "阿飞", 1, "");
        long her = seedUser(d, "小荷", 0);
        openFromHome(d, "13850000105", "小荷");

        d.tap("搭讪");
        // The server's accost flag, asked with a as me and b as her, turns false once the greeting
        // is recorded; that is what is polled.
        assertTrue(d.until(() -> !answer(d, "getPersonaHome", "{\"a\":" + me + ",\"b\":" + her + "}")
                .getAsJsonObject("data").get("accost").getAsBoolean()));
        assertEquals("搭讪成功", ShadowToast.getTextOfLatestToast());
        // For a male viewer the greet bar hides after a successful greeting.
        assertEquals(View.GONE, d.find("userCentreHelloParent").getVisibility());

        // video call: permissions, then the balance check of the paying side
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        d.tap("视频聊天");
        // With no gold the paying side is refused with the 金币不足 dialog, which back then closes.
        assertTrue(d.describe(), d.until(() -> d.describe().contains("dialog: [金币不足]")));
        d.back();
        // With 1000 gold the same tap opens CallActivity; finishing it returns to the page for the
        // next step.
        d.server.giveGold(me, 1000);
        d.tap("视频聊天");
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().equals("CallActivity")));
        d.top().finish();
        d.settle(200);

        d.tap("私信");
        // The chat screen is recognised by Chat in its class name and must show her name.
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().contains("Chat")));
        assertTrue(d.describe(), d.describe().contains("小荷"));
    }

    @Test
    public void blacklistFromMoreIsMarkedOnTheServerAndDoingItAgainRemovesIt() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000106", "阿杰", 1, "");
        long her = seedUser(d, "小玉", 0);
        openFromHome(d, "13850000106", "小玉");

        // The first tap on more asks for confirmation; the second, while she is blacklisted,
        // removes her without any dialog being tapped, as its toast shows.
        d.tap("userCentreMore");
        assertTrue(d.describe().contains("确认把ta拉黑吗"));
        d.tap("确定");
        assertTrue(d.until(() -> relations(d, me, 4).contains(her + " ")));
        assertEquals("已成功加入黑名单", ShadowToast.getTextOfLatestToast());

        d.tap("userCentreMore");
        assertTrue(d.until(() -> !relations(d, me, 4).contains(her + " ")));
        assertEquals("已解除黑名单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guardAsksToRechargeWhenGoldIsShortAndOpensWhenItIsNot() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000107", "阿龙", 1, "");
        seedUser(d, "小莲", 0);
        openFromHome(d, "13850000107", "小莲");

        // Opening a guard costs 1000 gold and this viewer has none, so confirming leads to the
        // recharge dialog, whose 去充值 opens RechargePageTwo.
        d.tap("userCentreProtectStartIcon");
        assertTrue(d.describe(), d.describe().contains("开通守护需要花费1000金币"));
        d.tap("确定");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("dialog: [金币不足] [金币不足，请先充值]")));
        d.tap("去充值");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("RechargePageTwo")));
        d.top().finish();
        d.settle(200);

        // Exactly the 1000 gold asked is enough: after confirming, the panel shows 0 days guarded
        // and 7 days left, and the start icon is hidden.
        d.server.giveGold(me, 1000);
        d.tap("userCentreProtectStartIcon");
        d.tap("确定");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("[已守护0天]") && d.describe().contains("[本次还可守护7天]")));
        assertEquals(View.GONE, d.find("userCentreProtectStartIcon").getVisibility());
    }

    @Test
    public void contactOfAMaleUserIsFetchedFromTheServerAndShownInADialog() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000108", "小蝶", 0, "");
        long him = seedUser(d, "阿松", 1);
        // Stores the male user's contact phone b with c of 1; the female viewer reveals it through
        // 点击查看.
        d.api("setContactInfo", "{\"a\":" + him + ",\"b\":\"13900001111\",\"c\":1}");
        openFromHome(d, "13850000108", "阿松");

        d.tap("点击查看");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("TA的联系方式：手机号：13900001111")));
    }

    @Test
    public void someonesAlbumOpensFromTheHeaderAndPreviewsAPicture() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000109", "阿光", 1, "");
        seedUser(d, "小桃", 0);
        openFromHome(d, "13850000109", "小桃");

        // The header's album opens AlbumActivity with a single container child; tapping albumTwo
        // opens a preview whose activity lives in the picture library's package.
        d.tap("userCentreAlbumPicParent");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("AlbumActivity")
                && ((LinearLayout) d.find("albumContainer")).getChildCount() == 1));
        d.tap("albumTwo");
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getName().startsWith("com.luck.picture")));
    }

    @Test
    public void ownAlbumFromTheProfileAddsAnUploadedPictureAndDeletesIt() throws Exception {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000110", "阿东", 1, "");
        // Camera and storage are granted so the album's add entry goes on to the picture picker.
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.loginByPhone("13850000110");
        d.tap("bottomMyselfIv");
        assertTrue(d.until(() -> d.find("mineLayoutBoyInfoDetail").isShown()));
        d.tap("mineLayoutBoyInfoDetail");
        d.tap("我的相册");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("AlbumOwnActivity")));

        d.tap("albumOne");
        File picture = new File(d.app().getCacheDir(), "own.png");
        // An 8×8 PNG is written to the cache dir and returned through pick with request code 188
        // as the picked picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        LocalMedia m = new LocalMedia();
        m.setPath(picture.getAbsolutePath());
        m.setMimeType("image/png");
        d.pick(188, m);
        assertTrue(d.until(() -> album(d, me).size() == 1));
        String name = album(d, me).get(0).getAsString();
        // The server stores the upload as album/<me>_<name>, and its byte length must equal the
        // local file's.
        assertEquals(picture.length(), d.file("album/" + me + "_" + name).length);
        assertTrue(d.until(() -> d.find("albumTwo").getVisibility() == View.VISIBLE));

        // A long press on the shown picture offers 删除; deleting must empty the server's list and
        // hide albumTwo again.
        d.find("albumTwo").performLongClick();
        d.settle(200);
        d.tap("删除");
        assertTrue(d.until(() -> album(d, me).size() == 0));
        assertTrue(d.until(() -> d.find("albumTwo").getVisibility() != View.VISIBLE));
    }

    private static JsonArray album(AppDriver d, long me) {
        // Field b of data is the list of the user's picture names.
        return answer(d, "getImageList", "{\"a\":" + me + ",\"b\":" + me + ",\"c\":1}").getAsJsonObject("data").getAsJsonArray("b");
    }

    // ---- rules and error paths ----

    @Test
    public void femalePatsAndKeepsTheButtonWhileAnAlreadyGreetedUserIsNotOfferedAGreeting() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000111", "小蕾", 0, "");
        seedUser(d, "阿峰", 1);
        openFromHome(d, "13850000111", "阿峰");

        // A female viewer gets 拍一拍 rather than 搭讪, and unlike a male's greeting it leaves the
        // greet bar visible.
        d.tap("拍一拍");
        assertTrue(d.until(() -> "拍一拍成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, d.find("userCentreHelloParent").getVisibility());
        // the page asked again knows the greeting was made
        d.back();
        d.settle(200);
        d.tap("新人");
        View[] card = new View[1];
        assertTrue(d.until(() -> (card[0] = findCard(d, d.top().getWindow().getDecorView(), "阿峰")) != null));
        View clickable = card[0];
        while (!clickable.hasOnClickListeners()) clickable = (View) clickable.getParent();
        clickable.performClick();
        // [私信] being on screen marks that the reopened page has been bound.
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage") && d.describe().contains("[私信]")));
        assertEquals(View.GONE, d.find("userCentreHelloParent").getVisibility());
    }

    @Test
    public void greetingAUserWhoBlacklistedMeFailsWithTheServersMessage() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000112", "阿辉", 1, "");
        long her = seedUser(d, "小霞", 0);
        openFromHome(d, "13850000112", "小霞");
        // She blacklists me only after the page is open, so the page still offers the greeting and
        // only the request meets the block.
        d.api("addBlackList", "{\"a\":" + her + ",\"b\":" + me + "}");

        d.tap("搭讪");
        assertTrue(d.until(() -> "对方已将你拉黑".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, d.find("userCentreHelloParent").getVisibility());
        // The failed greeting leaves the server's accost flag true, so a greeting is still on
        // offer.
        assertTrue(answer(d, "getPersonaHome", "{\"a\":" + me + ",\"b\":" + her + "}").getAsJsonObject("data").get("accost").getAsBoolean());
    }

    @Test
    public void ownPageFromMineHasNoBottomBarAndNoContactEntry() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000113", "阿明哥", 1, "");
        d.loginByPhone("13850000113");
        d.tap("bottomMyselfIv");
        assertTrue(d.until(() -> d.find("mineLayoutBoyInfoDetail").isShown())); // the page is bound
        // The edit icon on Mine opens the viewer's own UserCentrePage.
        d.tap("mineInfoEditIcon");
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage") && d.describe().contains("[阿明哥]")));
        // On one's own page both the bottom bar with greet, chat and call and the contact row are
        // gone.
        assertEquals(View.GONE, d.find("userCentreBottomParent").getVisibility());
        assertEquals(View.GONE, d.find("userCentreConnectParent").getVisibility());
    }

    @Test
    public void guardingAlreadyOffersARenewalFromThePanel() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000114", "阿涛", 1, "");
        long her = seedUser(d, "小琴", 0);
        d.server.giveGold(me, 1000);
        // Gold is given first so this server-side guard of her by me can open before the page
        // loads; the panel then offers renewal instead of a first opening.
        d.api("openGuard", "{\"a\":" + me + ",\"b\":" + her + ",\"c\":1}");
        openFromHome(d, "13850000114", "小琴");

        assertTrue(d.find("userCentreProtectParent").isShown());
        d.tap("userCentreProtectParent");
        assertTrue(d.describe(), d.describe().contains("续费守护需要花费1000金币"));
    }

    @Test
    public void contactOfAUserWhoGaveNoneIsRefusedWithTheServersMessage() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000115", "小彤", 0, "");
        seedUser(d, "阿凯", 1);
        openFromHome(d, "13850000115", "阿凯");

        d.tap("点击查看");
        // A user with no contact set makes the server refuse; its message arrives as a toast and
        // no contact dialog is shown.
        assertTrue(d.until(() -> "对方暂未填写联系方式".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(d.describe().contains("TA的联系方式"));
    }
}
