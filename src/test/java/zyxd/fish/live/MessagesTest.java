/*
 * Drives the Messages tab through AppDriver and checks what it shows. Incoming chat and system
 * messages are fed in through V2TIMStandIn, which also keeps the messages each pair of users
 * exchanged. Other users are created on the test server with addUser, and their actions are sent
 * with d.api. Rows are found by the text they show in d.describe(), and TextViews are read by
 * resource id name, with hidden views read as empty text. The driver lives in the field d, so
 * leave() can close it after every test, including failed ones.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zyxd.fish.live.data.CacheData;

/** The Messages tab — conversations, long-press actions, close friends, system messages, menu rows. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private AppDriver d;

    @After
    public void leave() {
        // Null when a test fails before it creates its driver.
        if (d != null) d.close();
    }

    @Test
    public void theServersBannersShowOnTheMessagesTabAndATapOpensTheirLink() {
        d = new AppDriver();
        String link = d.server.baseUrl() + "files/web/vip.html";
        d.server.addBanner("messages", "消息活动", "banner/msg.png", link);
        try {
            d.loginByPhone("13820000009");
            d.tap("bottomMessageIv");
            View banner = d.top().findViewById(R.id.chat_banner2);
            assertTrue(d.until(banner::isShown));
            d.tap("find_banner");
            // d.external records intents that leave the app, as the action followed by the data;
            // tapping the banner must send a VIEW for the banner's link.
            assertTrue(d.external.contains("android.intent.action.VIEW " + link));
        } finally {
            // Clearing the banner in finally keeps it off the Messages tab for tests that run
            // later against the same server.
            d.server.addBanner(null, null, null, null);
        }
    }

    @Test
    public void loginLogsInToImAndAnIncomingMessageShowsInTheListAndOnTheHomeBar() {
        d = new AppDriver();
        String her = String.valueOf(d.server.addUser("13820000011", "小美", 0, ""));
        d.loginByPhone("13820000001");
        // Logging in to the app also logs in to IM as the server user id, written as a decimal
        // string.
        assertEquals(me(), V2TIMManager.getInstance().getLoginUser());

        // Without a profile, the conversation row would not show the nickname that row() looks
        // for.
        V2TIMStandIn.setUserProfile(her, "小美", "");
        V2TIMStandIn.deliverText(her, "在吗");
        // The bottom bar badge counts unread messages across conversations: 1 after the first
        // text, 2 after the second.
        assertTrue(d.until(() -> "1".equals(text(d, "bottomMessageCount"))));
        V2TIMStandIn.deliverText(her, "你好呀");
        assertTrue(d.until(() -> "2".equals(text(d, "bottomMessageCount"))));

        d.tap("bottomMessageIv");
        assertTrue(d.until(() -> d.describe().contains("小美")));
        View row = row(d, "小美");
        assertEquals("你好呀", text(row, "tv_content"));
        // The row shows the latest text, a relative time for a message just received, and this
        // conversation's unread count.
        assertEquals("刚刚", text(row, "tv_time"));
        assertEquals("2", text(row, "tv_unread_num"));
    }

    @Test
    public void longPressPinsDeletesAndMarksAllRead() {
        d = new AppDriver();
        String a = String.valueOf(d.server.addUser("13820000021", "阿兰", 0, ""));
        String b = String.valueOf(d.server.addUser("13820000022", "贝贝", 0, ""));
        d.loginByPhone("13820000002");
        V2TIMStandIn.setUserProfile(a, "阿兰", "");
        V2TIMStandIn.setUserProfile(b, "贝贝", "");
        V2TIMStandIn.deliverText(a, "一");
        // Settling 1100 puts the second message in a later second, so the conversation with 贝贝 is
        // newer and is listed first.
        d.settle(1100);
        V2TIMStandIn.deliverText(b, "二");
        d.tap("bottomMessageIv");
        assertTrue(d.until(() -> d.describe().contains("贝贝") && d.describe().contains("阿兰")));
        assertTrue(d.describe().indexOf("贝贝") < d.describe().indexOf("阿兰"));

        longPress(d, "阿兰");
        // Pinning lifts 阿兰 above the newer conversation and shows the pin icon on its row.
        d.tap("消息置顶");
        assertTrue(d.until(() -> d.describe().indexOf("阿兰") < d.describe().indexOf("贝贝")));
        assertEquals(View.VISIBLE, row(d, "阿兰").findViewById(id(d, "chat_item_ic")).getVisibility());
        // A newer message from 贝贝 updates that row's text but must not lift it above the pinned
        // row.
        V2TIMStandIn.deliverText(b, "三");
        assertTrue(d.until(() -> "三".equals(text(row(d, "贝贝"), "tv_content"))));
        assertTrue(d.describe().indexOf("阿兰") < d.describe().indexOf("贝贝"));
        longPress(d, "阿兰");
        // On a pinned row the long-press menu offers unpinning; back closes the menu without
        // choosing.
        assertTrue(d.describe().contains("取消置顶"));
        d.back();

        longPress(d, "贝贝");
        d.tap("删除会话");
        d.tap("确定");
        assertTrue(d.until(() -> !d.describe().contains("贝贝")));
        // Deleting the conversation also removes the stored messages between the two users.
        assertTrue(V2TIMStandIn.getMessages(me(), b).isEmpty());

        longPress(d, "阿兰");
        d.tap("全部已读");
        d.tap("确定");
        // Marking all read hides the row's unread layout, and then the bottom bar badge.
        assertTrue(d.until(() -> row(d, "阿兰").findViewById(id(d, "layout_unread_num")).getVisibility() != View.VISIBLE));
        assertTrue(d.until(() -> d.top().findViewById(id(d, "bottomMessageCount")).getVisibility() != View.VISIBLE));
    }

    @Test
    public void closeFriendsTabListsTheRelationsTheServerHolds() {
        d = new AppDriver();
        long her = d.server.addUser("13820000031", "思思", 0, "");
        // 陌陌 exists on the server but never writes, so no relation with her may appear.
        d.server.addUser("13820000032", "陌陌", 0, "");
        d.loginByPhone("13820000003");
        // she writes to me twice: her app reports each message, which raises our intimacy
        for (int i = 0; i < 2; i++) {
            // The reported message is sent twice, and the close friends tab then shows her with
            // 2.0°C.
            d.api("sendImMessageV2", "{\"a\":" + her + ",\"b\":" + me() + ",\"c\":\"x\",\"d\":\"hi\",\"e\":1}");
        }
        d.tap("bottomMessageIv");
        d.tap("亲密");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("思思")));
        assertTrue(d.describe().contains("2.0°C"));
        assertFalse(d.describe().contains("陌陌"));
    }

    @Test
    public void aSystemMessageShowsInSystemInfoAndIsMarkedRead() {
        d = new AppDriver();
        d.loginByPhone("13820000004");
        // Sent from the system sender with a payload built by system(); the list must show the
        // notice title, never the sender id.
        V2TIMStandIn.deliverCustom("nights_service", system("审核通过", "你的头像已通过审核"));
        d.tap("bottomMessageIv");
        assertTrue(d.until(() -> d.describe().contains("审核通过")));
        assertFalse(d.describe().contains("nights_service"));
        d.tap("系统消息");
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("SystemInfoActivity")));
        assertTrue(d.describe().contains("你的头像已通过审核"));
        List<V2TIMMessage> inbox = V2TIMStandIn.getMessages(me(), "nights_service");
        // Opening the system page marks the newest stored system message as read.
        assertTrue(d.until(() -> inbox.get(inbox.size() - 1).isRead()));
    }

    @Test
    public void menuRowsOpenTheirPages() {
        d = new AppDriver();
        long visitor = d.server.addUser("13820000051", "来访者", 0, "");
        d.loginByPhone("13820000005");
        // she opens my profile page: I have a visitor
        d.api("getPersonaHome", "{\"a\":" + visitor + ",\"b\":" + me() + "}");
        d.tap("bottomMessageIv");
        d.settle(500);
        d.tap("chat_who_see_me_lin");
        assertEquals("visiterActivity", d.top().getClass().getSimpleName());
        assertTrue(d.until(() -> d.describe().contains("来访者")));
        d.back();
        d.tap("chat_call_records_lin");
        assertEquals("CallRecordsActivity", d.top().getClass().getSimpleName());
        d.back();
        // The accost aide entry only becomes visible after the tab has loaded, so the test waits
        // for it before tapping.
        assertTrue(d.until(() -> d.find("chat_accost_aide").getVisibility() == View.VISIBLE));
        d.tap("chat_accost_aide");
        assertEquals("AccostAideManActivity", d.top().getClass().getSimpleName());
    }

    @Test
    public void customerServiceRowOpensItsPage() {
        d = new AppDriver();
        d.loginByPhone("13820000006");
        d.tap("bottomMessageIv");
        d.tap("chat_service_lin");
        // The customer service entry opens something outside the app, so it shows up in d.external
        // rather than as a new activity.
        assertFalse(d.describe(), d.external.isEmpty());
    }

    @Test
    public void unreadCountsAbove99ShowAs99Plus() {
        d = new AppDriver();
        String her = String.valueOf(d.server.addUser("13820000071", "多多", 0, ""));
        d.loginByPhone("13820000007");
        V2TIMStandIn.setUserProfile(her, "多多", "");
        // One hundred messages: the bottom badge and the row's unread count both cap their text at
        // "99+".
        for (int i = 0; i < 100; i++) V2TIMStandIn.deliverText(her, "消息" + i);
        assertTrue(d.until(() -> "99+".equals(text(d, "bottomMessageCount"))));
        d.tap("bottomMessageIv");
        assertTrue(d.until(() -> d.describe().contains("多多")));
        assertEquals("99+", text(row(d, "多多"), "tv_unread_num"));
    }

    @Test
    public void systemMessagesArrivingTogetherStillShowOnTheSystemPage() {
        d = new AppDriver();
        d.loginByPhone("13820000008");
        // several notices in the same second (only the first of a second is read), then one more
        for (int i = 1; i <= 6; i++) V2TIMStandIn.deliverCustom("nights_service", system("通知" + i, "内容" + i));
        // The final notice arrives in a later second than the six, and it must still appear on the
        // list and on the system page.
        d.settle(1100);
        V2TIMStandIn.deliverCustom("nights_service", system("最新通知", "最新内容"));
        d.tap("bottomMessageIv");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("最新通知")));
        d.tap("系统消息");
        assertTrue(d.describe(), d.until(() -> d.describe().contains("最新内容")));
    }

    private static String system(String title, String content) {
        // The notice JSON is quoted as a string under "data", so it arrives encoded twice. Title
        // and content are pasted in unescaped, so they must contain no double quote or backslash.
        String json = "{\"type\":1,\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"time\":0,\"income\":0,"
                + "\"url\":\"\",\"webUrl\":\"\",\"highlight\":\"\"}";
        return "{\"data\":" + org.json.JSONObject.quote(json) + "}";
    }

    private static String me() {
        // IM and server ids are the same number; this gives it as the string form IM uses.
        return String.valueOf(CacheData.INSTANCE.getMUserId());
    }

    private static int id(AppDriver d, String name) {
        // getIdentifier returns 0 when the package has no id of that name.
        return d.app().getResources().getIdentifier(name, "id", d.app().getPackageName());
    }

    private static String text(AppDriver d, String idName) {
        TextView v = d.top().findViewById(id(d, idName));
        // A hidden TextView reads as "", so a badge hidden at zero and one showing "" look the
        // same to callers.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    private static String text(View row, String idName) {
        TextView v = row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
        // The parent is checked as well, because the unread count can be hidden through its
        // enclosing layout, as in layout_unread_num, while the TextView itself stays visible.
        return v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /** The conversation row showing that name. */
    private static View row(AppDriver d, String name) {
        // Climbs from the view showing the name up to the enclosing msg_item row; the name must be
        // shown inside a conversation row.
        View v = d.find(name);
        while (v.getId() != id(d, "msg_item")) v = (View) v.getParent();
        return v;
    }

    private static void longPress(AppDriver d, String name) {
        row(d, name).performLongClick();
        // The short settle gives the long-press menu time to open before the caller taps one of
        // its items.
        d.settle(200);
    }
}
