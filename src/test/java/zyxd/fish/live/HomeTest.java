package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.HomeAgent;

/** Home, its bottom bar, the user lists with filter and greetings, the well-chosen feed, update and badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppDriver driver;

    private AppDriver driver() {
        return driver = new AppDriver();
    }

    @After
    public void closeApp() {
        if (driver != null) driver.close();
    }

    // ---- jobs ----

    @Test
    public void homeOpensFirstAndTheBottomBarSwitchesPages() {
        AppDriver d = driver();
        d.loginByPhone("13840000101");
        ViewPager2 pages = d.top().findViewById(R.id.homePageViewPage);
        assertEquals(0, pages.getCurrentItem());
        assertTrue(d.describe().contains("推荐"));
        // the bar opens in slot 0's state: Home checked and dark, the others unchecked, the publish icon shown
        int[][] icons = {{R.id.bottomHomeIv, R.mipmap.ui_four_bottom_tab_check_home},
                {R.id.bottomPublishDynamicIv, R.mipmap.ui_four_tab_icon_add}, {R.id.bottomMyselfIv, R.mipmap.ui_four_bottom_tab_uncheck_mine}};
        for (int[] icon : icons) assertEquals(icon[1], shadowOf(d.top().findViewById(icon[0]).getBackground()).getCreatedFromResId());
        assertEquals(Color.parseColor("#28132F"), ((TextView) d.top().findViewById(R.id.bottomHomeTv)).getCurrentTextColor());
        String[] slots = {"bottomFriendDynamicIv", "bottomMessageIv", "bottomMyselfIv", "bottomHomeIv"};
        String[] shown = {"DynamicFragment", "ChatTabFragment", "MineFragment4", "HomeParentFragment"};
        for (int i = 0; i < slots.length; i++) {
            d.tap(slots[i]);
            assertEquals(shown[i], page(d, pages).getClass().getSimpleName());
            assertTrue(page(d, pages).isResumed());
        }
        d.tap("bottomPublishDynamicIv");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("PublishDynamicPage")));
    }

    @Test
    public void listsShowTheServersUsersRefreshOnPullAndPageToTheLast() {
        AppDriver d = driver();
        for (int i = 0; i < 45; i++) d.server.addUser(null, "列表女" + i, 0, "");
        d.loginByPhone("13840000102");
        for (String tab : new String[]{"nearbyUnCheck", "recommendUnCheck", "newcomerUnCheck"}) {
            d.tap(tab);
            assertTrue(tab, d.until(() -> !currentList(d).isEmpty() && list(d).getChildCount() > 0));
            for (OnlineUserInfo u : currentList(d)) assertEquals(u.getName(), 0, u.getGender());
        }
        assertTrue(names(currentList(d)).stream().anyMatch(n -> n.startsWith("列表女")));
        // a user who comes after the first load is there once the list is pulled down
        d.server.addUser(null, "列表新女", 0, "");
        pull(list(d), 400);
        assertTrue(d.until(() -> names(currentList(d)).contains("列表新女")));
        // scrolled to the end and pulled up, the next pages come until the footer says the list is complete
        for (int i = 0; i < 30 && !footer(d).equals("没有更多了"); i++) {
            RecyclerView rv = list(d);
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            d.settle(300);
            pull(rv, -400);
            d.settle(500);
        }
        assertEquals("没有更多了", footer(d));
        List<String> all = names(currentList(d));
        for (int i = 0; i < 45; i++) assertTrue(all.contains("列表女" + i));
        assertEquals("no user twice", new HashSet<>(all).size(), all.size());
        // scrolled down past the second page, the back-to-top button shows
        assertEquals(View.VISIBLE, homeTab(d).getView().findViewById(R.id.homeClickRefresh).getVisibility());
        pull(list(d), -400);
        d.settle(1500);
        assertEquals(all.size(), currentList(d).size());
    }

    @Test
    public void theFilterAsksTheServerAgainAndOnlyMatchingUsersStay() throws Exception {
        AppDriver d = driver();
        long voiced = d.server.addUser(null, "有声女", 0, "");
        api(d, "uploadVoiceSign", "{\"a\":" + voiced + ",\"b\":\"hi.mp3\",\"c\":6}");
        d.server.addUser(null, "无声女", 0, "");
        d.loginByPhone("13840000103");
        for (String tab : new String[]{"recommendUnCheck", "newcomerUnCheck"}) {
            d.tap(tab);
            assertTrue(tab, d.until(() -> hasUnvoiced(currentList(d))));
            sift(d, "有语音");
            assertTrue(tab, d.until(() -> !hasUnvoiced(currentList(d))));
            assertTrue(names(currentList(d)).contains("有声女"));
            sift(d, "不限");
            assertTrue(tab, d.until(() -> hasUnvoiced(currentList(d))));
        }
    }

    @Test
    public void aCardGreetsOpensTheUsersPageAndItsChatIconOpensTheChat() throws Exception {
        AppDriver d = driver();
        long her = d.server.addUser(null, "卡片女", 0, "");
        d.loginByPhone("13840000104");
        d.tap("newcomerUnCheck");
        assertTrue(d.until(() -> row(d, "卡片女") != null));
        row(d, "卡片女").findViewById(R.id.homeNewerGirlHello).performClick();
        assertTrue(d.until(() -> !persona(d, her).get("accost").getAsBoolean()));
        View hello = row(d, "卡片女").findViewById(R.id.homeNewerGirlHello);
        assertEquals(R.mipmap.ui_four_home_new_icon_messages, shadowOf(hello.getBackground()).getCreatedFromResId());
        hello.performClick();
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("IMNChatActivity")));
        d.back();
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("HomeActivity")));
        row(d, "卡片女").performClick();
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage")));
        assertTrue(d.until(() -> d.describe().contains("卡片女")));
    }

    @Test
    public void theWellChosenFeedPagesThroughVideosAndGreetsFollowsAndChats() throws Exception {
        AppDriver d = driver();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 21; i++) { // two pages of 20
            long id = d.server.addUser(null, "视频女" + i, 0, "");
            api(d, "setVideoCover", "{\"a\":" + id + ",\"b\":\"video/" + id + ".mp4\"}");
            ids.add(id);
        }
        d.server.addUser(null, "无视频女", 0, "");
        d.loginByPhone("13840000105");
        d.tap("wellChosenUnCheck");
        assertTrue(d.until(() -> HomeAgent.getWellChosenList() != null && names(HomeAgent.getWellChosenList()).contains("视频女2")));
        for (OnlineUserInfo u : HomeAgent.getWellChosenList()) assertFalse(u.getName(), u.getVideoCoverPath().isEmpty());
        assertFalse(names(HomeAgent.getWellChosenList()).contains("无视频女"));
        ViewPager2 feed = ((zyxd.fish.live.ui.view.WellChosenVideo) d.top().findViewById(R.id.wellChosenVideo)).getViewPage2();
        // swiped, the feed moves one video at a time: back to the first, then through all of them
        for (int i = 0; i < 25 && feed.getCurrentItem() > 0; i++) swipe(d, feed, -1);
        List<String> seen = new ArrayList<>();
        int count = HomeAgent.getWellChosenList().size();
        for (int i = 0; i < count; i++) {
            assertEquals(i, feed.getCurrentItem());
            seen.add(((TextView) shownItem(feed).findViewById(R.id.wellChosenName)).getText().toString());
            if (i < count - 1) swipe(d, feed, 1);
        }
        for (int i = 0; i < 3; i++) assertTrue(seen.contains("@视频女" + i));
        // near the end of the first page the last page is asked for
        assertTrue(d.until(() -> HomeAgent.getWellChosenList().size() == 21));
        int at = names(HomeAgent.getWellChosenList()).indexOf("视频女1");
        for (int i = 0; i < 25 && feed.getCurrentItem() > at; i++) swipe(d, feed, -1);
        assertEquals(at, feed.getCurrentItem());
        View item = shownItem(feed);
        assertEquals("@视频女1", ((TextView) item.findViewById(R.id.wellChosenName)).getText().toString());
        long her = ids.get(1);
        item.findViewById(R.id.wellChosenHello).performClick();
        assertTrue(d.until(() -> !persona(d, her).get("accost").getAsBoolean()));
        item.findViewById(R.id.wellChosenLike).performClick();
        assertTrue(d.until(() -> persona(d, her).get("z").getAsInt() == 1));
        item.findViewById(R.id.wellChosenChat).performClick();
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("IMNChatActivity")));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        AppDriver d = driver();
        d.server.publishVersion("9.9.9", "新版本修复了若干问题", false);
        try {
            d.loginByPhone("13840000106");
            assertTrue(d.until(() -> d.describe().contains("新版本修复了若干问题")));
            assertTrue(d.describe().contains("立即更新"));
            assertTrue(d.describe().contains("以后再说"));
        } finally {
            d.server.publishVersion(null, null, false);
        }
    }

    @Test
    public void theAppsOwnVersionOnTheServerBringsNoDialog() {
        AppDriver d = driver();
        d.server.publishVersion("2.1.32", "本版本的说明", false);
        try {
            d.loginByPhone("13840000115");
            d.settle(2000);
            assertFalse(d.describe(), d.describe().contains("本版本的说明"));
        } finally {
            d.server.publishVersion(null, null, false);
        }
    }

    @Test
    public void theMessagesSlotShowsTheImUnreadTotal() {
        AppDriver d = driver();
        long a = d.server.addUser(null, "来信女甲", 0, "");
        long b = d.server.addUser(null, "来信女乙", 0, "");
        d.loginByPhone("13840000107");
        TextView badge = d.top().findViewById(R.id.bottomMessageCount);
        assertEquals(View.GONE, badge.getVisibility());
        V2TIMStandIn.deliverText(String.valueOf(a), "在吗");
        V2TIMStandIn.deliverText(String.valueOf(a), "你好");
        V2TIMStandIn.deliverText(String.valueOf(b), "嗨");
        assertTrue(d.until(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("3")));
    }

    @Test
    public void theSearchButtonFindsAUserByIdAndOpensTheirPage() {
        AppDriver d = driver();
        long her = d.server.addUser(null, "搜索女", 0, "");
        d.loginByPhone("13840000116");
        d.tap("homeSearch2");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("SearchActivity")));
        d.type("searchInput", "搜索女");
        d.tap("searchButton");
        assertEquals("请输入正确的用户ID", ShadowToast.getTextOfLatestToast());
        d.type("searchInput", String.valueOf(her + 1000));
        d.tap("searchButton");
        assertTrue(d.until(() -> d.describe().contains("未找到该用户")));
        d.type("searchInput", String.valueOf(her));
        d.tap("searchButton");
        assertTrue(d.until(() -> d.describe().contains("搜索女")));
        d.tap("searchResult");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("UserCentrePage")));
    }

    // ---- rules ----

    @Test
    public void theUnreadBadgeCapsAt99PlusAndGoesWhenAllIsRead() {
        AppDriver d = driver();
        long a = d.server.addUser(null, "刷屏女", 0, "");
        d.loginByPhone("13840000111");
        TextView badge = d.top().findViewById(R.id.bottomMessageCount);
        for (int i = 0; i < 100; i++) V2TIMStandIn.deliverText(String.valueOf(a), "消息" + i);
        assertTrue(d.until(() -> badge.getText().toString().equals("99+")));
        com.tencent.imsdk.conversation.IMAgent.setRead(String.valueOf(a));
        assertTrue(d.until(() -> badge.getVisibility() == View.GONE));
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        AppDriver d = driver();
        d.server.publishVersion("10.1", "必须更新", true);
        try {
            d.loginByPhone("13840000112");
            assertTrue(d.until(() -> d.describe().contains("必须更新")));
            assertTrue(d.describe().contains("立即更新"));
            assertFalse(d.describe().contains("以后再说"));
        } finally {
            d.server.publishVersion(null, null, false);
        }
    }

    @Test
    public void aGreetingTheServerRefusesLeavesTheCardGreetable() throws Exception {
        AppDriver d = driver();
        long her = d.server.addUser(null, "拉黑女", 0, "");
        d.loginByPhone("13840000113");
        d.tap("newcomerUnCheck");
        assertTrue(d.until(() -> row(d, "拉黑女") != null));
        api(d, "addBlackList", "{\"a\":" + her + ",\"b\":" + CacheData.INSTANCE.getMUserId() + "}");
        row(d, "拉黑女").findViewById(R.id.homeNewerGirlHello).performClick();
        assertTrue(d.until(() -> "对方已将你拉黑".equals(ShadowToast.getTextOfLatestToast())));
        View hello = row(d, "拉黑女").findViewById(R.id.homeNewerGirlHello);
        assertEquals(R.mipmap.ui_four_home_new_icon_hi, shadowOf(hello.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theNewcomerFilterHoldsOnRefresh() throws Exception {
        AppDriver d = driver();
        long voiced = d.server.addUser(null, "新声女", 0, "");
        api(d, "uploadVoiceSign", "{\"a\":" + voiced + ",\"b\":\"n.mp3\",\"c\":3}");
        d.server.addUser(null, "新默女", 0, "");
        d.loginByPhone("13840000114");
        d.tap("newcomerUnCheck");
        assertTrue(d.until(() -> names(currentList(d)).contains("新默女")));
        sift(d, "有语音");
        assertTrue(d.until(() -> !names(currentList(d)).contains("新默女")));
        pull(list(d), 400);
        d.settle(1500);
        assertTrue(names(currentList(d)).contains("新声女"));
        assertFalse("the filter is kept on refresh", names(currentList(d)).contains("新默女"));
        sift(d, "不限"); // the choice lives in the process, which the next test shares
    }

    // ---- helpers ----

    /** The resumed page fragment among these classes (ViewPager2 resumes only its current page). */
    private static Fragment shown(AppDriver d, String... classes) {
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            for (String c : classes) if (f.getClass().getSimpleName().equals(c) && f.isResumed()) return f;
        }
        return null;
    }

    private static Fragment page(AppDriver d, ViewPager2 pager) {
        return shown(d, "HomeParentFragment", "DynamicFragment", "ChatTabFragment", "MineFragment4");
    }

    /** The sub-page of Home now shown (well-chosen, recommend, nearby or newcomer). */
    private static Fragment homeTab(AppDriver d) {
        return shown(d, "WellChosenFra", "RecommendFra", "NearbyFra", "NewcomerFra");
    }

    private static RecyclerView list(AppDriver d) {
        return homeTab(d).getView().findViewById(R.id.homeFragmentRecycler);
    }

    private static List<OnlineUserInfo> currentList(AppDriver d) {
        String tab = homeTab(d).getClass().getSimpleName();
        List<OnlineUserInfo> l = tab.equals("RecommendFra") ? HomeAgent.getRecommendList()
                : tab.equals("NearbyFra") ? HomeAgent.getNearbyList()
                : tab.equals("NewcomerFra") ? HomeAgent.getNewcomerList() : HomeAgent.getWellChosenList();
        return l == null ? new ArrayList<>() : l;
    }

    private static List<String> names(List<OnlineUserInfo> list) {
        List<String> out = new ArrayList<>();
        for (OnlineUserInfo u : list) if (u.getUserId() != 0) out.add(u.getName());
        return out;
    }

    /** A pull on the list's refresh layout: dy > 0 down (refresh), dy < 0 up (more). */
    private static void pull(View content, int dy) {
        ViewGroup refresh = (ViewGroup) content.getParent();
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f, y = dy > 0 ? 50 : refresh.getHeight() - 50;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static boolean hasUnvoiced(List<OnlineUserInfo> list) {
        for (OnlineUserInfo u : list) if (u.getVoiceUrl().isEmpty()) return true;
        return false;
    }

    /** What the load-more footer of the list says. */
    private static String footer(AppDriver d) {
        ViewGroup refresh = (ViewGroup) list(d).getParent();
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof com.callenia.baselibrary.view.ScrollFooterView) {
                return ((TextView) ((ViewGroup) refresh.getChildAt(i)).getChildAt(0)).getText().toString();
            }
        }
        return "";
    }

    /** The list row showing this user (scrolled to), or null while the list does not hold it. */
    private static View row(AppDriver d, String name) {
        RecyclerView rv = list(d);
        int at = names(currentList(d)).indexOf(name);
        if (at < 0) return null;
        rv.scrollToPosition(at);
        d.settle(100);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            TextView n = r.findViewById(R.id.homeNewerGirlName);
            if (n != null && n.getText().toString().equals(name)) return r;
        }
        return null;
    }

    /** Opens the filter of the tab shown, picks the choice (if not picked yet) and confirms. */
    private static void sift(AppDriver d, String choice) {
        d.tap("siftIconParent");
        View unchecked = ((ViewGroup) d.find(choice).getParent()).findViewById(R.id.siftContentUnCheckBg);
        if (unchecked.getVisibility() == View.VISIBLE) unchecked.performClick();
        d.settle(100);
        d.tap("siftConfirm");
    }

    /** A drag of one page on the feed: 1 to the next video, -1 to the one before. */
    private static void swipe(AppDriver d, ViewPager2 pager, int direction) {
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) pager.fakeDragBy(-direction * pager.getHeight() * 0.06f);
        pager.endFakeDrag();
        d.settle(400);
    }

    private static View shownItem(ViewPager2 pager) {
        RecyclerView rv = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pager.getCurrentItem());
        assertNotNull(h);
        return h.itemView;
    }

    /** The user page as the server gives it to the logged-in user. */
    private static JsonObject persona(AppDriver d, long target) {
        try {
            return api(d, "getPersonaHome", "{\"a\":" + CacheData.INSTANCE.getMUserId() + ",\"b\":" + target + "}").getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request to the server as another client would make it. */
    private static JsonObject api(AppDriver d, String name, String body) {
        return JsonParser.parseString(d.api(name, body)).getAsJsonObject();
    }
}
