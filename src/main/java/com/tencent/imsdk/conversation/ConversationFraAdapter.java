/*
 * Binds the conversation list to rows of one layout, item_chat_list, choosing by customType
 * between a fixed header entry and a normal conversation. Because RecyclerView reuses row views,
 * each bind resets the fields and listeners that the other kind of row may have set. The list is
 * held by reference, not copied, so changes its owner makes show after a notify call. The unread
 * badge comes from IMConversation's own count for both kinds.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.Date;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.Accost_AideActivity;
import zyxd.fish.live.ui.activity.SystemInfoActivity;
import zyxd.fish.live.ui.activity.visiterActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * 功能描述: 会话列表适配器。头部入口（客服、系统消息、上线通知、访客）和普通会话共用 item_chat_list；
 * 点击普通会话进入聊天页，长按弹出 ConversationLongCkDialog。上线通知行把自己在屏幕上的 Y 坐标以
 * "onlineY_<y>" 交给 callBackObj
 */
public class ConversationFraAdapter extends RecyclerView.Adapter<ConversationFraAdapter.VH> {
    private final Activity activity;
    private final List<IMConversation> dataList;
    /**
     * Receives the online row's screen position; when null, no position is reported.
     */
    private final CallBackObj callBackObj;

    public ConversationFraAdapter(Activity activity, List<IMConversation> dataList, CallBackObj callBackObj) {
        this.activity = activity;
        this.dataList = dataList;
        this.callBackObj = callBackObj;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_chat_list, parent, false);
        return new VH(view);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Header rows map to -2 minus their type (type 0 gives -2, type 3 gives -5), so they can never
     * equal NO_ID (-1) or any user row's id, which is always non-negative.
     */
    @Override
    public long getItemId(int position) {
        IMConversation item = dataList.get(position);
        if (item.getCustomType() >= 0) {
            return -2 - item.getCustomType();
        }
        String userId = item.getC2cUserID();
        // Masking the int hash to its low 32 bits makes it non-negative: a hash of -1 becomes
        // 4294967295.
        return userId == null ? RecyclerView.NO_ID : (userId.hashCode() & 0xffffffffL);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        IMConversation item = dataList.get(position);
        // Both VIP name views are hidden and the plain name shown on every bind, so a reused row
        // never keeps them.
        holder.nickNameVip.setVisibility(View.GONE);
        holder.nickNameSVip.setVisibility(View.GONE);
        holder.nickName.setVisibility(View.VISIBLE);
        if (item.getCustomType() >= 0) {
            bindCustom(holder, item);
        } else {
            bindConversation(holder, item);
        }
        // The badge caps at 99+: 150 unread shows 99+, 99 shows 99, and 0 hides the badge.
        long unread = item.getUnreadMessageCount();
        if (unread > 0) {
            holder.unReadView.setVisibility(View.VISIBLE);
            holder.unReadCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.unReadView.setVisibility(View.GONE);
        }
    }

    private void bindConversation(VH holder, IMConversation item) {
        String userId = item.getC2cUserID();
        String name = item.getC2cNickname();
        if (TextUtils.isEmpty(name)) {
            // With no nickname from the SDK or the friend cache, the raw user id is shown.
            name = userId;
        }
        // name is reassigned above, so a final copy is made for the click lambda to capture.
        final String showName = name;
        final String face = item.getC2cFaceUrl();
        GlideUtil.loadRoundIv(activity, holder.icon, face);
        holder.nickName.setText(showName);
        holder.msgContent.setText(ConversationUtil.getConversationLastContent(item));
        // Pink when ConversationUtil marks the last content as special, grey otherwise.
        holder.msgContent.setTextColor(ConversationUtil.specialTextColor(item) ? Color.parseColor("#FF5C8D") : Color.parseColor("#999999"));
        long time = item.getLastTime();
        // getLastTime is in seconds, so it is multiplied by 1000 for Date; 0 means no message and
        // leaves the time empty.
        holder.msgTime.setText(time > 0 ? DateTimeUtil.getTimeFormatText(new Date(time * 1000)) : "");
        holder.chatTag.setVisibility(item.isPinned() ? View.VISIBLE : View.GONE);
        // Tag and background are set in both states so a reused pinned row is cleared.
        holder.containerView.setBackgroundResource(item.isPinned() ? R.color.conversationPinnedBg : R.color.conversationItemBg);
        holder.containerView.setOnClickListener(v -> {
            LogUtil.logLogic("会话列表点击：" + userId);
            IMNAgent.startChatActivity(activity, userId, showName, face);
        });
        holder.containerView.setOnLongClickListener(v -> {
            // The new dialog object is not kept. Returning true consumes the long press, so no
            // click follows it.
            new ConversationLongCkDialog(activity, item);
            return true;
        });
    }

    /**
     * Clears what a normal-row bind may have left (pin tag, time, highlight color, pinned
     * background, long-press dialog) before the fixed entry is filled in.
     */
    private void bindCustom(VH holder, IMConversation item) {
        holder.chatTag.setVisibility(View.GONE);
        holder.msgTime.setText("");
        holder.msgContent.setTextColor(Color.parseColor("#999999"));
        holder.containerView.setBackgroundResource(R.color.conversationItemBg);
        holder.containerView.setOnLongClickListener(null);
        switch (item.getCustomType()) {
            case CustomConversationTask.CUSTOMER:
                holder.icon.setImageResource(R.mipmap.icon_customer_msg);
                holder.nickName.setText("官方客服");
                holder.msgContent.setText("有问题随时联系我们");
                holder.containerView.setOnClickListener(v -> AppUtil.startCustomerWeb(activity));
                break;
            case CustomConversationTask.SYSTEM:
                holder.icon.setImageResource(R.mipmap.icon_system_msg);
                holder.nickName.setText("系统消息");
                String title = SystemConversationManager.getTitle();
                holder.msgContent.setText(TextUtils.isEmpty(title) ? "暂无系统消息" : title);
                // Only the system entry shows a time, from its own last message if it has one; the
                // other entries keep the empty time set above.
                long time = item.getLastTime();
                holder.msgTime.setText(time > 0 ? DateTimeUtil.getTimeFormatText(new Date(time * 1000)) : "");
                holder.containerView.setOnClickListener(v -> AppUtils.startActivity(activity, SystemInfoActivity.class, false));
                break;
            case CustomConversationTask.ONLINE:
                holder.icon.setImageResource(R.mipmap.icon_online_msg);
                holder.nickName.setText("上线通知");
                holder.msgContent.setText("看看谁上线了，快去打个招呼吧");
                holder.containerView.setOnClickListener(v -> AppUtils.startActivity(activity, Accost_AideActivity.class, false));
                // Runs on every bind of the online row, so the page gets a new position after each
                // rebind, such as after scrolling.
                reportOnlineY(holder.itemView);
                break;
            case CustomConversationTask.VISITOR:
                holder.icon.setImageResource(R.mipmap.icon_visitor_msg);
                holder.nickName.setText("谁看过我");
                String visitor = item.getVisitorName();
                holder.msgContent.setText(TextUtils.isEmpty(visitor) ? "看看谁对你感兴趣" : visitor + "看过你");
                holder.containerView.setOnClickListener(v -> AppUtils.startActivity(activity, visiterActivity.class, false));
                break;
            default:
                holder.nickName.setText("");
                holder.msgContent.setText("");
                // An unknown type gets blank text and no click action, not stale content from a
                // reused row.
                holder.containerView.setOnClickListener(null);
                break;
        }
    }

    /**
     * Once the row is laid out, its top on screen goes to the page as "onlineY_<y>".
     */
    private void reportOnlineY(View itemView) {
        // Without a listener nothing is posted.
        if (callBackObj == null) {
            return;
        }
        // Posting defers the read until after layout, since during bind the row may not be placed
        // on screen yet.
        itemView.post(() -> {
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            // location[1] is the row's top edge in screen pixels, sent for example as onlineY_640.
            callBackObj.onBack("onlineY_" + location[1]);
        });
    }

    /**
     * Looks the row's child views up once per inflated row; every id comes from item_chat_list.
     */
    public static class VH extends RecyclerView.ViewHolder {
        ImageView icon;
        RelativeLayout unReadView;
        TextView unReadCount;
        TextView nickName;
        TextView nickNameVip;
        TextView nickNameSVip;
        TextView msgContent;
        TextView msgTime;
        ImageView chatTag;
        RelativeLayout containerView;

        VH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_avatar);
            unReadView = itemView.findViewById(R.id.layout_unread_num);
            unReadCount = itemView.findViewById(R.id.tv_unread_num);
            nickName = itemView.findViewById(R.id.tv_nick);
            nickNameVip = itemView.findViewById(R.id.tv_nick2);
            nickNameSVip = itemView.findViewById(R.id.tv_nick3);
            msgContent = itemView.findViewById(R.id.tv_content);
            msgTime = itemView.findViewById(R.id.tv_time);
            chatTag = itemView.findViewById(R.id.chat_item_ic);
            containerView = itemView.findViewById(R.id.msg_item);
        }
    }
}
