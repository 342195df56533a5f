package zyxd.fish.live;

import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Test
    public void explore() {
        AppDriver d = new AppDriver();
        long other = d.server.addUser("13820000191", "小红", 0, "");
        d.loginByPhone("13820000101");
        d.tap("小红");
        d.settle(1000);
        System.out.println("EXPLORE1 " + d.describe());
        try { d.tap("私信"); } catch (Exception e) { System.out.println("EXPLORE no 私聊 " + e); }
        d.settle(1500);
        System.out.println("EXPLORE2 " + d.describe());
        d.type("chatPageInput", "你好");
        d.tap("chatPageSend");
        d.settle(1500);
        System.out.println("EXPLORE3 " + d.describe());
        System.out.println("EXPLORE3b " + V2TIMStandIn.getMessages(String.valueOf(other), "x"));
        V2TIMStandIn.deliverText(String.valueOf(other), "在吗");
        d.settle(1000);
        System.out.println("EXPLORE4 " + d.describe());
        d.tap("chatPageGift");
        d.settle(1000);
        System.out.println("EXPLORE5 " + d.describe());
        d.back();
        d.tap("chatPageMoreClick");
        d.settle(1000);
        System.out.println("EXPLORE6 " + d.describe());
    }
}
