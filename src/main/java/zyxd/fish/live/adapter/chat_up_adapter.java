/*
 * Binds each ChatUpUser into item_chat_up_user: the avatar URL is loaded rounded, the nickname is
 * set as text, and getOnline decides the online dot.
 */
package zyxd.fish.live.adapter;

import android.view.View;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.ChatUpUser;
import com.callenia.baselibrary.utils.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import zyxd.fish.live.R;

/**
 * Users offered for a greeting (今日缘分): avatar, name and online dot per row.
 */
public class chat_up_adapter extends BaseQuickAdapter<ChatUpUser, BaseViewHolder> {

    public chat_up_adapter(List<ChatUpUser> data) {
        super(R.layout.item_chat_up_user, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatUpUser item) {
        ImageView icon = holder.getView(R.id.chatUpUserIcon);
        GlideUtil.loadRoundIv(getContext(), icon, item.getAvatarUrl());
        holder.setText(R.id.chatUpUserName, item.getNickname());
        // GONE rather than INVISIBLE, so an offline row leaves no space for the dot. Every bind
        // sets the dot one way or the other, so a recycled row never keeps a stale state.
        holder.getView(R.id.chatUpUserOnline).setVisibility(item.getOnline() ? View.VISIBLE : View.GONE);
    }
}
