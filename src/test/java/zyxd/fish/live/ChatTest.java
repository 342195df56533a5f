/*
 * Robolectric tests of the chat page. Each test builds an AppDriver into the field d, seeds the
 * driver's server with users, gold or banners, logs in by phone and reaches the chat through
 * openChat. It then acts on views found by id or visible text and asserts on four things: the view
 * dump from describe(), the latest toast, the messages the other user holds in V2TIMStandIn, and
 * the intimacy label. The helpers last and textOf read what reached her side, and report posts a
 * message as her own client would. The @After hook closes whichever driver the test created.
 */
package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.fish.live.data.CacheData;

/** The chat page — open, send text and pictures, receive, gifts, the "more" sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChatTest {
    /**
     * Assigned by each test, so it stays null if a test fails before building its driver; leave()
     * checks for that.
     */
    private AppDriver d;

    @After
    public void leave() {
        if (d != null) d.close();
    }

    /**
     * Native graphics make decoded bitmaps carry real pixels, which centre() needs in order to
     * read the avatar's colour.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void openingAChatShowsTheOtherUsersNameAvatarAndIntimacy() throws Exception {
        d = new AppDriver();
        // The file is served under the same relative path that addUser is given as this user's
        // avatar.
        d.putFile("avatar/lily.png", AppDriver.png(Color.RED));
        // addUser returns the new user's id; the tests pass it as a number to the server and as a
        // string to V2TIMStandIn.
        long her = d.server.addUser("13820000111", "莉莉", 0, "avatar/lily.png");
        d.loginByPhone("13820000101");
        // her app reported three messages to me: our intimacy is 3
        for (int i = 0; i < 3; i++) report(her, me(), "hi");
        // The chat opens after the three reports, so the intimacy the page loads already includes
        // them.
        openChat(her, "莉莉");
        assertTrue(d.until(() -> "3°C".equals(text("chatPageIntimacyCount"))));
        assertTrue(d.describe().contains("莉莉"));
        // centre() returns 0 for a drawable that is not a bitmap, and 0 never equals Color.RED, so
        // the wait keeps polling while the avatar loads instead of throwing.
        ImageView avatar = (ImageView) d.find("chatPageIconLeft");
        assertTrue(d.until(() -> centre(avatar.getDrawable()) == Color.RED));
    }

    @Test
    public void sendingTextReportsItThenSendsItThroughImAndShowsIt() {
        d = new AppDriver();
        long her = d.server.addUser("13820000121", "佳佳", 0, "");
        d.loginByPhone("13820000102");
        openChat(her, "佳佳");
        assertTrue(d.until(() -> "0°C".equals(text("chatPageIntimacyCount"))));

        // With empty text the send button is GONE, but performClick still runs its listener, so
        // the empty-text check in the handler is exercised directly.
        d.type("chatPageInput", "");
        assertEquals(View.GONE, d.find("chatPageSend").getVisibility());
        d.find("chatPageSend").performClick();
        // The pause gives any wrongly sent message time to arrive before last(her) is checked for
        // null.
        d.settle(500);
        assertEquals(null, last(her));

        d.type("chatPageInput", "晚上好");
        d.tap("chatPageSend");
        // last(her) checks delivery on her side, while the describe() check below covers the echo
        // on my own page.
        assertTrue(d.until(() -> last(her) != null && "晚上好".equals(textOf(last(her)))));
        assertTrue(d.until(() -> d.describe().contains("晚上好")));
        // the server counted the message: intimacy went up by one
        assertTrue(d.until(() -> "1°C".equals(text("chatPageIntimacyCount"))));
    }

    /**
     * Native graphics let BitmapFactory read the header of the compressed file written by the app.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aPictureFromTheAlbumIsCompressedReportedSentAndShown() throws Exception {
        d = new AppDriver();
        long her = d.server.addUser("13820000131", "圆圆", 0, "");
        d.loginByPhone("13820000103");
        openChat(her, "圆圆");
        // Counted first so the new picture is measured as exactly one more visible image row.
        int before = images();
        File picked = new File(d.app().getCacheDir(), "album.png");
        try (OutputStream o = new FileOutputStream(picked)) {
            o.write(AppDriver.png(Color.BLUE));
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setRealPath(picked.getPath());
        // The intent is built in the shape PictureSelector returns, so the page handles it as an
        // ordinary album result.
        Intent result = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
        // The result goes straight to the chat activity with RESULT_OK, without opening the picker
        // screen.
        shadowOf(d.top()).callOnActivityResult(188, Activity.RESULT_OK, result);

        assertTrue(d.until(() -> last(her) != null && last(her).getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE));
        String sent = last(her).getImageElem().getPath();
        assertTrue(sent, sent.contains("compress"));
        // the compressed copy: a JPEG decoded from the picked PNG
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is decoded, which fills outMimeType without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertTrue(d.until(() -> images() == before + 1));
        assertTrue(d.until(() -> "1°C".equals(text("chatPageIntimacyCount"))));
    }

    @Test
    public void aMessageFromTheOtherUserAppearsOnTheOpenPageAndIsRead() {
        d = new AppDriver();
        long her = d.server.addUser("13820000141", "安安", 0, "");
        d.loginByPhone("13820000104");
        openChat(her, "安安");
        // The text comes from her after the page is open, so it has to appear without reopening
        // the chat.
        V2TIMStandIn.deliverText(String.valueOf(her), "你在做什么呀");
        assertTrue(d.until(() -> d.describe().contains("你在做什么呀")));
        // The arguments are (me, her), the reverse of last(), so this is the list on my side whose
        // newest message must become read.
        List<V2TIMMessage> inbox = V2TIMStandIn.getMessages(me(), String.valueOf(her));
        assertTrue(d.until(() -> inbox.get(inbox.size() - 1).isRead()));
    }

    @Test
    public void aGiftFromTheChatPanelCostsGoldAndShowsItsMessageOrTheRefusal() {
        d = new AppDriver();
        long her = d.server.addUser("13820000151", "朵朵", 0, "");
        d.loginByPhone("13820000105");
        // Gold is given before the chat opens, so the gift sheet reads 15 on its first showing.
        d.server.giveGold(Long.parseLong(me()), 15);
        openChat(her, "朵朵");
        d.tap("chatPageGift");
        assertEquals("15", text("giftCoinsNum"));
        // The gift is picked by its visible label.
        d.tap("玫瑰");
        d.tap("giftSend");
        assertTrue(d.until(() -> last(her) != null && last(her).getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM));
        // A gift travels as a custom message whose payload contains the marker "chatGift".
        assertTrue(new String(last(her).getCustomElem().getData()).contains("chatGift"));
        // 15 - 10 coins left: the sheet shows 5, and a second rose opens the recharge page, nothing sent
        assertTrue(d.until(() -> "5".equals(text("giftCoinsNum"))));
        d.tap("giftSend");
        assertTrue(d.until(() -> "RechargePageTwo".equals(d.top().getClass().getSimpleName())));
        // Two back presses leave the recharge page and return to the chat. Reopening the sheet and
        // seeing 5 again shows that the refused send cost nothing.
        d.back();
        d.back();
        d.tap("chatPageGift");
        assertTrue(d.until(() -> "5".equals(text("giftCoinsNum"))));
    }

    @Test
    public void theMoreSheetSetsARemarkOpensReportAndTogglesTheBlacklist() {
        d = new AppDriver();
        long her = d.server.addUser("13820000161", "欢欢", 0, "");
        d.loginByPhone("13820000106");
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openChat(her, "欢欢");

        d.tap("chatPageMoreClick");
        d.tap("设置备注");
        assertEquals("RemarkActivity", d.top().getClass().getSimpleName());
        d.type("remarkInput", "小欢");
        d.tap("保存");
        // describe() is the failure message, so a failed wait prints the whole view tree.
        assertTrue(d.describe(), d.until(() -> d.describe().contains("小欢")));

        d.tap("chatPageMoreClick");
        d.tap("举报");
        assertEquals("MyWebActivity", d.top().getClass().getSimpleName());
        d.back();

        d.tap("chatPageMoreClick");
        d.tap("加入黑名单");
        // Adding to the blacklist needs the confirm button, while removing it below takes effect
        // from the menu entry alone.
        d.tap("确定");
        assertTrue(d.until(() -> "已成功加入黑名单".equals(ShadowToast.getTextOfLatestToast())));
        // The relation list is read from the server as another client would, so the check covers
        // server state and not only the toast.
        assertTrue(d.api("getRelationList", "{\"a\":" + me() + ",\"b\":4,\"c\":1}").contains("欢欢"));
        d.tap("chatPageMoreClick");
        d.tap("解除黑名单");
        assertTrue(d.until(() -> "已解除黑名单".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(d.api("getRelationList", "{\"a\":" + me() + ",\"b\":4,\"c\":1}").contains("欢欢"));
    }

    @Test
    public void aTextToAUserWhoBlacklistedMeIsRefusedAndNotSent() {
        d = new AppDriver();
        long her = d.server.addUser("13820000171", "冷冷", 0, "");
        d.loginByPhone("13820000107");
        openChat(her, "冷冷");
        // She blocks me after the page has loaded, so the refusal can only come when the send is
        // attempted.
        d.api("addBlackList", "{\"a\":" + her + ",\"b\":" + me() + "}");
        d.type("chatPageInput", "还在吗");
        d.tap("chatPageSend");
        assertTrue(d.until(() -> "对方已将你拉黑，消息发送失败".equals(ShadowToast.getTextOfLatestToast())));
        // The pause lets a wrongly sent message arrive before her side is checked for null.
        d.settle(500);
        assertEquals(null, last(her));
    }

    @Test
    public void aPhoneNumberAtLowIntimacyStaysOnThePhoneWithATip() {
        d = new AppDriver();
        long her = d.server.addUser("13820000181", "静静", 0, "");
        d.loginByPhone("13820000108");
        openChat(her, "静静");
        d.type("chatPageInput", "我的电话139 1234 5678");
        d.tap("chatPageSend");
        // The text still shows on my page together with the risk tip, but the checks below find
        // nothing delivered and the intimacy left at 0°C.
        assertTrue(d.until(() -> d.describe().contains("我的电话139 1234 5678")));
        assertTrue(d.until(() -> d.describe().contains("您和对方还不太熟悉，贸然发送联系方式有较大风险")));
        d.settle(500);
        assertEquals(null, last(her));
        assertEquals("0°C", text("chatPageIntimacyCount"));
    }

    @Test
    public void twoTextsSentInQuickSuccessionBothArrive() {
        d = new AppDriver();
        long her = d.server.addUser("13820000191", "悦悦", 0, "");
        d.loginByPhone("13820000109");
        openChat(her, "悦悦");
        d.type("chatPageInput", "先热个身");
        d.tap("chatPageSend");
        // The first send is awaited so the page is ready before the timing-sensitive pair below.
        assertTrue(d.until(() -> last(her) != null));
        // the second text goes before the server has answered the first
        EditText input = (EditText) d.find("chatPageInput");
        View send = d.find("chatPageSend");
        input.setText("第一条");
        send.performClick();
        input.setText("第二条");
        send.performClick();
        assertTrue(d.until(() -> "第二条".equals(textOf(last(her)))));
        d.settle(500);
        List<String> got = new ArrayList<>();
        // Only messages not sent by her are kept, in list order, so the assertion checks both that
        // all three arrived and their order.
        for (V2TIMMessage m : V2TIMStandIn.getMessages(String.valueOf(her), me())) if (!m.isSelf()) got.add(textOf(m));
        assertEquals(java.util.Arrays.asList("先热个身", "第一条", "第二条"), got);
    }

    @Test
    public void theServersBannersShowOnTheChatPageAndATapOpensTheirLink() {
        d = new AppDriver();
        String link = d.server.baseUrl() + "files/web/vip.html";
        // The banner goes into the "messages" slot, the one the chat page reads.
        d.server.addBanner("messages", "聊天活动", "banner/chat.png", link);
        try {
            // A null phone creates a user who never logs in and exists only to open a chat with.
            long her = d.server.addUser(null, "横幅聊天女", 0, "");
            d.loginByPhone("13820000199");
            openChat(her, "横幅聊天女");
            assertTrue(d.until(() -> d.find("chatTaskBannerLl").isShown()));
            d.tap("chatTaskIcon");
            // The tap is checked as a recorded external VIEW intent carrying the banner's link.
            assertTrue(d.external.contains("android.intent.action.VIEW " + link));
        } finally {
            // Clearing the banner in finally runs even when an assertion above fails.
            d.server.addBanner(null, null, null, null);
        }
    }

    // ---- helpers ----

    private static String me() {
        // Valid only after loginByPhone, because the id is read from CacheData.
        return String.valueOf(CacheData.INSTANCE.getMUserId());
    }

    /** She greets me and I open our chat from the conversation list. */
    private void openChat(long her, String name) {
        // The profile gives the conversation row her name, and the greeting creates that row, so
        // the name can then be tapped in the message list.
        V2TIMStandIn.setUserProfile(String.valueOf(her), name, "");
        V2TIMStandIn.deliverText(String.valueOf(her), "你好");
        d.tap("bottomMessageIv");
        assertTrue(d.until(() -> d.describe().contains(name)));
        d.tap(name);
        assertTrue(d.until(() -> d.top().getClass().getSimpleName().equals("IMNChatActivity")));
        // The pause lets the chat page finish its first loads (intimacy, history) before the test
        // acts.
        d.settle(500);
    }

    /** Her app reports a message she sent me (the server counts it and raises our intimacy). */
    private void report(long from, String to, String text) {
        // Sends the report from "from" to "to" through the server API, the path on which the
        // server raises intimacy.
        d.api("sendImMessageV2", "{\"a\":" + from + ",\"b\":" + to + ",\"c\":\"u\",\"d\":\"" + text + "\",\"e\":1}");
    }

    /** The last message she holds from me, or null. */
    private V2TIMMessage last(long her) {
        List<V2TIMMessage> got = V2TIMStandIn.getMessages(String.valueOf(her), me());
        for (int i = got.size() - 1; i >= 0; i--) if (!got.get(i).isSelf()) return got.get(i);
        return null;
    }

    private static String textOf(V2TIMMessage m) {
        // Returns null for non-text messages, so callers compare with "x".equals(textOf(m)) to
        // stay null-safe.
        return m.getTextElem() == null ? null : m.getTextElem().getText();
    }

    private String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Pictures shown in the chat's rows. */
    private int images() {
        // Only the rows currently attached as children of the list are counted.
        ViewGroup list = (ViewGroup) d.find("chatPageRecycle");
        // The row view id is looked up by name at runtime, then searched inside each row.
        int id = d.app().getResources().getIdentifier("chatPageImageContent", "id", d.app().getPackageName());
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    private static int centre(Drawable dr) {
        if (!(dr instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) dr).getBitmap();
        // Reads the middle pixel, for example (50, 50) on a 100×100 bitmap, where a solid PNG's
        // colour is certain.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
