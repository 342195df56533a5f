/*
 * RecyclerView adapter that shows one row for the system conversation, using the chat-list item
 * layout with the system-message icon. getItemCount returns 1 whatever the list holds, and
 * onBindViewHolder sets only the avatar; the other views VH looks up are left as inflated.
 */
package com.tencent.imsdk.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.bdsxl.R;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.fish.live.ui.view.TextViewVip;
import zyxd.fish.live.ui.view.TextViewVip2;

public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.VH> {

    private CopyOnWriteArrayList<Conversation> mConversations;

    public SystemMsgAdapter(CopyOnWriteArrayList<Conversation> mConversations){
        this.mConversations = mConversations;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from ZyBaseAgent.getActivity rather than from the parent's context.
        LayoutInflater flater = LayoutInflater.from(ZyBaseAgent.getActivity());
        View view = flater.inflate(R.layout.item_chat_list,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // With a null or empty list the row stays as inflated, without the system icon.
        if(mConversations == null || mConversations.size() == 0){
            return;
        }
        // Since the count is fixed at 1, position is always 0 and only the first conversation is
        // checked.
        Conversation conversation = mConversations.get(position);
        if(conversation == null)
            return;
        holder.icon.setBackgroundResource(R.mipmap.icon_system_msg);
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, independent of mConversations; an empty list still yields a row.
        return 1;
    }

    /**
     * Caches every view of item_chat_list once per holder, so binding needs no further lookups.
     */
    public static class VH extends RecyclerView.ViewHolder {

        public ImageView icon;
        public RelativeLayout unReadView;
        public TextView unReadCount;
        public TextView nickName;
        public TextViewVip nickNameVip;
        public TextViewVip2 nickNameSVip;
        public TextView msgContent;
        public TextView msgTime;
        public ImageView chatTag;
        public RelativeLayout containerView;

        public VH(View itemView) {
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
