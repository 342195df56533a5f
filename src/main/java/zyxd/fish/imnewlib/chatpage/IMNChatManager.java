/*
 * Wires up the chat page's views and keeps the state of the current conversation in static fields.
 * That state is the partner's id, name and icon, the intimacy value, the once-only flags for the
 * profile card and the friend dynamic, the last input snapshot and the recharge click time.
 * Because the fields are static, every method and every open page sees the same values, and
 * resetInfo must run between conversations. Most methods take the Activity, look up views by id
 * and attach listeners. The bottom bar switches between text, voice and emoji modes by keeping the
 * current mode in view tags ("smile"/"input" and "voiceIcon"/"keyboardIcon"). Sending goes through
 * IMNSendMsgText, IMNSendMsgImage and IMGiftAgent, and requests and dialogs go through
 * IMNRequestAgent. getInfoCardMsg and getDynamicMsg build V2TIMMessage objects that carry a JSON
 * payload in their local custom data.
 */
package zyxd.fish.imnewlib.chatpage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.DynamicObj;
import com.callenia.baselibrary.bean.GiftList;
import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.utils.AppUtils;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCardInfoBean;
import zyxd.fish.imnewlib.bean.IMNFriendDynamicBean;
import zyxd.fish.imnewlib.chatpage.emoji.IMChatPageFaceManager;
import zyxd.fish.imnewlib.chatpage.emoji.IMFaceAdapter;
import zyxd.fish.imnewlib.chatpage.gift.IMGiftAgent;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatMsgType;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatLoadManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgImage;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgText;
import zyxd.fish.imnewlib.manager.IMAlbumManager;
import zyxd.fish.imnewlib.manager.IMChatPageKeyboardManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * Holds no instances; every member is static, so all state below belongs to whichever conversation
 * last called setChatUserId or the update methods.
 */
public class IMNChatManager {

    /**
     * Set by setChatUserId and cleared to "" by resetInfo; the image-unlock dialog in
     * clickSendImageIcon opens the gift panel for this id rather than for a parameter.
     */
    private static String chatUserId;

    public static String getChatUserId() {
        return chatUserId;
    }

    /**
     * May be filled lazily from baseInfo.getZ() by getInfoCardMsg or loadTopIcon when it is still
     * empty, so later getChatUserIcon calls see that fallback value.
     */
    private static String chatUserIcon;

    public static String getChatUserIcon() {
        return chatUserIcon;
    }

    /**
     * Stores the three values as given, with no null check; readers use TextUtils.isEmpty, which
     * treats null and "" the same.
     */
    public static void setChatUserId(String user, String userName, String userIcon) {
        chatUserId = user;
        chatUserName = userName;
        chatUserIcon = userIcon;
    }

    /**
     * Restores the per-conversation defaults, using "" rather than null for the strings, and also
     * recycles IMNChatLoadManager; lastClickTime is not touched here because remindRecharge resets
     * it itself.
     */
    public static void resetInfo() {
        // 亲密度
        intimacy = 0;
        chatUserId = "";
        // 资料卡信息是否加载
        hasLoadInfoCard = false;
        // 上次输入的内容
        lastInputContent = "";
        // 聊天对象的名称
        chatUserName = "";
        // 聊天对象的头像
        chatUserIcon = "";
        // 是否已经加载了朋友圈动态
        hasLoadFriendDynamic = false;
        IMNChatLoadManager.recycle();
    }

    // 亲密度
    private static long intimacy;

    public static long getIntimacy() {
        return intimacy;
    }

    // 返回逻辑
    public static void back(Activity activity, CallbackInt callback) {
        activity.findViewById(R.id.chatPageBackClick).setOnClickListener(view -> {
            try {
                if (callback != null) {
                    callback.onBack(-1);
                }
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The extra keys "chatUserId", "chatUserName" and "chatUserIcon" must match what
     * IMNChatActivity reads; tid is passed as the chat user id, and a failure to start is only
     * printed.
     */
    public static void startActivity(Activity activity, String tid, String userName, String iconPath) {
        try {
            Intent intent = new Intent(activity, IMNChatActivity.class);
            intent.putExtra("chatUserId", tid);
            intent.putExtra("chatUserName", userName);
            intent.putExtra("chatUserIcon", iconPath);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击表情
    public static void clickEmotionIcon(Activity activity, CallbackInt callback) {
        ImageView chatPageSmile = activity.findViewById(R.id.chatPageSmile);
        chatPageSmile.setTag("smile");
        View chatPageMediaParent = activity.findViewById(R.id.chatPageMediaParent);
        View chatPageFaceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        EditText inputView = activity.findViewById(R.id.chatPageInput);
        TextView chatPagePressVoice = activity.findViewById(R.id.chatPagePressVoice);
        ImageView chatPageInoutLeftIcon = activity.findViewById(R.id.chatPageInoutLeftIcon);
        // updateBusiness is passed true at setup and wherever the media row is made visible, and
        // false only in showEmotion, so its flag follows whether the emoji panel is hidden.
        IMNChatEventAgent.updateBusiness(activity, true);
        // 点击表情
        chatPageSmile.setOnClickListener(view -> {
            // The tag is never null here because it was set just above; any other code that clears
            // it would make toString throw.
            String tag = chatPageSmile.getTag().toString();
            if ("smile".equals(tag)) {
                chatPageSmile.setTag("input");
                chatPageMediaParent.setVisibility(View.GONE);
                chatPageFaceBanner.setVisibility(View.VISIBLE);
                chatPagePressVoice.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                chatPageInoutLeftIcon.setBackgroundResource(R.drawable.chat_page_bottom_voice_icon);
                // Opening emojis forces text mode, so the left icon is reset to its voice-icon
                // state; otherwise the next tap on it in clickRecordVoiceIcon would switch the
                // wrong way.
                chatPageInoutLeftIcon.setTag("voiceIcon");
                chatPageSmile.setBackgroundResource(R.drawable.chat_page_bottom_keyboard_icon_normal);
                // The soft keyboard is hidden before the panel is shown so the two do not both
                // take the bottom of the screen.
                IMChatPageKeyboardManager.hideSoftInput(activity, inputView);
                showEmotion(activity);
            } else {
                chatPageSmile.setTag("smile");
                chatPageMediaParent.setVisibility(View.VISIBLE);
                chatPageFaceBanner.setVisibility(View.GONE);
                chatPageSmile.setBackgroundResource(R.drawable.chat_page_bottom_smile_icon);
                IMChatPageKeyboardManager.showSoftInput(activity, inputView);
                IMNChatEventAgent.updateBusiness(activity, true);
            }
            if (callback != null) {
                callback.onBack(0);
            }
            // Runs after both branches so the cursor stays in the input field whichever way the
            // panel was toggled.
            inputView.requestFocus();
        });
        // Tapping the input field closes the emoji panel and puts the tag back to "smile", so the
        // next smile tap opens the panel again instead of trying to close it.
        inputView.setOnClickListener(view -> {
            chatPageSmile.setTag("smile");
            hideFaceEmoView(activity);
            chatPageSmile.setBackgroundResource(R.drawable.chat_page_bottom_smile_icon);
        });
    }

    /**
     * Changes only visibility; it does not reset the smile tag or icon, so callers must do that
     * themselves, as the input-field listener in clickEmotionIcon does.
     */
    public static void hideFaceEmoView(Activity activity) {
        View chatPageMediaParent = activity.findViewById(R.id.chatPageMediaParent);
        View chatPageFaceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        chatPageMediaParent.setVisibility(View.VISIBLE);
        chatPageFaceBanner.setVisibility(View.GONE);
        IMNChatEventAgent.updateBusiness(activity, true);
    }

    /**
     * Binds the face banner once with a grey indicator (#cccccc unselected, #666666 selected) and
     * auto-play off so pages change only by swiping.
     */
    public static void initEmotion(Activity activity) {
        Banner chatPageFaceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        IndicatorView indicatorView = new IndicatorView(activity)
                .setIndicatorColor(Color.parseColor("#cccccc"))
                .setIndicatorSelectorColor(Color.parseColor("#666666"));
        IMFaceAdapter gridViewAdapter = new IMFaceAdapter(activity);
        chatPageFaceBanner.setIndicator(indicatorView);
        chatPageFaceBanner.setAutoPlay(false);
        chatPageFaceBanner.setAdapter(gridViewAdapter);
    }

    /**
     * Makes the banner visible, hides the media row and binds a fresh IMFaceAdapter and indicator
     * on every call, then reports false to updateBusiness because the panel is now open.
     */
    public static void showEmotion(Activity activity) {
        Banner chatPageFaceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        chatPageFaceBanner.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.chatPageMediaParent).setVisibility(View.GONE);
        IndicatorView indicatorView = new IndicatorView(activity)
                .setIndicatorColor(Color.parseColor("#cccccc"))
                .setIndicatorSelectorColor(Color.parseColor("#666666"));
        IMFaceAdapter gridViewAdapter = new IMFaceAdapter(activity);
        chatPageFaceBanner.setIndicator(indicatorView);
        chatPageFaceBanner.setAutoPlay(false);
        chatPageFaceBanner.setAdapter(gridViewAdapter);
        IMNChatEventAgent.updateBusiness(activity, false);
    }

    // 上次输入的内容
    private static String lastInputContent;

    /**
     * Each call adds another TextWatcher, so calling it twice on the same page makes every edit
     * run the emoji update and the button toggle twice.
     */
    public static void clickEditText(Activity context) {
        Button btnSend = context.findViewById(R.id.chatPageSend);
        EditText inputView = context.findViewById(R.id.chatPageInput);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null) {
                    lastInputContent = s.toString();
                } else {
                    lastInputContent = "";
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the Editable is null, content stays null and the TextUtils.isEmpty check
                // below hides the send button.
                String content = null;
                if (s != null) {
                    content = s.toString();
                    // If an edit leaves the text identical to the snapshot, for example when the
                    // same characters are written back, updateEmotionText is skipped.
                    boolean equals = TextUtils.equals(content, lastInputContent);
                    // 内容有变化
                    if (!equals) {
                        IMChatPageFaceManager.updateEmotionText(context, inputView, content, true);
                    }
                }
                // The send button shows only for non-empty text: "" hides it, while "a" or even a
                // single space shows it.
                if (TextUtils.isEmpty(content)) {
                    btnSend.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 点击录制语音
    public static void clickRecordVoiceIcon(Activity activity) {
        TextView chatPagePressVoice = activity.findViewById(R.id.chatPagePressVoice);
        EditText inputView = activity.findViewById(R.id.chatPageInput);
        ImageView chatPageInoutLeftIcon = activity.findViewById(R.id.chatPageInoutLeftIcon);
        View chatPageMediaParent = activity.findViewById(R.id.chatPageMediaParent);
        View chatPageFaceBanner = activity.findViewById(R.id.chatPageFaceBanner);
        ImageView chatPageSmile = activity.findViewById(R.id.chatPageSmile);
        // The initial tag makes the first tap enter voice mode; clickEmotionIcon writes the same
        // tag when it forces text mode.
        chatPageInoutLeftIcon.setTag("voiceIcon");
        chatPageInoutLeftIcon.setOnClickListener(v -> {
            String tag = v.getTag().toString();
            if (TextUtils.equals("voiceIcon", tag)) {
                v.setTag("keyboardIcon");
                chatPagePressVoice.setVisibility(View.VISIBLE);
                inputView.setVisibility(View.GONE);
                chatPageInoutLeftIcon.setBackgroundResource(R.drawable.chat_page_bottom_keyboard_icon_normal);
                chatPageSmile.setBackgroundResource(R.drawable.chat_page_bottom_smile_icon);
                // The smile state is reset because the emoji panel is hidden below, so the next
                // smile tap must open it.
                chatPageSmile.setTag("smile");
                IMChatPageKeyboardManager.hideSoftInput(activity, inputView);
            } else {
                v.setTag("voiceIcon");
                inputView.requestFocus();
                chatPagePressVoice.setVisibility(View.GONE);
                inputView.setVisibility(View.VISIBLE);
                chatPageInoutLeftIcon.setBackgroundResource(R.drawable.chat_page_bottom_voice_icon);
                IMChatPageKeyboardManager.showSoftInput(activity, inputView);
            }
            // Both branches close the emoji panel and show the media row, so switching modes never
            // leaves the face banner open.
            chatPageMediaParent.setVisibility(View.VISIBLE);
            chatPageFaceBanner.setVisibility(View.GONE);
            IMNChatEventAgent.updateBusiness(activity, true);
        });
    }

    // 点击发送文本
    public static void clickSendText(Activity activity, String userId) {
        Button chatPageSend = activity.findViewById(R.id.chatPageSend);
        EditText chatPageInput = activity.findViewById(R.id.chatPageInput);
        chatPageSend.setOnClickListener(view -> {
            // Only a null Editable stops the send; the field is cleared and the captured text is
            // passed to IMNSendMsgText with the userId given at setup.
            Editable s = chatPageInput.getText();
            if (null == s) {
                return;
            }
            chatPageInput.setText("");
            IMNSendMsgText.sendText(activity, s.toString(), userId);
        });
    }

    // 点击图片图标
    public static void clickSendImageIcon(FragmentActivity activity, impageinfo baseInfo) {
        ImageView chatPageSendImage = activity.findViewById(R.id.chatPagePicture);
        chatPageSendImage.setOnClickListener(view -> {
            long intimacy = 0;// 当前亲密度
            TextView chatPageIntimacyCount = activity.findViewById(R.id.chatPageIntimacyCount);
            if (chatPageIntimacyCount.getText() != null) {
                // Reverses the format written by updateIntimacy: "35°C" becomes "35" after the
                // unit is removed, and AppUtils.toLong turns that into 35.
                String content = chatPageIntimacyCount.getText().toString();
                if (content.contains("°C")) {
                    content = content.replace("°C", "");
                }
                intimacy = AppUtils.toLong(content);
                IMNLog.e("当前的的亲密度是：" + intimacy);
            }
            IMNLog.e("当前的的亲密度是：" + intimacy);
            // 亲密度为零就使用基础信息中的亲密度
            if (intimacy == 0) {
                intimacy = baseInfo.getR();
            }
            IMNLog.e("当前的的亲密度是：" + intimacy);
            // 亲密度不够
            if (intimacy < baseInfo.getU()) {
                IMNRequestAgent.sendImageTips(activity, "亲密度达" + baseInfo.getU() + "°C解锁发图片功能哦,  快去和ta聊天或送礼物增加亲密度吧", 22, (data, msg, code, flag) -> {
                    LogUtil.logLogic("送礼物 6");
                    // Only result code 2 from the tip dialog opens the gift panel; any other code
                    // just closes it.
                    if (code == 2) {
                        LogUtil.logLogic("送礼物 7");
                        // Uses the static chatUserId and chatUserName, so setChatUserId must have
                        // run for this conversation before the tip can lead to the right gift
                        // target.
                        showGift(activity, chatUserId, chatUserName);
                    }
                });
                return;
            }
            // When the cached tag is "1", the user must confirm the warning (code 2) before the
            // album opens; for any other value the album opens with no dialog.
            if (TextUtils.equals("1", CacheData.INSTANCE.getChat_img_tag())) {
                IMNRequestAgent.sendImageTips(activity, "照片请勿作假，涉黄，如被举报并核实，系统将会自动禁用图片功能， 严重者冻结账号。", 21, (data, msg, code, flag) -> {
                    if (code == 2) {
                        openAlbum(activity);
                    }
                });
            } else {
                openAlbum(activity);
            }
        });
    }

    /**
     * Checks the three permissions in order; on the first one missing it asks for all three at
     * once and opens the album only if the result flag is 1. If none is missing, the album opens
     * directly.
     */
    private static void openAlbum(FragmentActivity activity) {
        String[] array = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Iterator<String> stringIterator = Arrays.asList(array).iterator();
        while (stringIterator.hasNext()) {
            String permission = stringIterator.next();
            if (!IMNAppUtil.hasPermission(activity, permission)) {
                PermissionAgent.check(activity, flag -> {
                    if (flag == 1) {
                        IMAlbumManager.startOpenAlbum(activity, 1, 200);
                    }
                }, array);
                // Returning here stops the loop so the permission request is made only once and
                // the album is not also opened by the line after the loop.
                return;
            }
        }
        IMAlbumManager.startOpenAlbum(activity, 1, 200);
    }

    // 发送选择的图片
    public static void sendImageMessage(FragmentActivity activity, String tid, Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        List<String> imagePathList = AppUtils.getPhotoLocalPath(selectList);
        if (imagePathList == null || imagePathList.size() == 0) {
            return;
        }
        IMNSendMsgImage.sendPicture(activity, imagePathList.get(0), tid);
    }

    // 点击礼物图标
    public static void sendGiftMessage(FragmentActivity activity, String tid, impageinfo baseInfo) {
        // 点击礼物图标
        ImageView chatPageGiftIcon = activity.findViewById(R.id.chatPageGift);
        chatPageGiftIcon.setOnClickListener(view -> {
            if (baseInfo.isPayWarn() && !CacheDataUtils.INSTANCE.getForbidSendGift()) {
                remindForbidGift(activity, tid, baseInfo);
            } else {
                showGift(activity, tid, baseInfo.getTName());
            }
        });
    }

    /**
     * The dialog callback ignores its code and opens the gift panel in every case, so the dialog
     * only adds a step before the panel.
     */
    private static void remindForbidGift(FragmentActivity context, String chatUserId, impageinfo baseInfo) {
        IMNRequestAgent.forbidGiftDialog(context, new IMRequestBack() {
            @Override
            public void onBack(Object data, String msg, int code, int flag) {
                showGift(context, chatUserId, baseInfo.getTName());
            }
        });
    }

    /**
     * Requests the gift list and opens the panel over the chatPageGiftAnimation view; a null
     * response or a null list stops it, because size stays -1, while an empty list gives size 0
     * and still opens the panel.
     */
    private static void showGift(FragmentActivity activity, String tid, String userName) {
        IMNRequestAgent.requestGiftList((data, msg, code, flag) -> {
            GiftList baseData = (GiftList) data;
            if (baseData == null) {
                return;
            }
            int size = -1;
            List<?> giftInfoList = baseData.getA();
            if (giftInfoList != null) {
                size = giftInfoList.size();
            }
            if (size < 0) {
                return;
            }
            SVGAImageView svgaImageView = activity.findViewById(R.id.chatPageGiftAnimation);
            IMGiftAgent.show(activity, svgaImageView, baseData, tid, userName, 0);
        });
    }

    public static void loadInfoCard(impageinfo baseInfo, boolean loadData) {

    }

    // 是否加载过资料卡
    private static boolean hasLoadInfoCard;

    /**
     * Filled by setChatUserId and read by the image-unlock flow in clickSendImageIcon when it
     * opens the gift panel.
     */
    private static String chatUserName;

    // 获取资料卡消息
    public static V2TIMMessage getInfoCardMsg() {
        IMNLog.e("加载资料卡：准备");
        if (hasLoadInfoCard) {
            IMNLog.e("加载资料卡：已经加载");
            return null;
        }
        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo == null) {
            IMNLog.e("加载资料卡：资料卡信息未初始化");
            return null;
        }
        hasLoadInfoCard = true;
        V2TIMMessage infoCardMessage = new V2TIMMessage();
        IMNCardInfoBean infoBean = new IMNCardInfoBean();

        // Falls back to the base info icon when none was passed in, and the fallback is kept in
        // the static field for later readers.
        if (TextUtils.isEmpty(chatUserIcon)) {
            chatUserIcon = baseInfo.getZ();
        }
        infoBean.setIconPath(chatUserIcon);
        infoBean.setAge(baseInfo.getK());
        infoBean.setName(baseInfo.getTName());
        infoBean.setGender(baseInfo.getH());
        infoBean.setOutstanding(baseInfo.isSuperUser());
        infoBean.setCity(baseInfo.getL());
        infoBean.setHometown(baseInfo.getProvince());
        infoBean.setProfession(baseInfo.getJob());
        infoBean.setCharacter(baseInfo.getCharacter());
        infoBean.setMsgType(IMNChatMsgType.CARD_INFO);
        infoBean.setSign(baseInfo.getO());
        try {
            String json = new Gson().toJson(infoBean);
            infoCardMessage.setLocalCustomData(json);
            return infoCardMessage;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // 加载朋友圈动态
    public static void loadFriendDynamic(impageinfo baseInfo) {

    }

    // 是否已经加载了朋友圈动态
    private static boolean hasLoadFriendDynamic;

    /**
     * Produces the friend-dynamic message at most once per conversation. It returns null when the
     * message was already made, the base info or its dynamic is missing, or the dynamic's id is
     * already in the cached id list.
     */
    public static V2TIMMessage getDynamicMsg() {
        IMNLog.e("加载朋友圈动态：准备");
        if (hasLoadFriendDynamic) {
            IMNLog.e("加载朋友圈动态：已经加载");
            return null;
        }
        impageinfo baseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (baseInfo == null) {
            IMNLog.e("加载朋友圈动态：资料卡信息未初始化");
            return null;
        }
        DynamicObj dynamic = baseInfo.getDynamicObj();
        if (dynamic == null) {
            IMNLog.e("加载朋友圈动态：用户没有发布朋友圈动态");
            return null;
        }
        String dynamicIdList = CacheDataUtils.INSTANCE.getDynamicIdList();
        // The seen check is a substring test on the cached id string, and it runs only when that
        // cache is non-empty.
        if (!TextUtils.isEmpty(dynamicIdList) && dynamicIdList.contains(dynamic.getA())) {
            IMNLog.e("加载朋友圈动态：用户已经查看过了，不需要再展示");
            return null;
        }
        // The flag is set only after every skip check has passed, so a call that returned null
        // early can still produce the message on a later call, for example once base info is
        // available.
        hasLoadFriendDynamic = true;
        V2TIMMessage dynamicMessage = new V2TIMMessage();
        IMNFriendDynamicBean dynamicBean = new IMNFriendDynamicBean();
        dynamicBean.setId(dynamic.getA());
        dynamicBean.setMsgType(IMNChatMsgType.FRIEND_DYNAMIC);
        dynamicBean.setDate(dynamic.getD());
        dynamicBean.setContent(dynamic.getB());
        dynamicBean.setPicturePath(dynamic.getC());
        try {
            String json = new Gson().toJson(dynamicBean);
            dynamicMessage.setLocalCustomData(json);
            return dynamicMessage;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    //  加载左右头像
    public static void loadTopIcon(Activity activity, impageinfo baseInfo, String userId) {
        ImageView chatPageIconLeft = activity.findViewById(R.id.chatPageIconLeft);
        ImageView chatPageIconRight = activity.findViewById(R.id.chatPageIconRight);
        if (TextUtils.isEmpty(chatUserIcon)) {
            chatUserIcon = baseInfo.getZ();
        }
        GlideUtil.loadRound(activity, chatPageIconLeft, chatUserIcon);
        GlideUtil.loadRound(activity, chatPageIconRight, CacheData.INSTANCE.getMAvatar());
        // 点击左侧头像
        chatPageIconLeft.setOnClickListener(view -> IMNRequestAgent.startUserCentrePage(activity, userId));
    }

    // 更新在线状态
    public static void updateOnlineState(Activity activity, impageinfo baseInfo) {
        ImageView chatPageOnlineIcon = activity.findViewById(R.id.chatPageOnlineIcon);
        if (baseInfo.isOnline()) chatPageOnlineIcon.setVisibility(View.VISIBLE);
        else chatPageOnlineIcon.setVisibility(View.GONE);
    }

    // 显示亲密度
    public static void updateIntimacy(Activity activity, impageinfo baseInfo, long distance) {
        FrameLayout chatPageGuardContainer = activity.findViewById(R.id.chatPageGuardContainer);
        FrameLayout chatPageIntimacyContainer = activity.findViewById(R.id.chatPageIntimacyContainer);
        TextView chatPageIntimacyGuardCount = activity.findViewById(R.id.chatPageIntimacyGuardCount);
        TextView chatPageIntimacyCount = activity.findViewById(R.id.chatPageIntimacyCount);
        if (baseInfo != null) {
            if (baseInfo.getGuardLogo()) {
                chatPageIntimacyContainer.setVisibility(View.GONE);
                chatPageGuardContainer.setVisibility(View.VISIBLE);
            } else {
                chatPageIntimacyContainer.setVisibility(View.VISIBLE);
                chatPageGuardContainer.setVisibility(View.GONE);
            }
        }
        intimacy = distance;
        // Both counters get the same text, for example distance 35 gives "35°C", which is the
        // format that clickSendImageIcon strips and parses back.
        String result = distance + "°C";
        chatPageIntimacyGuardCount.setText(result);
        chatPageIntimacyCount.setText(result);
    }

    // 亲密度和守护数据刷新
    public static void initGuard(Activity activity) {
        IMNRequestAgent.initGuard(activity, null);
    }

    public static void initMore(Activity context) {
        LinearLayout chatPageMoreClick = context.findViewById(R.id.chatPageMoreClick);
        chatPageMoreClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNRequestAgent.showMoreDialog(context);
            }
        });
    }

    // 风险提示
    public static void riskRemind(Activity activity, impageinfo baseInfo) {
        TextView chatWarnBtContent = activity.findViewById(R.id.chatWarnBtContent);
        TextView chatWarnBt = activity.findViewById(R.id.chatWarnBt);
        chatWarnBtContent.setText(baseInfo.getG());
        chatWarnBt.setOnClickListener(view -> {
            String refutesRumors = baseInfo.getRefutesRumors();
            LogUtil.logLogic("风险提示链接：" + refutesRumors);
            if (!TextUtils.isEmpty(refutesRumors)) {
                IMNRequestAgent.remindRisk(activity, refutesRumors);
            }
        });
    }

    /**
     * The chatUserId parameter hides the static field of the same name, so the call goes to the id
     * passed here.
     */
    public static void initCallVideo(Activity context, String chatUserId) {
        ImageView chatPageCallVideo = context.findViewById(R.id.chatPageCallVideo);
        chatPageCallVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发起视频聊天
                IMNRequestAgent.call(context, chatUserId);
            }
        });
    }

    /**
     * The banner row is looked up inside the response callback and shown only for code 1; any
     * other code hides it.
     */
    public static void initBannerAction(Activity activity) {
        IMNLog.e("活动运营数据拉取：准备");
        IMNRequestAgent.bannerList(activity, (data, msg, code, flag) -> {
            LinearLayout chatTaskBannerLl = activity.findViewById(R.id.chatTaskBannerLl);
            IMNLog.e("活动运营位状态--code=" + code + "-data= " + data + "-msg= " + msg + "-flag= " + flag);
            if (code == 1) {
                chatTaskBannerLl.setVisibility(View.VISIBLE);
            } else {
                chatTaskBannerLl.setVisibility(View.GONE);
            }
        });
    }

    // 快捷打招呼
    public static void initSayHelloBoy(Activity activity, impageinfo baseInfo) {
        IMNLog.e("快捷打招呼：1");
        int h = baseInfo.getH();
        if (h == 1) {
            IMNLog.e("快捷打招呼：2");
            return;
        }
        List<String> textList = baseInfo.getQuickReplyTextList();
        if (textList == null || textList.size() <= 0) {
            IMNLog.e("快捷打招呼：3");
            return;
        }
        LinearLayout chatPageHelloBoyContainer = activity.findViewById(R.id.chatPageHelloBoyContainer);
        int childCount = chatPageHelloBoyContainer.getChildCount();
        // 防止重复展示
        if (childCount > 0) {
            IMNLog.e("快捷打招呼：4");
            return;
        }
        IMNLog.e("快捷打招呼：5");
        // The icon list caps the chips: with 7 texts only indexes 0 to 4 get a chip and the loop
        // breaks at index 5.
        List<Integer> iconList = Arrays.asList(R.mipmap.talk_icon_reply1,
                R.mipmap.talk_icon_reply2,
                R.mipmap.talk_icon_reply3,
                R.mipmap.talk_icon_reply4,
                R.mipmap.talk_icon_reply5);
        for (int index = 0; index < textList.size(); index++) {
            if (index >= iconList.size()) {
                IMNLog.e("快捷打招呼：6");
                break;
            }
            IMNLog.e("快捷打招呼：7");
            String text = textList.get(index);
            int resId = iconList.get(index);
            View inflate = activity.getLayoutInflater().inflate(R.layout.chat_page_say_hello_boy_item, null, false);
            LinearLayout chatPageHelloBoyBg = inflate.findViewById(R.id.chatPageHelloBoyBg);
            ImageView chatPageHelloBoyIcon = inflate.findViewById(R.id.chatPageHelloBoyIcon);
            TextView chatPageHelloBoyContent = inflate.findViewById(R.id.chatPageHelloBoyContent);
            chatPageHelloBoyContent.setText(text);
            chatPageHelloBoyIcon.setBackgroundResource(resId);
            chatPageHelloBoyContainer.addView(inflate);
            // A tap does not send anything; it puts the text in the input field, which fires the
            // watcher from clickEditText and shows the send button.
            inflate.setOnClickListener(view -> {
                chatPageHelloBoyBg.setBackgroundResource(R.drawable.chat_page_shape_pressed);
                EditText chatPageInput = activity.findViewById(R.id.chatPageInput);
                chatPageInput.setText(text);
                // Shows the pressed background for 300 ms on the shared handler, then restores the
                // normal chip background.
                ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatPageHelloBoyBg.setBackgroundResource(R.drawable.chat_page_say_hello_boy_bg);
                    }
                }, 300);
            });
        }
    }

    // 快捷打招呼
    public static void initSayHelloGirl(Activity activity, impageinfo baseInfo) {
        if (baseInfo.isChat() || baseInfo.getH() == 0) {
            return;
        }
        IMNRequestAgent.requestAutoHelloInfo(activity, (data, msg, code, flag) -> {
            if (code != 0) {
                ToastUtil.showToast(msg);
                return;
            }
            if (data == null) {
                return;
            }
            HelloContentListV2 baseData = (HelloContentListV2) data;
            List<?> infoList = baseData.getA();
            LinearLayout chatPageSayHelloGirlParent = activity.findViewById(R.id.chatPageSayHelloGirlParent);
            chatPageSayHelloGirlParent.setVisibility(View.VISIBLE);
            ImageView chatPageSayHelloGirlAddIcon = activity.findViewById(R.id.chatPageSayHelloGirlAddIcon);
            TextView chatPageSayHelloGirlContent = activity.findViewById(R.id.chatPageSayHelloGirlContent);
            if (infoList == null || infoList.size() == 0) {
                chatPageSayHelloGirlAddIcon.setVisibility(View.VISIBLE);
                chatPageSayHelloGirlContent.setText("添加快捷消息");
            } else {
                chatPageSayHelloGirlAddIcon.setVisibility(View.GONE);
                chatPageSayHelloGirlContent.setText("发送快捷消息");
            }
            // infoList is captured when the response arrives, so after adding messages the entry
            // keeps its "add" action until this method runs again.
            chatPageSayHelloGirlParent.setOnClickListener(view -> {
                // 添加快捷消息
                if (infoList == null || infoList.size() == 0) {
                    IMNRequestAgent.editAutoHelloInfo(activity);
                } else {
                    // 去发送消息
                    IMNRequestAgent.showAutoHello(baseData, new IMRequestBack() {
                        @Override
                        public void onBack(Object data, String msg, int code, int flag) {
                            // The entry is hidden whenever showAutoHello calls back, whatever code
                            // it reports.
                            chatPageSayHelloGirlParent.setVisibility(View.GONE);
                        }
                    });
                }
            });
        });
    }

    // 背景功能
    public static void initBg(Activity activity, impageinfo baseInfo) {
        FrameLayout chatPageContentBg = activity.findViewById(R.id.chatPageContentBg);
        if (baseInfo.isSvipA()) {
            chatPageContentBg.setBackgroundResource(com.callenia.baselibrary.R.drawable.chat_svipbg);
        } else {
            chatPageContentBg.setBackgroundResource(R.color.chatItemBgColor);
        }
    }

    /**
     * Throttle timestamp for the recharge entry; 0 means no touch yet, and remindRecharge puts it
     * back to 0 each time it is called.
     */
    private static long lastClickTime;

    // 充值提醒
    public static void remindRecharge(Activity activity, impageinfo baseInfo) {
        lastClickTime = 0;
        LinearLayout chatPageRemindChargeParent = activity.findViewById(R.id.chatPageRemindChargeParent);
        // 符合条件：显示入口
        if (baseInfo.getC() > baseInfo.getF() && baseInfo.getC() > baseInfo.getW()
                && baseInfo.getY() <= 0) {
            chatPageRemindChargeParent.setVisibility(View.VISIBLE);
            // The touch listener sees every MotionEvent of a gesture, so without the 1000 ms
            // throttle one tap could call recharge on both down and up; returning true consumes
            // every event.
            chatPageRemindChargeParent.setOnTouchListener((view, event) -> {
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                    IMNRequestAgent.recharge();
                    return true;
                }
                // Example: the first touch at t calls recharge, events up to t+1000 ms are
                // ignored, and a touch at t+1500 calls it again and restarts the window.
                long time = System.currentTimeMillis() - lastClickTime;
                if (time > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    IMNRequestAgent.recharge();
                }
                return true;
            });
        } else {
            chatPageRemindChargeParent.setVisibility(View.GONE);
        }
    }

    // 点击亲密度图标
    public static void clickIntimacyIcon(Activity activity) {
        View intimacyView = activity.findViewById(R.id.chatPageIntimacyParent);
        if (intimacyView == null) {
            return;
        }
        intimacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNRequestAgent.clickIntimacy(activity);
            }
        });
    }

}
