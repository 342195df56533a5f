/*
 * Binds each HoneyBean of the shared list to a recycled row: getA is the user id used by both tap
 * targets, getB the name, getC the avatar URL, getD the intimacy and getE the online flag. VH
 * looks up the views once per inflated row, and every bind sets the listeners again so they
 * capture the bean now at that position.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.GlideUtil;
import com.tencent.imsdk.conversation.HoneyBean;

import java.util.List;
import java.util.Locale;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.imnewlib.init.IMNAgent;

/**
 * Close friends: avatar, name, intimacy in °C and an online dot per row. A row opens the chat, the
 * avatar opens the profile. The list is the caller's; it only has to notify after changing it.
 */
public class CloseFriendsAdapter extends RecyclerView.Adapter<CloseFriendsAdapter.VH> {

    /**
     * Held by reference, not copied, so the caller's edits show on the next bind. A null list
     * gives zero rows, and then no bind or id call is made.
     */
    private final List<HoneyBean> list;

    public CloseFriendsAdapter(List<HoneyBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_close_friend, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        HoneyBean bean = list.get(position);
        Context context = holder.itemView.getContext();
        GlideUtil.loadRoundIv(context, holder.icon, bean.getC());
        holder.name.setText(bean.getB());
        // Formats to one decimal in the device locale, so 12.34 shows as "12.3°C", or "12,3°C"
        // where the locale uses a comma. getD must be a floating-point value, because %f rejects
        // integers.
        holder.intimacy.setText(String.format(Locale.getDefault(), "%.1f°C", bean.getD()));
        holder.online.setVisibility(bean.getE() ? View.VISIBLE : View.GONE);
        holder.icon.setOnClickListener(v -> MFGT.INSTANCE.gotoUserInfoActivity(context, bean.getA()));
        holder.itemView.setOnClickListener(v -> {
            // The chat opens only from an Activity context; if the row's context is anything else,
            // the tap does nothing.
            if (context instanceof Activity) {
                IMNAgent.startChatActivity((Activity) context, String.valueOf(bean.getA()), bean.getB(), bean.getC());
            }
        });
    }

    /**
     * RecyclerView reads this only when stable ids are on, and then each user id must appear once
     * in the list.
     */
    @Override
    public long getItemId(int position) {
        return list.get(position).getA();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView intimacy;
        final View online;

        VH(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.closeFriendIcon);
            name = itemView.findViewById(R.id.closeFriendName);
            intimacy = itemView.findViewById(R.id.closeFriendIntimacy);
            online = itemView.findViewById(R.id.closeFriendOnline);
        }
    }
}
