/*
 * Hosts the message tab. It holds a ViewPager2 of three child pages, leaves menu switching to
 * ChatTabManager, and draws a do-not-disturb icon from the cached SVIP switch. The nested
 * CallRecordsFra keeps a list shared with its adapter and fills it page by page from
 * RequestManager.requestCallRecord. Pull-to-refresh, load-more and ChatTabManager's call-record
 * callback all go through its load method. ChatTabManager receives views in onViewCreated and is
 * told to recycle in onDestroyView, and the call-record callback is set and cleared along with
 * that page's view.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.bean.CallRecord;
import com.callenia.baselibrary.bean.CallRecordList;
import com.callenia.baselibrary.manager.PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.CallRecordsListAdapter;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.manager.ChatTabManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Bottom page 2 (消息): three tabs over a ViewPager2 — conversations, close friends and call
 * records — switched by ChatTabManager, plus the SVIP do-not-disturb icon.
 */
public class ChatTabFragment extends Fragment {

    /** Source id passed to the open-SVIP prompt when a non-SVIP user taps do-not-disturb. */
    private static final int SVIP_SOURCE_MESSAGE = 3;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PageManager.setMarginTopBar(getContext(), view.findViewById(R.id.messageTabParent));
        ViewPager2 pager = view.findViewById(R.id.messageTabViewPager);
        // Child fragments: the pages belong to this fragment, not to the home activity. All three
        // stay alive while the tab is shown.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 1 gives close friends and 2 gives call records; 0, or any other index,
                // gives conversations.
                switch (position) {
                    case 1:
                        return new CloseFriendsFra();
                    case 2:
                        return new CallRecordsFra();
                    default:
                        return new ConversationFra();
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        pager.setOffscreenPageLimit(2);
        ChatTabManager.chatTabMenuChange(view, pager);

        ImageView disturb = view.findViewById(R.id.messageTabDisturbIcon);
        // A null switch, or any value other than 1, shows the undisturb icon; only 1 shows the
        // disturb icon.
        Integer state = CacheData.INSTANCE.getSvipDisturbSwitch();
        disturb.setImageResource(state != null && state == 1
                ? R.mipmap.ui_four_messages_icon_disturb : R.mipmap.ui_four_messages_icon_undisturb);
        ChatTabManager.addDisturbIconClick(disturb, SVIP_SOURCE_MESSAGE);
    }

    @Override
    public void onDestroyView() {
        // ChatTabManager.recycle runs before super, while the view still exists.
        ChatTabManager.recycle();
        super.onDestroyView();
    }

    /**
     * Call records tab: pages of 1-based records; refresh reloads page 1, load-more the next one.
     * It reloads each time its tab is chosen (ChatTabManager's call-record callback).
     */
    public static class CallRecordsFra extends Fragment {
        /**
         * The same list object is the adapter's data, so changes here appear after
         * notifyDataSetChanged.
         */
        private final List<CallRecord> records = new ArrayList<>();
        private CallRecordsListAdapter adapter;
        /**
         * The last page loaded successfully; together with totalPage it decides whether load-more
         * fetches anything.
         */
        private int currentPage = 1;
        /**
         * Taken from the server's last answer (getC). It starts at 1, so load-more does nothing
         * before the first answer.
         */
        private int totalPage = 1;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_chat_call_records, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            adapter = new CallRecordsListAdapter(records);
            RecyclerView rv = view.findViewById(R.id.call_records_rl);
            rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            rv.setAdapter(adapter);
            adapter.setOnItemChildClickListener((a, v, position) -> {
                // Positions outside records are ignored rather than used to index the list.
                if (position < 0 || position >= records.size()) return;
                CallRecord record = records.get(position);
                // The row opens the chat with the record's B and C. The video button calls B, and
                // only when the host is an AppCompatActivity.
                if (v.getId() == R.id.call_records_layout_item) {
                    AppUtil.startChatActivity(record.getB(), record.getC());
                } else if (v.getId() == R.id.call_records_video && getActivity() instanceof AppCompatActivity) {
                    CallManager.callVideo((AppCompatActivity) getActivity(), record.getB());
                }
            });
            SmartRefreshLayout refresh = view.findViewById(R.id.call_records_refresh);
            refresh.setOnRefreshListener(layout -> {
                // The refresh animation closes after 1000 ms whether or not the request has
                // answered.
                layout.finishRefresh(1000);
                load(1);
            });
            refresh.setOnLoadMoreListener(layout -> {
                layout.finishLoadMore(500);
                // A next page is requested only while more remain; at page 3 of 3 nothing goes
                // out.
                if (currentPage < totalPage) load(currentPage + 1);
            });
            // Any call-record notice reloads page 1; the number passed in is not used.
            ChatTabManager.setCallRecordCallback(num -> load(1));
            load(1);
        }

        private void load(int page) {
            RequestManager.requestCallRecord(page, null, new RequestBack() {
                @Override
                public void onSuccess(Object data, String msg, int code, int flag) {
                    super.onSuccess(data, msg, code, flag);
                    View view = getView();
                    // Answers that arrive after the view is gone, or that are of another type, are
                    // dropped.
                    if (view == null || !(data instanceof CallRecordList)) return;
                    CallRecordList list = (CallRecordList) data;
                    // The page counters move only on success, so a failed load-more keeps
                    // currentPage and asks for the same page next time.
                    currentPage = page;
                    totalPage = list.getC();
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) records.clear();
                    if (list.getA() != null) records.addAll(list.getA());
                    adapter.notifyDataSetChanged();
                    LinearLayout tip = view.findViewById(R.id.close_text_tiplin);
                    // The empty tip gets its text and image each time the list ends up empty.
                    if (records.isEmpty()) {
                        ((TextView) view.findViewById(R.id.close_text_tip)).setText("还没有视频通话记录哦~");
                        ((ImageView) view.findViewById(R.id.close_img_null)).setImageResource(R.mipmap.chat_call_records_null_bg);
                        tip.setVisibility(View.VISIBLE);
                    } else {
                        tip.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onDestroyView() {
            // The callback is cleared with the view, so later tab changes don't reload a page that
            // has no view.
            ChatTabManager.setCallRecordCallback(null);
            super.onDestroyView();
        }
    }
}
