/*
 * Defines the integer message-type codes returned by IMNChatMsgCustomParser, along with static
 * tables keyed by those codes. The three view maps give the view-type number a code uses when
 * centred, sent (right) or received (left); titleList and contentList hold fixed label and body
 * strings for some tip types. All tables are public mutable HashMaps filled once in static
 * initializers. A code missing from all three view maps, such as CUSTOM, has no view number here.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import java.util.HashMap;

public class IMNChatMsgType {

    public static final int TEXT = 0x01;//文本
    public static final int CUSTOM = 0x02;//自定义
    public static final int IMAGE = 0x03;//图片
    public static final int VOICE = 0x04;//语音
    public static final int CALL_ACTION = 0x05;//通话事件
    public static final int CALL_ENDED = 0x06;//通话结束
    public static final int GIFT = 0x07;//礼物
    public static final int DYNAMIC_TOP = 0x08;//动态头部
    public static final int DYNAMIC_BOTTOM = 0x09;//动态底部
    public static final int FREE_MSG_TIPS = 0x0A;//免费消息提示
    public static final int CARD_INFO = 0x0B;//名片消息
    public static final int REVOKE_MSG = 0x0C;//消息撤回
    public static final int FRIEND_DYNAMIC = 0x0D;//朋友动态
    public static final int TIPS_BLACK_BG = 0x0E;//黑色背景提示
    public static final int TIPS_INTIMACY_CALL = 0x0F;//亲密度通话提示
    /**
     * 0x29 is 41, directly after the chained run that ends at TIPS_SYSTEM_RISK (40), and
     * TIPS_RISK_SHIELD takes 42. Extending the chain past TIPS_SYSTEM_RISK would therefore reuse
     * these values, and map keys would collide.
     */
    public static final int TIPS_PRESENT_FREE_VIDEO = 0x29; //赠送免费视频提示
    /**
     * The chain runs from TIPS_CHARGES_MSG 16 to TIPS_CONNECT_EXCHANGE_SERVER 26 (0x1A), so the
     * explicit TIPS_LOVE_LETTER 0x1B (27) follows without a gap. Inserting a constant into this
     * run would push EXCHANGE_SERVER onto 27, the same code as TIPS_LOVE_LETTER.
     */
    public static final int TIPS_CHARGES_MSG = 0x10;//是否收费提示
    public static final int TIPS_AD_MSG = TIPS_CHARGES_MSG + 1;//广告举报提示
    public static final int TIPS_CONNECT_WARRING = TIPS_AD_MSG + 1; //请谨防诈骗！
    public static final int TIPS_VERIFY_REAL_PERSON = TIPS_CONNECT_WARRING + 1; //对方已真人认证
    public static final int TIPS_CONNECT_INVITE = TIPS_VERIFY_REAL_PERSON + 1; //已向对方发送填写邀请
    public static final int TIPS_CONNECT_WAIT_PASS = TIPS_CONNECT_INVITE + 1; //向对方发送交换申请，对方通过后，即可交换联系方式。
    public static final int TIPS_CONNECT_WAIT_SEND = TIPS_CONNECT_WAIT_PASS + 1; //已向对方发送联系方式
    public static final int TIPS_CONNECT_WRITE = TIPS_CONNECT_WAIT_SEND + 1; //我想和你交换联系方式，发现你还没填写哦（去填写）
    public static final int TIPS_CONNECT_AGREE = TIPS_CONNECT_WRITE + 1; //我发起了交换联系方式请求（同意交换）
    public static final int TIPS_CONNECT_CHECK = TIPS_CONNECT_AGREE + 1; //这是我的联系方式哦，很高兴认识你（查看联系方式）
    public static final int TIPS_CONNECT_EXCHANGE_SERVER = TIPS_CONNECT_CHECK + 1; //交换联系方式服务协议
    public static final int TIPS_LOVE_LETTER = 0x1B; //表白文案 表白语音文案
    public static final int TIPS_GUARD_BECOME = TIPS_LOVE_LETTER + 1; //对方邀请您成为她的守护伴侣
    public static final int TIPS_GUARD_CONTINUE = TIPS_GUARD_BECOME + 1; //对方邀请您延长她的守护伴侣
    public static final int TIPS_GUARD_BECOME_SUCCESS = TIPS_GUARD_CONTINUE + 1; //成为了守护伴侣
    public static final int TIPS_GUARD_CONTINUE_SUCCESS = TIPS_GUARD_BECOME_SUCCESS + 1; //续费守护成功
    public static final int TIPS_GUARD_REFUSE = TIPS_GUARD_CONTINUE_SUCCESS + 1; //拒绝续费守护
    public static final int TIPS_PAYMENT_MSG = TIPS_GUARD_REFUSE + 1; //是否收费提示消息
    public static final int TIPS_PAI_PAI_GIRL = TIPS_PAYMENT_MSG + 1; //拍拍消息
    public static final int TIPS_PAI_PAI_BOY = TIPS_PAI_PAI_GIRL + 1; //拍拍消息(男生端)
    public static final int TIPS_SHIELD_MSG = TIPS_PAI_PAI_BOY + 1; //屏蔽消息提示
    public static final int TIPS_PHONE_FAIL_RIGHT = TIPS_SHIELD_MSG + 1; //发送失败提示
    public static final int TIPS_DEFRAUD = TIPS_PHONE_FAIL_RIGHT + 1; //发送电话提示-防诈骗提示
    public static final int TIPS_PHONE_RISK = TIPS_DEFRAUD + 1; //发送电话提示-风险提示
    public static final int TIPS_SYSTEM_RISK = TIPS_PHONE_RISK + 1; //系统风险提示#&

    /**
     * Derived from TIPS_PRESENT_FREE_VIDEO rather than the chain above: 41 + 1 = 42.
     */
    public static final int TIPS_RISK_SHIELD = TIPS_PRESENT_FREE_VIDEO + 1;//风险拦截消息

    /**
     * Each view map goes from type code to view-type number. Across the three view maps every view
     * number is distinct except 21, which three centred types share.
     */
    public final static HashMap<Integer, Integer> rightTypeList = new HashMap<>();
    public final static HashMap<Integer, Integer> leftTypeList = new HashMap<>();
    public final static HashMap<Integer, Integer> centreTypeList = new HashMap<>();
    public final static HashMap<Integer, String> contentList = new HashMap<>();
    public final static HashMap<Integer, String> titleList = new HashMap<>();

    //居中显示的消息-视图类型
    static {
        // The connect tips are split by side: the sender-side INVITE, WAIT_PASS and WAIT_SEND are
        // centred here, while the receiver-side WRITE, AGREE and CHECK appear only in
        // leftTypeList.
        centreTypeList.put(DYNAMIC_TOP, 15);
        centreTypeList.put(DYNAMIC_BOTTOM, 16);
        centreTypeList.put(FREE_MSG_TIPS, 17);
        centreTypeList.put(CARD_INFO, 18);
        centreTypeList.put(REVOKE_MSG, 19);
        centreTypeList.put(FRIEND_DYNAMIC, 20);
        centreTypeList.put(TIPS_BLACK_BG, 21);
        centreTypeList.put(TIPS_INTIMACY_CALL, 22);
        centreTypeList.put(TIPS_CHARGES_MSG, 23);
        centreTypeList.put(TIPS_AD_MSG, 24);
        centreTypeList.put(TIPS_CONNECT_WARRING, 25);
        centreTypeList.put(TIPS_VERIFY_REAL_PERSON, 26);
        centreTypeList.put(TIPS_CONNECT_INVITE, 27);
        centreTypeList.put(TIPS_CONNECT_WAIT_PASS, 28);
        centreTypeList.put(TIPS_CONNECT_WAIT_SEND, 29);
        centreTypeList.put(TIPS_CONNECT_EXCHANGE_SERVER, 33);
        centreTypeList.put(TIPS_LOVE_LETTER, 34);
        centreTypeList.put(TIPS_GUARD_BECOME, 35);
        centreTypeList.put(TIPS_GUARD_BECOME_SUCCESS, 37);
        centreTypeList.put(TIPS_GUARD_CONTINUE, 36);
        centreTypeList.put(TIPS_GUARD_CONTINUE_SUCCESS, 38);
        centreTypeList.put(TIPS_GUARD_REFUSE, 39);
        centreTypeList.put(TIPS_PAYMENT_MSG, 40);
        centreTypeList.put(TIPS_PAI_PAI_BOY, 42);
        centreTypeList.put(TIPS_PAI_PAI_GIRL, 41);
        centreTypeList.put(TIPS_SHIELD_MSG, 43);
        centreTypeList.put(TIPS_PHONE_RISK, 46);
        centreTypeList.put(TIPS_DEFRAUD, 45);
        centreTypeList.put(TIPS_SYSTEM_RISK, 47);
        // TIPS_BLACK_BG, TIPS_PRESENT_FREE_VIDEO and TIPS_RISK_SHIELD all map to 21, so they share
        // one view number.
        centreTypeList.put(TIPS_PRESENT_FREE_VIDEO, 21);
        centreTypeList.put(TIPS_RISK_SHIELD, 21);
    }


    //发送消息-右側
    static {
        // Each sent-side number is one above the matching received-side number in leftTypeList,
        // for example TEXT 2 vs 1 and GIFT 14 vs 13. TIPS_PHONE_FAIL_RIGHT appears only on this
        // side, at 44.
        rightTypeList.put(TEXT, 2);
        rightTypeList.put(VOICE, 6);
        rightTypeList.put(IMAGE, 4);
        rightTypeList.put(CALL_ACTION, 10);
        rightTypeList.put(CALL_ENDED, 12);
        rightTypeList.put(GIFT, 14);
        rightTypeList.put(TIPS_PHONE_FAIL_RIGHT, 44);
    }

    //接收消息-左侧
    static {
        // TIPS_CONNECT_WRITE, AGREE and CHECK have view numbers only on this received side, at 30
        // to 32.
        leftTypeList.put(TEXT, 1);
        leftTypeList.put(VOICE, 5);
        leftTypeList.put(IMAGE, 3);
        leftTypeList.put(CALL_ACTION, 9);
        leftTypeList.put(CALL_ENDED, 11);
        leftTypeList.put(TIPS_CONNECT_WRITE, 30);
        leftTypeList.put(TIPS_CONNECT_AGREE, 31);
        leftTypeList.put(TIPS_CONNECT_CHECK, 32);
        leftTypeList.put(GIFT, 13);
    }


    static {
        // Only the three left-side connect types have a title; get returns null for any other
        // type.
        titleList.put(TIPS_CONNECT_WRITE, "去填写>");
        titleList.put(TIPS_CONNECT_AGREE, "同意交换>");
        titleList.put(TIPS_CONNECT_CHECK, "查看联系方式>");

        // Body text exists only for the types put here; get returns null for others, for example
        // TIPS_LOVE_LETTER or TIPS_SYSTEM_RISK.
        contentList.put(TIPS_CONNECT_INVITE, "已向对方发送填写邀请，请等待对方填写");
        contentList.put(TIPS_CONNECT_WAIT_PASS, "已向对方发送交换申请，对方通过后，即可交换联系方式。");
        contentList.put(TIPS_CONNECT_WAIT_SEND, "已向对方发送联系方式");
        contentList.put(TIPS_CONNECT_WRITE, "我想和你交换联系方式，发现你还没填写哦");
        contentList.put(TIPS_CONNECT_AGREE, "我发起了交换联系方式请求");
        contentList.put(TIPS_CONNECT_CHECK, "这是我的联系方式哦，很高兴认识你");
        contentList.put(TIPS_VERIFY_REAL_PERSON, "对方已真人认证，可放心交友，愿她是你的有缘人");
        contentList.put(TIPS_AD_MSG, "如果对方存在广告、诱导您去其他平台等行为，请立刻右上角举报哦！");
        contentList.put(TIPS_CONNECT_WARRING, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱 转账、谨防上当受骗！");


        contentList.put(TIPS_GUARD_BECOME, "对方邀请您成为她的守护伴侣守护她");
        contentList.put(TIPS_GUARD_CONTINUE, "对方邀请您延长她的守护伴侣守护她");
        contentList.put(TIPS_DEFRAUD, "聊天过程中请勿相信加微信、QQ、电话号码等联系方式或金钱转账，谨防上当受骗！查看防骗指南");
        contentList.put(TIPS_PHONE_RISK, "您和对方还不太熟悉，贸然发送联系方式有较大风险");
    }
}
