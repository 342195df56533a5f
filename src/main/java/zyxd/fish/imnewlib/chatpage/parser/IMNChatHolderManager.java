/*
 * Sits between the chat list adapter and the row holders. getMsgType decides what kind of message
 * a V2TIMMessage is, and getViewType maps that kind through the centre, right and left tables of
 * IMNChatMsgType. createHolder inflates the layout for a view type, and bindHolder fills a holder
 * for a list position by dispatching on the holder's class to the bind methods. The only state is
 * the hideTranslateBg flag: hideTranslateSVipBg sets it, recycle clears it, and showText reads it
 * on every bind. getTipText supplies the text of tip rows and of the contact and phone-check
 * bubbles.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.eventbus.EventData;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSoundElem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNFriendDynamicBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.bean.IMNTipsBean;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgBaseHolder;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCardInfoUiFour;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderContent;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderDynamic;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderEmpty;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderTips;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatCardInfoManager;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatLoadManager;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNMsgParser;
import zyxd.fish.live.data.CacheData;

/**
 * Turns chat messages into rows: the message type (local data first, then the body), the view type
 * from the side tables of IMNChatMsgType, and the binding of each kind of row.
 */
public class IMNChatHolderManager {
    /**
     * View type of messages the list does not show.
     */
    public static final int VIEW_TYPE_NONE = 0;

    /**
     * Set when the partner is SVIP: text rows then drop their own background, so the SVIP bubble
     * shows unchanged.
     */
    private static boolean hideTranslateBg;

    /**
     * Affects only rows bound after the call; rows bound earlier keep their background until they
     * are bound again.
     */
    public static void hideTranslateSVipBg() {
        hideTranslateBg = true;
    }

    /**
     * Clears the flag so the next chat page starts with normal text backgrounds, and resets the
     * load manager's state.
     */
    public static void recycle() {
        hideTranslateBg = false;
        IMNChatLoadManager.recycle();
    }

    //———————————————————————————————— 类型 ————————————————————————————————

    /**
     * The IMNChatMsgType of a message: the type stored in its local data, else what its body parses
     * to; 0 for kinds the list does not show.
     */
    public static int getMsgType(V2TIMMessage message) {
        IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(message);
        // A stored type above 0 wins, so a message marked locally keeps that type whatever its
        // body says; 0 or no local data falls back to the body.
        if (localBean != null && localBean.getMsgType() > 0) {
            return localBean.getMsgType();
        }
        int elemType = message.getElemType();
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            // A text or custom body may parse to a more specific kind; the second argument is the
            // type passed to the parser as its starting kind.
            return IMNChatMsgCustomParser.parseContent(message, IMNChatMsgType.TEXT);
        }
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return IMNChatMsgCustomParser.parseContent(message, IMNChatMsgType.CUSTOM);
        }
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            return IMNChatMsgType.IMAGE;
        }
        if (elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            return IMNChatMsgType.VOICE;
        }
        // Any other element kind, such as video or file, gets 0.
        return 0;
    }

    /**
     * Centre types first, then the sender's side; a type with no row on that side uses the other
     * side's row; anything else is not shown.
     */
    public static int getViewType(V2TIMMessage message) {
        int msgType = getMsgType(message);
        // Centre rows look the same for both senders, so they are looked up before isSelf is read.
        Integer viewType = IMNChatMsgType.centreTypeList.get(msgType);
        if (viewType != null) {
            return viewType;
        }
        boolean isSelf = message.isSelf();
        viewType = (isSelf ? IMNChatMsgType.rightTypeList : IMNChatMsgType.leftTypeList).get(msgType);
        // e.g. a received message whose type exists only in rightTypeList still gets that
        // right-hand row rather than being hidden.
        if (viewType == null) {
            viewType = (isSelf ? IMNChatMsgType.leftTypeList : IMNChatMsgType.rightTypeList).get(msgType);
        }
        return viewType == null ? VIEW_TYPE_NONE : viewType;
    }

    private static boolean isRightViewType(int viewType) {
        // The layout side is decided by which table holds the view type; containsValue scans the
        // table on each holder creation.
        return IMNChatMsgType.rightTypeList.containsValue(viewType);
    }

    private static boolean isLeftViewType(int viewType) {
        return IMNChatMsgType.leftTypeList.containsValue(viewType);
    }

    //———————————————————————————————— 创建 ————————————————————————————————

    public static RecyclerView.ViewHolder createHolder(Activity activity, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The table values are unboxed for these comparisons, so CARD_INFO and FRIEND_DYNAMIC need
        // entries in centreTypeList. Card rows return here without setViewType.
        if (viewType == IMNChatMsgType.centreTypeList.get(IMNChatMsgType.CARD_INFO)) {
            return new IMNChatMsgHolderCardInfoUiFour(inflater.inflate(R.layout.chat_page_item_card_info, parent, false));
        }
        IMNChatMsgBaseHolder holder;
        // Tested before the side tables, so the post row keeps its own layout even if a side table
        // also held its view type.
        if (viewType == IMNChatMsgType.centreTypeList.get(IMNChatMsgType.FRIEND_DYNAMIC)) {
            holder = new IMNChatMsgHolderDynamic(inflater.inflate(R.layout.chat_page_item_dynamic, parent, false));
        } else if (isRightViewType(viewType)) {
            holder = new IMNChatMsgHolderContent(inflater.inflate(R.layout.chat_page_item_right, parent, false));
        } else if (isLeftViewType(viewType)) {
            holder = new IMNChatMsgHolderContent(inflater.inflate(R.layout.chat_page_item_left, parent, false));
        } else if (IMNChatMsgType.centreTypeList.containsValue(viewType)) {
            holder = new IMNChatMsgHolderTips(inflater.inflate(R.layout.chat_page_item_tips, parent, false));
        } else {
            View empty = new View(activity);
            // Zero height keeps messages the list doesn't show from taking any space.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new IMNChatMsgHolderEmpty(empty);
        }
        // bindTips reads this back to choose between the dark and normal tip colours.
        holder.setViewType(viewType);
        return holder;
    }

    //———————————————————————————————— 绑定 ————————————————————————————————

    public static void bindHolder(Activity activity, RecyclerView.ViewHolder holder, List<V2TIMMessage> list, int position) {
        // Out-of-range positions are ignored instead of throwing.
        if (position < 0 || position >= list.size()) {
            return;
        }
        V2TIMMessage message = list.get(position);
        // The previous message lets loadChatTime decide whether to show a time header; position 0
        // has none.
        V2TIMMessage lastMsg = position > 0 ? list.get(position - 1) : null;
        // Card rows are filled from the chat partner's profile by IMNChatCardInfoManager, so
        // nothing of the message is read.
        if (holder instanceof IMNChatMsgHolderCardInfoUiFour) {
            IMNChatMsgHolderCardInfoUiFour cardHolder = (IMNChatMsgHolderCardInfoUiFour) holder;
            IMNChatCardInfoManager.loadInfoCard(activity, cardHolder);
            if (cardHolder.moreIcon != null) {
                cardHolder.moreIcon.setOnClickListener(v -> IMNRequestAgent.showMoreDialog(activity));
            }
            return;
        }
        // The empty holder stops here with no binding.
        if (!(holder instanceof IMNChatMsgBaseHolder)) {
            return;
        }
        IMNChatMsgBaseHolder baseHolder = (IMNChatMsgBaseHolder) holder;
        IMNChatLoadManager.loadChatTime(baseHolder.chatTime, message, lastMsg, position);
        // Messages shown only on this page (no peer) get no receipt.
        if (!TextUtils.isEmpty(message.getUserID())) {
            IMNMsgParser.updateRead(message);
        }
        // Computed on each bind rather than stored, so a message whose local data changed is drawn
        // as its new type.
        int msgType = getMsgType(message);
        if (holder instanceof IMNChatMsgHolderContent) {
            bindContent(activity, (IMNChatMsgHolderContent) holder, message, msgType);
        } else if (holder instanceof IMNChatMsgHolderTips) {
            bindTips(activity, (IMNChatMsgHolderTips) holder, message, msgType);
        } else if (holder instanceof IMNChatMsgHolderDynamic) {
            bindDynamic(activity, (IMNChatMsgHolderDynamic) holder, message);
        }
    }

    private static void bindContent(Activity activity, IMNChatMsgHolderContent holder, V2TIMMessage message, int msgType) {
        // Holders are reused across message types: without this, a row that showed a voice would
        // keep its voice bubble and click listener under a new text.
        holder.hideAllContent();
        IMNChatLoadManager.loadIcon(activity, holder, message);
        // Own messages with no face URL fall back to the current user's cached avatar, loaded
        // after loadIcon so this load is the last one.
        if (message.isSelf() && TextUtils.isEmpty(message.getFaceUrl()) && holder.icon != null) {
            GlideUtil.loadRound(activity, holder.icon, CacheData.INSTANCE.getMAvatar());
        }
        IMNChatLoadManager.loadIconVipCover(activity, holder, message);
        IMNChatLoadManager.loadContentBg(activity, holder, message);
        // The send state comes from the SDK status here; the phone-check case below replaces it.
        IMNChatLoadManager.updateSendState(holder.sendProgress, holder.sendFail, message.getStatus());
        switch (msgType) {
            case IMNChatMsgType.IMAGE:
                bindImage(activity, holder, message);
                break;
            case IMNChatMsgType.VOICE:
                bindVoice(holder, message);
                break;
            case IMNChatMsgType.CALL_ACTION:
            case IMNChatMsgType.CALL_ENDED:
                bindCall(activity, holder, message);
                break;
            case IMNChatMsgType.GIFT:
                bindGift(activity, holder, message);
                break;
            case IMNChatMsgType.TIPS_CONNECT_WRITE:
            case IMNChatMsgType.TIPS_CONNECT_AGREE:
            case IMNChatMsgType.TIPS_CONNECT_CHECK:
                bindContact(activity, holder, message, msgType);
                break;
            case IMNChatMsgType.TIPS_PHONE_FAIL_RIGHT:
                // A text held back by the phone-number check: shown as the user's own text that
                // did not go out.
                showText(activity, holder, getTipText(message, msgType));
                // Runs after the updateSendState call above, so this fixed status replaces the
                // message's own.
                IMNChatLoadManager.updateSendState(holder.sendProgress, holder.sendFail, 3);
                break;
            default:
                showText(activity, holder, IMNMsgParser.getContent(message));
                break;
        }
    }

    private static void showText(Activity activity, IMNChatMsgHolderContent holder, String content) {
        if (holder.textContent == null) {
            return;
        }
        holder.textContent.setVisibility(View.VISIBLE);
        // Cleared first so a recycled row doesn't keep the previous message's text if
        // loadContentText sets nothing.
        holder.textContent.setText("");
        IMNChatLoadManager.loadContentText(activity, holder.textContent, content);
        // With the SVIP flag set, the text view drops its background so the bubble from
        // loadContentBg shows through.
        if (hideTranslateBg) {
            holder.textContent.setBackground(null);
        }
    }

    private static void bindImage(Activity activity, IMNChatMsgHolderContent holder, V2TIMMessage message) {
        V2TIMImageElem imageElem = message.getImageElem();
        String path = null;
        if (imageElem != null) {
            path = imageElem.getPath();
            // With no local path, the URL of the first entry in the image list is used; if both
            // are missing, a null path goes to Glide.
            if (TextUtils.isEmpty(path) && imageElem.getImageList() != null && imageElem.getImageList().size() > 0) {
                path = ((V2TIMImageElem.V2TIMImage) imageElem.getImageList().get(0)).getUrl();
            }
        }
        holder.imageContent.setVisibility(View.VISIBLE);
        GlideUtil.loadRoundRectangle(activity, holder.imageContent, path, 8);
    }

    private static void bindVoice(IMNChatMsgHolderContent holder, V2TIMMessage message) {
        V2TIMSoundElem soundElem = message.getSoundElem();
        // A message without a sound element shows 0''.
        int duration = soundElem == null ? 0 : soundElem.getDuration();
        holder.voiceParent.setVisibility(View.VISIBLE);
        holder.voiceTime.setText(duration + "''");
        holder.voiceIcon.setImageResource(message.isSelf() ? R.mipmap.chat_page_voice_right : R.mipmap.chat_page_voice_left);
        if (holder.voiceUnread != null) {
            // Passes 1 for own voices and voices already read, and 0 for unread received ones.
            IMNChatLoadManager.updateUnreadRedCircle(holder.voiceUnread, message.isSelf() || message.isRead() ? 1 : 0);
        }
        // The listener captures this message and its icon. Each bind replaces the listener, so a
        // tap always plays the row's current voice.
        holder.voiceParent.setOnClickListener(v -> IMNChatPlayVoiceManager.play(message, holder.voiceIcon, holder.voiceUnread));
    }

    private static void bindCall(Activity activity, IMNChatMsgHolderContent holder, V2TIMMessage message) {
        IMNCallBean callBean = IMNMsgParser.callInfo(IMNMsgParser.getContent(message));
        holder.callParent.setVisibility(View.VISIBLE);
        // A body that doesn't parse as a call still shows a generic label, with no icon or tap
        // action.
        if (callBean == null) {
            holder.callContent.setText("通话");
            return;
        }
        String text = callBean.getCallDesc();
        if (TextUtils.isEmpty(text)) {
            // Negative times are clamped to 0; e.g. 125 seconds format as 通话时长 02:05.
            long seconds = Math.max(0, callBean.getCalledTime());
            text = String.format(java.util.Locale.getDefault(), "通话时长 %02d:%02d", seconds / 60, seconds % 60);
        }
        holder.callContent.setText(text);
        IMNChatLoadManager.loadCallContentIcon(holder.callIcon, message, callBean);
        // Tapping a call row calls the partner back.
        holder.callParent.setOnClickListener(v -> IMNRequestAgent.call(activity, IMNChatManager.getChatUserId()));
    }

    private static void bindGift(Activity activity, IMNChatMsgHolderContent holder, V2TIMMessage message) {
        holder.giftParent.setVisibility(View.VISIBLE);
        String content = IMNMsgParser.getContent(message);
        GiftInfoBean gift = null;
        // videoGift holds {"type":3,"data":{gift}}, see IMGiftAgent.sendGiftMessage.
        String giftJson = AppUtils.getJsonValue(content, "videoGift");
        String giftData = AppUtils.getJsonValue(giftJson, "data");
        // If videoGift has no data field, the whole videoGift value is parsed; if both are empty,
        // nothing is parsed and the generic text is shown.
        if (!TextUtils.isEmpty(giftData) || !TextUtils.isEmpty(giftJson)) {
            gift = AppUtils.parseGift(TextUtils.isEmpty(giftData) ? giftJson : giftData);
        }
        if (gift == null || TextUtils.isEmpty(gift.getGiftName())) {
            holder.giftContent.setText(message.isSelf() ? "送出礼物" : "收到礼物");
            return;
        }
        // Counts below 1 show as 1: e.g. an own gift named Rose with count 0 reads "送出 Rose x1".
        String text = (message.isSelf() ? "送出 " : "收到 ") + gift.getGiftName() + " x" + Math.max(1, gift.getGiftNum());
        holder.giftContent.setText(text);
        // The icon URL is the gift's base URL followed by its id and ".png".
        GlideUtil.loadIv(activity, holder.giftIcon, gift.getGiftUrl() + gift.getGiftId() + ".png");
    }

    private static void bindContact(Activity activity, IMNChatMsgHolderContent holder, V2TIMMessage message, int msgType) {
        showText(activity, holder, getTipText(message, msgType));
        // Layouts without a title view still show the tip text.
        if (holder.contentTitle == null) {
            return;
        }
        holder.contentTitle.setVisibility(View.VISIBLE);
        // The title text comes from titleList, keyed by the message type.
        holder.contentTitle.setText(IMNChatMsgType.titleList.get(msgType));
        holder.contentTitle.setOnClickListener(v -> {
            // Each contact type sends its own request; TIPS_CONNECT_CHECK falls through to the
            // final else.
            if (msgType == IMNChatMsgType.TIPS_CONNECT_WRITE) {
                IMNRequestAgent.gotoWriteConnect(activity);
            } else if (msgType == IMNChatMsgType.TIPS_CONNECT_AGREE) {
                IMNRequestAgent.exchangeConnect(activity, IMNChatManager.getChatUserId(), null);
            } else {
                IMNRequestAgent.gotoReadConnect(activity);
            }
        });
    }

    private static void bindTips(Activity activity, IMNChatMsgHolderTips holder, V2TIMMessage message, int msgType) {
        holder.tipsContent.setText(getTipText(message, msgType));
        // The listener and action row are reset first because tip holders are reused across tip
        // types.
        holder.tipsContent.setOnClickListener(null);
        holder.tipsActionParent.setVisibility(View.GONE);
        // The view type stored at creation picks the colours; only the centre view type of
        // TIPS_BLACK_BG gets the dark set.
        boolean dark = holder.getViewType() == IMNChatMsgType.centreTypeList.get(IMNChatMsgType.TIPS_BLACK_BG);
        holder.tipsContent.setBackgroundResource(dark ? R.color.chatPageTipsDarkBg : R.color.chatPageTipsBg);
        holder.tipsContent.setTextColor(activity.getResources().getColor(dark ? R.color.chatPageTipsDarkText : R.color.chatPageTipsText));
        switch (msgType) {
            case IMNChatMsgType.FREE_MSG_TIPS:
            case IMNChatMsgType.TIPS_PAYMENT_MSG:
                holder.tipsContent.setOnClickListener(v -> IMNRequestAgent.recharge());
                break;
            case IMNChatMsgType.TIPS_INTIMACY_CALL:
            case IMNChatMsgType.TIPS_PRESENT_FREE_VIDEO:
                holder.tipsContent.setOnClickListener(v -> IMNRequestAgent.call(activity, IMNChatManager.getChatUserId()));
                break;
            case IMNChatMsgType.TIPS_AD_MSG:
                holder.tipsContent.setOnClickListener(v -> IMNRequestAgent.showMoreDialog(activity));
                break;
            case IMNChatMsgType.TIPS_DEFRAUD:
                holder.tipsContent.setOnClickListener(v -> IMNRequestAgent.startRisk(activity));
                break;
            case IMNChatMsgType.TIPS_CONNECT_EXCHANGE_SERVER:
                holder.tipsContent.setOnClickListener(v -> IMNRequestAgent.startExchangeConnectAgreement(activity));
                break;
            case IMNChatMsgType.TIPS_GUARD_BECOME:
            case IMNChatMsgType.TIPS_GUARD_CONTINUE:
                // Only the invited side answers the guard invitation.
                if (!message.isSelf()) {
                    holder.tipsActionParent.setVisibility(View.VISIBLE);
                    // The callback ignores its arguments and calls IMNChatBaseDataSource.update.
                    holder.tipsAction.setOnClickListener(v -> IMNRequestAgent.guardAgree(activity, message,
                            (data, msg, code, flag) -> IMNChatBaseDataSource.update()));
                    holder.tipsRefuse.setOnClickListener(v -> IMNSendMsgManger.refuseGuard(activity));
                }
                break;
            default:
                break;
        }
    }

    private static void bindDynamic(Activity activity, IMNChatMsgHolderDynamic holder, V2TIMMessage message) {
        IMNFriendDynamicBean bean = null;
        try {
            // The post is stored as JSON in the message's local custom data; malformed JSON is
            // printed and treated as missing data.
            bean = new Gson().fromJson(message.getLocalCustomData(), IMNFriendDynamicBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty local data makes Gson return null, so the row is hidden.
        if (bean == null) {
            holder.dynamicParent.setVisibility(View.GONE);
            return;
        }
        holder.dynamicParent.setVisibility(View.VISIBLE);
        holder.dynamicContent.setText(bean.getContent());
        holder.dynamicDate.setText(bean.getDate());
        if (TextUtils.isEmpty(bean.getPicturePath())) {
            holder.dynamicImage.setVisibility(View.GONE);
        } else {
            holder.dynamicImage.setVisibility(View.VISIBLE);
            // The stored picture path goes through AppUtils.getCompletePath before loading.
            GlideUtil.loadRoundRectangle(activity, holder.dynamicImage, AppUtils.getCompletePath(bean.getPicturePath()), 6);
        }
        // Same action as the posts on the profile card: open the partner's posts.
        holder.dynamicParent.setOnClickListener(v -> EventBus.getDefault().post(new EventData(1)));
    }

    /**
     * The text of a tip row: the text stored with it (the tip of a JSON body when the whole body
     * was stored), else the fixed text of its type, else the message body.
     */
    public static String getTipText(V2TIMMessage message, int msgType) {
        IMNMsgLocalBean localBean = IMNMsgParser.getMsgLocalBean(message);
        String text = localBean == null ? null : localBean.getExtra();
        // Extra data that starts with "{" is taken as a whole stored body, and tip is preferred
        // over tips. If parsing fails, the raw JSON is kept as the text.
        if (!TextUtils.isEmpty(text) && text.trim().startsWith("{")) {
            try {
                IMNTipsBean tipsBean = new Gson().fromJson(text, IMNTipsBean.class);
                text = tipsBean == null ? null : (TextUtils.isEmpty(tipsBean.getTip()) ? tipsBean.getTips() : tipsBean.getTip());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Risk tips keep only the part after the marker: e.g. "系统风险提示#&abc" becomes "abc", and a
        // marker with nothing after it becomes "系统风险提示".
        if (msgType == IMNChatMsgType.TIPS_SYSTEM_RISK && !TextUtils.isEmpty(text) && text.contains("系统风险提示#&")) {
            text = text.substring(text.indexOf("系统风险提示#&") + "系统风险提示#&".length());
            if (TextUtils.isEmpty(text)) {
                text = "系统风险提示";
            }
        }
        if (TextUtils.isEmpty(text)) {
            text = IMNChatMsgType.contentList.get(msgType);
        }
        if (TextUtils.isEmpty(text)) {
            text = IMNMsgParser.getContent(message);
        }
        // Never returns null, so callers can pass the result straight to setText.
        return text == null ? "" : text;
    }
}
