package zyxd.fish.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.GiftItem;
import com.tencent.imsdk.v2.V2TIMSignalingInfo;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.utils.MFGT;

/** Video and voice calls, incoming calls, gifts during a call, call records. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    private static String name(AppDriver d) {
        return d.top().getClass().getSimpleName();
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    private static boolean shown(AppDriver d, String id) {
        return d.find(id).getVisibility() == View.VISIBLE;
    }

    /** Logs in (a new male user) with camera and microphone allowed, as the user grants them. */
    private static void login(AppDriver d, String phone) {
        d.loginByPhone(phone);
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Opens user id's page as her home card does (MFGT.gotoUserInfoActivity). The card itself is not tapped: after an
     * earlier login in the same process the home lists stay empty (HomeAgentManager's static hasInitHomeTab).
     */
    private static void openUserPage(AppDriver d, long id) {
        d.tap("bottomHomeIv");
        MFGT.INSTANCE.gotoUserInfoActivity(d.top(), id);
        assertTrue(d.until(() -> name(d).equals("UserCentrePage")));
    }

    /** The invitation a remote user sends (call_type 1 voice, 2 video; cmd videoCall or hangup). */
    private static String callData(int type, String cmd, int callEnd) {
        return "{\"businessID\":\"av_call\",\"call_type\":" + type + ",\"call_end\":" + callEnd + ",\"room_id\":5,"
                + "\"data\":\"{\\\"cmd\\\":\\\"" + cmd + "\\\",\\\"room_id\\\":5,\\\"userIDs\\\":[\\\""
                + CacheData.INSTANCE.getMUserId() + "\\\"]}\"}";
    }

    /** The waiting invitation the app sent to user id; the callee then accepts it (IM stand-in). */
    private static V2TIMSignalingInfo accept(AppDriver d, long id) {
        V2TIMSignalingInfo inv = V2TIMStandIn.lastInvitation();
        assertEquals(String.valueOf(id), inv.getInviteeList().get(0));
        assertTrue(V2TIMStandIn.acceptInvitation(inv.getInviteID(), ""));
        assertTrue(d.until(() -> shown(d, "call_gift")));
        return inv;
    }

    /** The call timer shows a running time: it moves on. */
    private static void assertTimerRuns(AppDriver d, String id) {
        assertTrue(d.until(() -> text(d, id).matches("00:0[1-9]")));
        String first = text(d, id);
        assertTrue(d.until(() -> !text(d, id).equals(first)));
    }

    private static void hangUp(AppDriver d) {
        d.tap("call_hangup");
        assertTrue(d.until(() -> !(d.top() instanceof zyxd.fish.live.ui.activity.CallActivity)));
    }

    @Test
    public void videoCallFromTheUserPageChecksBalanceThenConnectsAndHangsUp() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "视频小美", 0, "");
        login(d, "13830000001");
        openUserPage(d, her);

        // no coins: the balance check shows its dialog, no call page
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> d.describe().contains("您的金币不足哦")));
        assertEquals("UserCentrePage", name(d));
        d.back();

        // exactly the price of a minute (60) passes; the call page invites her through signalling
        d.server.giveGold(CacheData.INSTANCE.getMUserId(), 60);
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        assertTrue(d.describe().contains("正在等待对方接受视频邀请"));
        assertTrue(d.describe().contains("60金币/分钟"));
        V2TIMSignalingInfo inv = accept(d, her);
        assertTrue(inv.getData().contains("\"call_type\":2"));
        assertTrue(d.describe().contains("视频通话中"));
        assertTimerRuns(d, "tv_time");

        // minimised, the call goes on in its float window over Home; a tap on the float brings it back
        d.tap("call_minimize");
        assertTrue(d.until(() -> name(d).equals("HomeActivity")));
        assertTrue(d.find("call_float_text").isShown());
        d.tap("call_float_text");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        hangUp(d);
        assertEquals("HomeActivity", name(d));
        // she is told: a hangup invitation with the call's length
        V2TIMSignalingInfo end = V2TIMStandIn.lastInvitation();
        assertTrue(end.getData().contains("hangup"));
        assertFalse(end.getData().contains("\"call_end\":0"));
    }

    @Test
    public void incomingCallRingsAndIsAcceptedRefusedOrCancelled() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "来电小美", 0, "");
        login(d, "13830000002");
        String from = String.valueOf(her);

        V2TIMStandIn.invite(from, callData(2, "videoCall", 0), 30);
        assertTrue(d.until(() -> name(d).equals("AnswerActivity")));
        assertTrue(d.until(() -> d.describe().contains("来电小美")));
        assertTrue(d.describe().contains("邀请你视频通话"));
        d.tap("call_accept");
        assertTrue(d.until(() -> shown(d, "call_gift")));
        assertEquals(V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_ACCEPT_INVITE, V2TIMStandIn.lastInvitation().getActionType());
        assertTimerRuns(d, "tv_time");
        hangUp(d);

        String second = V2TIMStandIn.invite(from, callData(2, "videoCall", 0), 30);
        assertTrue(d.until(() -> name(d).equals("AnswerActivity")));
        d.tap("call_refuse");
        assertTrue(d.until(() -> name(d).equals("HomeActivity")));
        assertEquals(V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_REJECT_INVITE, V2TIMStandIn.getInvitation(second).getActionType());

        String third = V2TIMStandIn.invite(from, callData(2, "videoCall", 0), 30);
        assertTrue(d.until(() -> name(d).equals("AnswerActivity")));
        assertTrue(V2TIMStandIn.cancelInvitation(third, ""));
        assertTrue(d.until(() -> name(d).equals("HomeActivity")));
    }

    @Test
    public void voiceCallsShowTheSoundTimer() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "语音小美", 0, "");
        login(d, "13830000003");

        // incoming voice call
        V2TIMStandIn.invite(String.valueOf(her), callData(1, "videoCall", 0), 30);
        assertTrue(d.until(() -> name(d).equals("AnswerActivity")));
        assertTrue(d.describe().contains("邀请你语音通话"));
        d.tap("call_accept");
        assertTrue(d.until(() -> d.describe().contains("语音通话中")));
        assertTimerRuns(d, "tv_sound_time");
        assertFalse(shown(d, "tv_time"));
        assertFalse(shown(d, "call_local_video"));
        hangUp(d);

        // outgoing: CallManager.callVoice has no button in the app, so it is called on her page as a button would
        d.server.giveGold(CacheData.INSTANCE.getMUserId(), 30);
        openUserPage(d, her);
        CallManager.callVoice((AppCompatActivity) d.top(), her);
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        assertTrue(d.describe().contains("30金币/分钟"));
        assertTrue(d.describe().contains("正在等待对方接听语音通话"));
        assertTrue(accept(d, her).getData().contains("\"call_type\":1"));
        assertTimerRuns(d, "tv_sound_time");
        hangUp(d);
    }

    @Test
    public void giftSheetDuringACallListsTheServersGiftsAndSendingTakesTheGold() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "礼物小美", 0, "");
        for (int i = 1; i <= 5; i++) d.server.addGift("花束" + i, 20 + i);
        login(d, "13830000004");
        d.server.giveGold(CacheData.INSTANCE.getMUserId(), 60);
        V2TIMStandIn.invite(String.valueOf(her), callData(2, "videoCall", 0), 30);
        assertTrue(d.until(() -> name(d).equals("AnswerActivity")));
        d.tap("call_accept");
        assertTrue(d.until(() -> shown(d, "call_gift")));

        d.tap("call_gift");
        d.tap("继续赠送"); // gifts cost a male user coins: he is asked first
        assertTrue(d.until(() -> d.describe().contains("赠送") && d.describe().contains("金币：")));
        assertEquals("60", text(d, "tv_user_gold_num"));
        List<String> names = new ArrayList<>();
        RecyclerView grid = (RecyclerView) d.find("rcl_gift");
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((com.chad.library.adapter.base.BaseQuickAdapter<GiftItem, ?>) grid.getAdapter()).getItem(i).getC());
        }
        assertTrue(names.toString(), names.contains("玫瑰") && names.contains("花束5"));
        // pages of 2 x 4: more than 8 gifts light a second page mark
        assertTrue(names.size() > 8);
        assertTrue(shown(d, "dialog_gift_tagbg2"));
        // the first page: 8 cells, each a quarter of the grid wide, in two rows
        assertEquals(8, grid.getChildCount());
        Set<Integer> tops = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            assertEquals(grid.getWidth() / 4, grid.getChildAt(i).getWidth());
            tops.add(grid.getChildAt(i).getTop());
        }
        assertEquals(2, tops.size());

        d.tap("玫瑰"); // 10 coins
        d.tap("btn_send_gift");
        assertTrue(d.until(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("50", text(d, "tv_user_gold_num"));
        // a swipe sideways settles on page 2: the 9th gift at its left edge, the second marks lit
        d.drag("rcl_gift", grid.getWidth() * 0.8f, 50, grid.getWidth() * 0.2f, 50);
        assertTrue(d.until(() -> grid.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && grid.getLayoutManager().findViewByPosition(8) != null && grid.getLayoutManager().findViewByPosition(8).getLeft() == 0));
        assertEquals(R.mipmap.gift_icon_piont, shadowOf(((ImageView) d.find("dialog_gift_tagbg2")).getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((GradientDrawable) ((ViewGroup) d.find("indicator_rcl")).getChildAt(1).getBackground()).getColor().getDefaultColor());
        // the server took them: the sheet opened again shows its balance
        d.back();
        d.tap("call_gift");
        d.tap("继续赠送");
        assertTrue(d.until(() -> d.describe().contains("金币：")));
        assertEquals("50", text(d, "tv_user_gold_num"));

        // a gift dearer than the balance (52): the recharge dialog, nothing sent
        d.tap("爱心");
        d.tap("btn_send_gift");
        assertTrue(d.until(() -> d.describe().contains("您的金币不足哦，充值后可继续")));
        d.back();
        d.back();
        d.tap("call_gift");
        d.tap("继续赠送");
        assertTrue(d.until(() -> d.describe().contains("金币：")));
        assertEquals("50", text(d, "tv_user_gold_num"));
        // 66 roses (660) are dearer than the balance: the recharge dialog, nothing sent
        d.tap("玫瑰");
        d.tap("layout_num");
        d.tap("66");
        d.tap("btn_send_gift");
        assertTrue(d.until(() -> d.describe().contains("您的金币不足哦，充值后可继续")));
        d.back();
        assertEquals("50", text(d, "tv_user_gold_num"));
        d.back();
        hangUp(d);
    }

    @Test
    public void callRecordsListTheServersCallsAndOpenChatOrCall() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "记录小美", 0, "");
        login(d, "13830000005");
        d.server.giveGold(CacheData.INSTANCE.getMUserId(), 1000);
        openUserPage(d, her);
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        accept(d, her);
        hangUp(d);
        d.back();

        // Messages tab, third page
        d.tap("bottomMessageIv");
        d.tap("messageTabRecordUncheck");
        assertTrue(d.until(() -> d.describe().contains("记录小美")));
        d.tap("call_records_nick");
        assertTrue(d.until(() -> name(d).equals("IMNChatActivity")));
        assertTrue(d.describe().contains("记录小美"));
        for (int i = 0; i < 3 && !name(d).equals("HomeActivity"); i++) d.back(); // a prompt on the chat page goes first
        assertTrue(d.describe(), d.until(() -> name(d).equals("HomeActivity")));
        d.tap("call_records_video");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        assertEquals(String.valueOf(her), V2TIMStandIn.lastInvitation().getInviteeList().get(0));
        hangUp(d);

        // its own page, from the conversation menu
        d.tap("messageTabMsgUncheck");
        d.tap("通话记录");
        assertTrue(d.until(() -> name(d).equals("CallRecordsActivity")));
        assertTrue(d.until(() -> d.describe().contains("记录小美")));
        d.tap("call_records_video");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        hangUp(d);
        d.tap("call_records_nick"); // the row, not the daily-match prompt that may show her name too
        assertTrue(d.until(() -> name(d).equals("IMNChatActivity")));
    }

    @Test
    public void callChecksStopAtTheFirstFailure() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "检查小美", 0, "");
        d.loginByPhone("13830000006");
        d.server.giveGold(CacheData.INSTANCE.getMUserId(), 1000);
        openUserPage(d, her);
        V2TIMSignalingInfo before = V2TIMStandIn.lastInvitation();

        // permissions refused: nothing happens
        d.tap("userCentreVideoChatIv");
        d.settle(800);
        assertEquals("UserCentrePage", name(d));
        assertTrue(before == V2TIMStandIn.lastInvitation());

        // allowed, but she is banned: the ban dialog
        shadowOf(d.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        d.server.ban(her, 7);
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> d.describe().contains("已被封号")));
        assertEquals("UserCentrePage", name(d));
        assertTrue(before == V2TIMStandIn.lastInvitation());
        d.back();
        d.server.ban(her, 0);
    }

    @Test
    public void theOtherSideEndsTheCall() {
        AppDriver d = new AppDriver();
        long her = d.server.addUser(null, "挂断小美", 0, "");
        login(d, "13830000007");
        d.server.giveGold(CacheData.INSTANCE.getMUserId(), 1000);
        openUserPage(d, her);

        // she refuses the waiting call
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        assertTrue(V2TIMStandIn.rejectInvitation(V2TIMStandIn.lastInvitation().getInviteID(), ""));
        assertTrue(d.until(() -> name(d).equals("UserCentrePage")));
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());

        // he cancels a waiting call: she gets the cancel
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        V2TIMSignalingInfo waiting = V2TIMStandIn.lastInvitation();
        d.tap("call_hangup");
        assertTrue(d.until(() -> name(d).equals("UserCentrePage")));
        assertEquals(V2TIMSignalingInfo.SIGNALING_ACTION_TYPE_CANCEL_INVITE, waiting.getActionType());

        // she hangs up a connected call (a hangup invitation with its length)
        d.tap("userCentreVideoChatIv");
        assertTrue(d.until(() -> name(d).equals("CallActivity")));
        accept(d, her);
        V2TIMStandIn.invite(String.valueOf(her), callData(2, "hangup", 12), 0);
        assertTrue(d.until(() -> name(d).equals("UserCentrePage")));
        assertEquals("通话结束", ShadowToast.getTextOfLatestToast());
    }
}
