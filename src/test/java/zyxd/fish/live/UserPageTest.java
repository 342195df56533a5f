package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9: another user's page (header, posts, follow, like, voice, greet, chat, call, blacklist, guard, contact, album). */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    // ---- helpers ----

    /** A user with a sign, two tags and a two-picture album. */
    private static long seedUser(AppDriver d, String nick, int sex) {
        long id = d.server.addUser(null, nick, sex, "");
        d.api("modifyUserInfo", "{\"a\":" + id + ",\"b\":\"sign\",\"c\":\"" + nick + "的签名\"}");
        d.api("modifyUserInfo", "{\"a\":" + id + ",\"b\":\"f\",\"c\":\"爱旅行#爱美食\"}");
        d.api("uploadImg", "{\"a\":" + id + ",\"b\":\"p1.png;p2.png\",\"c\":2}");
        return id;
    }

    private static void post(AppDriver d, long owner, String text) {
        d.api("sendDynamicImg", "{\"a\":" + owner + ",\"b\":2,\"c\":\"" + text + "\",\"d\":\"\",\"e\":\"\"}");
    }

    /** From the app's start: logs in and opens the user's page from the card on the newcomer tab of Home. */
    private static void openFromHome(AppDriver d, String phone, String nick) {
        d.loginByPhone(phone);
        d.tap("新人");
        d.until(() -> d.describe().contains(nick));
        d.tap(nick);
        assertTrue(d.describe(), d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage")
                && d.describe().contains(nick + "的签名")));
    }

    private static RecyclerView list(AppDriver d) {
        return (RecyclerView) d.find("userCentreRecycleView");
    }

    /** The screen with the first post scrolled into view. */
    private static String firstPost(AppDriver d) {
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
        JsonArray a = answer(d, "getRelationList", "{\"a\":" + me + ",\"b\":" + type + ",\"c\":1}").getAsJsonArray("data");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.size(); i++) sb.append(a.get(i).getAsJsonObject().get("a").getAsLong()).append(' ');
        return sb.toString();
    }

    // ---- jobs ----

    @Test
    public void homeCardOpensThePageWithHeaderAndPostsRefreshAndNextPage() {
        AppDriver d = new AppDriver();
        d.server.addUser("13850000101", "阿明", 1, "");
        long her = seedUser(d, "小兰", 0);
        for (int i = 1; i <= 21; i++) post(d, her, "小兰动态" + i);
        openFromHome(d, "13850000101", "小兰");

        String screen = d.describe();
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
        d.drag("userCentreRefresh", 50, 400);
        assertTrue(d.until(() -> firstPost(d).contains("[小兰新动态]")));

        // scrolled to the end, a pull up loads page 2
        list(d).scrollToPosition(list(d).getAdapter().getItemCount() - 1);
        d.settle(200);
        d.drag("userCentreRefresh", 400, 50);
        assertTrue(d.until(() -> list(d).getAdapter().getItemCount() == 1 + 22));
    }

    @Test
    public void followAndUnfollowFromTheHeaderChangeTheServersFollowList() {
        AppDriver d = new AppDriver();
        long me = d.server.addUser("13850000102", "阿强", 1, "");
        long her = seedUser(d, "小梅", 0);
        openFromHome(d, "13850000102", "小梅");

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

        d.tap("userCentreDynamicLikeIcon");
        assertTrue(d.until(() -> likesOfFirstPost(d, me, her) == 1));
        assertEquals("1", text(d, "userCentreDynamicLikeCount"));
        d.tap("userCentreDynamicLikeIcon");
        assertTrue(d.until(() -> likesOfFirstPost(d, me, her) == 0));
        assertEquals("0", text(d, "userCentreDynamicLikeCount"));
    }

    private static int likesOfFirstPost(AppDriver d, long me, long her) {
        JsonObject data = answer(d, "requestPersonaDynamic", "{\"a\":" + her + ",\"b\":" + her + ",\"c\":1}").getAsJsonObject("data");
        return data.getAsJsonArray("a").get(0).getAsJsonObject().get("h").getAsInt();
    }
}
