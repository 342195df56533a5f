/*
 * Adapter that hands every row job to IMNChatHolderManager: it takes the view type from the
 * message at each position, creates holders by that type and binds each one with the whole list
 * and its position. It keeps the list reference it was given, so the owner changes the content
 * elsewhere and must call RecyclerView's notify methods afterwards.
 */
package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderManager;

/**
 * The chat list. It shows the live list of IMNChatTask, so it is only told to redraw; the rows are
 * made and bound by IMNChatHolderManager.
 */
public class IMNChatMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<V2TIMMessage> dataList;

    public IMNChatMsgAdapter(Activity activity, List<V2TIMMessage> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the message itself, and createHolder receives that same value back
        // as viewType.
        return IMNChatHolderManager.getViewType(dataList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return IMNChatHolderManager.createHolder(activity, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The whole list and the position are passed on, not just the single message.
        IMNChatHolderManager.bindHolder(activity, holder, dataList, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView asks for no row.
        return dataList == null ? 0 : dataList.size();
    }
}
