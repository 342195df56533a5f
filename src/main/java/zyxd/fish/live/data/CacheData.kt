/*
 * Keeps the app's persisted flags, session values, links and settings as one flat set of
 * properties on a singleton, each delegated to a Preference built from a key string and a default
 * value. Every read or write of a property calls its delegate's getValue or setValue, so CacheData
 * holds no copy of its own and callers share whatever the delegate handles for that key. The
 * default's type matches the property's declared type. Only the key string ties a property to its
 * stored entry: renaming a property leaves storage alone, while editing a key string makes the
 * property read and write under a different key.
 */
package zyxd.fish.live.data

import com.callenia.baselibrary.bean.banner
import zyxd.fish.live.utils.Preference


/**
 * As a Kotlin object it has one instance, created on first access, and that creation constructs
 * every Preference delegate below in declaration order.
 */
object CacheData {
    /**
     * Defaults to true, as do ischattag, isremarktip, firstintimacy, isFirstindexbg, isFirstsend,
     * showVerifyGirlDialog and hasNetwork; most other flags here default to false.
     */
    var issendgiftip: Boolean by Preference("issendgiftip", true)

    var isBindForeground2: Boolean by Preference("isBindForeground2", false)

    var ischattag: Boolean by Preference("ischattag", true)

    var isremarktip: Boolean by Preference("isremarktip", true)

    //登录记录的账号
    var login_phone: String by Preference("login_phone", "")

    /**
     * Defaults to false, while isFirstindexbg and isFirstsend default to true, so these "first"
     * flags do not share one sense.
     */
    var isfirstshowaccost: Boolean by Preference("isfirstshowaccost", false)

    /**
     * The message is paired with useranim_num and useranim_page, but each is a separate delegate
     * call under its own key, so nothing here writes them together.
     */
    var useranim_msg: String by Preference("useranim_msg", "")

    var useranim_num: Int by Preference("useranim_num", 0)

    //跳转到哪一页
    var useranim_page: Int by Preference("useranim_page", 0)

    /**
     * Like the useranim pair, the count and message are stored separately and can be read
     * mid-update.
     */
    var accost_num: Int by Preference("accost_num", 0)

    var accost_msg: String by Preference("accost_msg", "")

    //是否微信登录
    var wxlogin: Int by Preference("wxlogin", 0)

    //微信登录a组b组
    var loginstate: Int by Preference("loginstate", 0)

    //是否已经登录
    var isLogin: Boolean by Preference("login_status", false)

    //用户id
    var mUserId: Long by Preference("user_id", 0L)

    //用户token
    var mToken: String by Preference("user_token", "")

    //用户聊天sig
    var mSig: String by Preference("user_im_sig", "")

    //用户头像
    var mAvatar: String by Preference("user_avatar", "")

    //用户性别
    var mSex: Int by Preference("sex", 0)

    //用户昵称
    var mNick: String by Preference("user_nick", "")

    //oss资源地址
    var mOssPath: String by Preference("oss_path", "")

    //用户等级
    var mUserLv: Int by Preference("user_level", 0)
    /**
     * Stored under "avatar_level", separate from mUserLv's "user_level".
     */
    var mUserAvatarLv: Int by Preference("avatar_level", 0)

    //用户登录的类型
    var loginType: Int by Preference("loginType", -1)

    //登录的账号
    var account: String by Preference("account", "")

    //获取的appid
    var loginAppId: String by Preference("loginAppId", "")

    //实名校验拒绝原因
    var realNameVerifyRefuse: String by Preference("realNameVerifyRefuse", "")
    //视频校验拒绝原因
    var videoVerifyRefuse: String by Preference("videoVerifyRefuse", "")

    //视频校验状态
    var videoVerifyState: Int by Preference("videoVerifyState", -1)

    //实名校验状态
    var realNameVerifyState: Int by Preference("realNameVerifyState", -1)

    //当前进行中的订单
    var myOrderJson: String by Preference("myOrderJson", "")

    /**
     * The balance is held as a Long under "user_balance"; usefulCallCoins below is another Long
     * under its own key.
     */
    var mUserBalance: Long by Preference("user_balance", 0L)

    //动态没有查看的数量
    var Dynamic_unreadNum: Long by Preference("Dynamic_unreadNum", 0L)

    //用户打招呼的状态 false意味着没有打招呼  true意味着已经打过招呼
    var isCustHello: Boolean by Preference("isCustHello", false)

    //聊天模块图片发送权限判断
    var chat_img_tag: String by Preference("chat_img_tag", "1")

    //拉取排队数据的时候记录下来这个时候的匹配id
    var order_matchid: String by Preference("order_matchid", "")
    var noxuan: Int by Preference("noxuan", 0)

    //聊天次数
    var chatup_num: Int by Preference("chatup_num", 0)


    /**
     * The answer and call flags use independent keys, so both can be true at once.
     */
    var isanswer: Boolean by Preference("isanswer", false)
    var iscall: Boolean by Preference("iscall", false)

    //用户端首页引导是否显示
    var iswindow: Boolean by Preference("iswindow", false)

    /**
     * The three beauty values default to 100; the male set further down uses different keys with
     * defaults of 50.
     */
    var beautyLevel: Int by Preference("beauty_level", 100)

    var beautyWhite: Int by Preference("beauty_white", 100)

    var beautyRuddy: Int by Preference("beauty_ruddy", 100)

    var firstintimacy: Boolean by Preference("firstintimacy", true)

    var isFirstindexbg: Boolean by Preference("isFirstindexbg", true)

    var msg_topnew: String by Preference("msg_topnew", "")

    var dynamicid: String by Preference("dynamicid", "")

    var isFirstsend: Boolean by Preference("isFirstsend", true)

    /**
     * The default ArrayList is created once, when the object initializes, and handed to the
     * delegate; the property is typed as a read-only List.
     */
    var chat_banner: List<banner> by Preference("chat_banner", ArrayList<banner>())

    var timestamp: Long by Preference("timestamp", 0L)

    var isclosepush: Boolean by Preference("isclosepush", false)

    /**
     * The key is upper case and differs from the property name.
     */
    var inviteUrl: String by Preference("INVITEURL", "")

    //帮助中心链接
    var helpCenterUrl: String by Preference("helpCenterUrl", "")

    //用户分享链接
    var mShareUrl: String by Preference("share_url", "")

    /**
     * The keys run from beauty_1 to beauty_12 with defaults of 60, 80, 45, 40, 34, 12, 60, 30, 60,
     * 60, 0 and 0. They are separate properties, not an array, so code that picks one by number
     * has to map n to beautyN itself.
     */
    var beauty1: Int by Preference("beauty_1", 60)

    var beauty2: Int by Preference("beauty_2", 80)

    var beauty3: Int by Preference("beauty_3", 45)

    var beauty4: Int by Preference("beauty_4", 40)

    var beauty5: Int by Preference("beauty_5", 34)

    var beauty6: Int by Preference("beauty_6", 12)

    var beauty7: Int by Preference("beauty_7", 60)

    var beauty8: Int by Preference("beauty_8", 30)

    var beauty9: Int by Preference("beauty_9", 60)

    var beauty10: Int by Preference("beauty_10", 60)

    var beauty11: Int by Preference("beauty_11", 0)

    var beauty12: Int by Preference("beauty_12", 0)

    //Wap退出登录页
    var goidlogH5: String by Preference("goidlogH5", "")

    //Wap充值页
    var payH5: String by Preference("payH5", "")

    //登录界面输入手机号
    var loginNumber: String by Preference("loginNumber", "")

    //用户端手机号
    var userPhoneNumber: String by Preference("userPhoneNumber", "")

    //未读系统消息数
    var unReadMsg: Long by Preference("unReadMsg", 0L)

    //用户服务协议是否同意
    var isAgree: Boolean by Preference("isAgree", false)

    //是否显示领取现金的弹窗
    var isShowGetMoneyDialog: Boolean by Preference("isShowGetMoneyDialog", false)

    //记录邀请id
    var mInviteUserId: String by Preference("InviteUserId", "")

    //用户年龄
    var mAge: String by Preference("mAge", "")

    //记录当前网络是否可用
    var hasNetwork: Boolean by Preference("has_network", true)

    //记录用户实名认证的类型状态
    var verifyType: Int by Preference("verifyType", -1)

    //记录用户实名认证时填写的姓名
    var realName: String by Preference("realName", "")

    //记录用户实名认证跳转到WebView的链接
    var authUrl: String by Preference("authUrl", "")

    //记录用户本地选择等待更换的 照片 path
    var verifyPhotoPathUrl: String by Preference("verifyPhotoPathUrl", "")

    //记录用户当前拍照的 照片 path
    var nowPhotoPathUrl: String by Preference("nowPhotoPathUrl", "")

    /**
     * Defaults to true, unlike newVerifyGirlHeadLocal right after it.
     */
    var showVerifyGirlDialog: Boolean by Preference("showVerifyGirlDialog", true)

    //记录是否需要弹出替换的选项
    var newVerifyGirlHeadLocal: Boolean by Preference("newVerifyGirlHeadLocal", false)

    //记录注册时的时间
    var rgTime: Long by Preference("rgTime", 0L)

    //收益记录跳转地址
    var incomeUrl: String by Preference("incomeUrl", "")

    //设置的手机号
    var setPhoneNumber: String by Preference("setPhoneNumber", "")

    //设置的微信号
    var setWeChatId: String by Preference("setWeChatId", "")

    //是否为vip
    var isVip: Boolean by Preference("isVip", false)

    //vip过期时间
    var vipExpirationTime: Long by Preference("vipExpirationTime", 0L)

    //vip购买状态
    var isRechargeVipSuccess: Boolean by Preference("isRechargeVipSuccess", false)

    //新的头像小视频
    var videoConverUrl: String by Preference("videoConverUrl", "")

    //vip开通协议
    var vipAgreement: String by Preference("vipAgreement", "")

    //用户魅力等级
    var userCharmLevel: Int by Preference("userCharmLevel", 0)

    //是否显示VIP 到期提示弹窗
    var showRemindDialog: Boolean by Preference("showRemindDialog", false)

    //是否显示聊天页面的VIP到期提示弹窗
    var remindChatDialog: Boolean by Preference("remindChatDialog", false)

    //广告到期时间
    var advertiseExpirationTime: String by Preference("advertiseExpirationTime", "")

    //广告存储地址
    var advertisePictureUrl: String by Preference("advertisePictureUrl", "")

    //广告跳转地址
    var advertiseJumpUrl: String by Preference("advertiseJumpUrl", "")

    //七夕彩蛋活动
    var activityQiXiValue: Long by Preference("activityQiXiValue", 0L)

    //七夕活动图片
    var actDialogPicUrl: String by Preference("actDialogPicUrl", "")

    //七夕活动跳转链接
    var actDialogPicJumpUrl: String by Preference("actDialogPicJumpUrl", "")

    //七夕活动首页是否显示
    var activityQiXiShow: Boolean by Preference("activityQiXiShow", false)

    //登录页礼包下载图片
    var actDownloadPictureUrl: String by Preference("actDownloadPictureUrl", "")

    /**
     * SVIP status and expiry mirror isVip and vipExpirationTime but use their own keys; nothing
     * here keeps the two tiers consistent.
     */
    var isSVip: Boolean by Preference("isSVip", false)

    var svipExpirationTime: Long by Preference("svipExpirationTime", 0L)

    /**
     * The property is declared nullable even though its default is 0, so readers must handle null
     * at the type level.
     */
    var svipDisturbSwitch: Int? by Preference("svipDisturbSwitch", 0)

    /**
     * A Boolean flag with default false, stored under "uploadRecharge".
     */
    var uploadRecharge: Boolean by Preference("uploadRecharge", false)

    /**
     * The four customer fields are written one at a time under separate keys, so a reader can see
     * a mix of old and new values.
     */
    var customerName: String by Preference("customerName", "")
    var customerId: Long by Preference("customerId", 0L)
    var customerSex: Int by Preference("customerSex", 0)
    var customerIcon: String by Preference("customerIcon", "")


    /**
     * Its default is 0, while videoVerifyState, realNameVerifyState and verifyType are given -1.
     */
    var loginVerifyState: Int by Preference("loginVerifyState", 0)


    //靓丽女神销售地址url
    var qualityGoddessUrl: String by Preference("qualityGoddessUrl", "")


    /**
     * Four independent permission flags, all defaulting to false.
     */
    var permissionHomeStatus: Boolean by Preference("permissionHomeStatus", false)
    var permissionHomeLocalStatus: Boolean by Preference("permissionHomeLocalStatus", false)
    var permissionLoginStatus: Boolean by Preference("permissionLoginStatus", false)
    var permissionFindTotalStatus: Boolean by Preference("permissionFindTotalStatus", false)

    //检测作弊开关
    var checkCheatSwitch: Boolean by Preference("checkCheatSwitch", false)

    //首页在线用户开关
    var showHomeOnlineNotify: Boolean by Preference("showHomeOnlineNotify", false)

    //禁止送礼开关
    var forbidSendGift: Boolean by Preference("forbidSendGift", false)

    //是否是服务器问候的开关
    var isServerGreeting: Boolean by Preference("isServerGreeting", false)

    /**
     * Both are plain strings; any structure inside them is up to the code that writes them.
     */
    var myDeviceData: String by Preference("myDeviceData", "")
    var numberData: String by Preference("numberData", "")


    var usefulCallCoins: Long by Preference("usefulCallCoins", 0L)

    /**
     * A Boolean flag with default false, stored under "isCloseRecommend".
     */
    var isCloseRecommend: Boolean by Preference("isCloseRecommend", false)

    var isUploadLocation: Boolean by Preference("isUploadLocation", false)

    var noRemindDailyLuck: Boolean by Preference("noRemindDailyLuck", false)

    /**
     * The date is kept as a String, so its format and any comparison with today are left to
     * callers.
     */
    var stopRemindDailyLuckDate: String by Preference("stopRemindDailyLuckDate", "")

    /**
     * Typed as String despite its show prefix, unlike the Boolean show flags.
     */
    var showHuaWeiAuthorInfo: String by Preference("showHuaWeiAuthorInfo", "")

    /**
     * A separate male set of beauty values with defaults of 50, kept apart from beautyLevel,
     * beautyWhite and beautyRuddy.
     */
    var beautyLevelMan: Int by Preference("beauty_level_man", 50)
    var beautyWhiteMan: Int by Preference("beauty_white_man", 50)
    var beautyRuddyMan: Int by Preference("beauty_ruddy_man", 50)

    var showPhoneLogin: Boolean by Preference("showPhoneLogin", false)

    var isCheckServer: Boolean by Preference("isCheckServer", false)

    /**
     * Paired with selfInfo, which is set through its own key.
     */
    var isUpdateSelfInfo: Boolean by Preference("isUpdateSelfInfo", false)

    var selfInfo: String by Preference("selfInfo", "")


    /**
     * An Int defaulting to 0; the unit is whatever callers store.
     */
    var videoTime: Int by Preference("videoTime", 0)

    /**
     * A free-form string, parsed only by its callers.
     */
    var callInfo: String by Preference("callInfo", "")

    // 置成已读举报id
    var readReportInfo: String by Preference("readReportInfo", "")
    // 置成已读举报id
    var readMyReportInfo: String by Preference("readMyReportInfo", "")
    // 置成已读举报id
    var readOtherReportInfo: String by Preference("readOtherReportInfo", "")

    // 未读举报
    var hasUnreadReport: Boolean by Preference("hasUnreadReport", false)

    /*女士被投诉弹窗标记*/
    var hasOtherUnreadReport: Boolean by Preference("hasOtherUnreadReport", false)

    /**
     * Stored like the others (the base library's Preference is this same class).
     */
    var hasAgreeConnect: String by Preference("hasAgreeConnect", "")
}
