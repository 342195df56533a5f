/*
 * Shows the user's close-friend list in a pull-to-refresh list, or a hint when the list is empty.
 * Once the view exists, a callback is registered with NewHoneyFriendManager. Each resume binds the
 * views and asks the manager for data. The manager's reply goes back through that callback, which
 * switches the empty hint on or off and fills the list. The adapter and callback are static, so
 * every instance shares them until onDestroy clears both.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.conversation.HoneyBean;
import com.tencent.imsdk.conversation.NewHoneyFriendManager;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.CloseFriendsAdapter;
import zyxd.fish.live.callback.CallbackRelations;

public class CloseFriendsFra extends Fragment {
    private static final String TAG = "亲密好友信息_";

    private static CloseFriendsAdapter adapter;
    private static CallbackRelations callbackRelations;
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    /**
     * Builds a new instance carrying "cid" in its arguments; the fragment it is called on is left
     * unchanged.
     */
    public CloseFriendsFra getFragment(int cid) {
        CloseFriendsFra fragment = new CloseFriendsFra();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration waits until here because the callback reads getView(), which is null before
        // the view is created.
        initCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot, container, false);
    }

    /**
     * 注册亲密好友数据回调
     */
    private void initCallback() {
        // The lambda is built only while the static field is null, so it keeps pointing at the
        // fragment that built it until onDestroy clears it.
        if (callbackRelations == null) {
            callbackRelations = infos -> {
                LogUtil.logLogic(TAG + "接收ui刷新信息");
                // A null list and an empty list are handled alike: the hint is shown and the list
                // is left as it was.
                if (infos == null) {
                    LogUtil.logLogic(TAG + "信息 null");
                    updateBg(0);
                    return;
                }
                int size = infos.size();
                LogUtil.logLogic(TAG + "信息 size:" + size);
                if (size == 0) {
                    updateBg(0);
                    return;
                }
                updateBg(size);
                // Binding the views comes before refreshView, which returns early while
                // recyclerView or refreshLayout is still null.
                initView(getView());
                refreshView(infos);
            };
        }

        NewHoneyFriendManager.setCallbackRelations(callbackRelations);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic("CloseFriendsFra onResume");
        initView(getView());
        refreshData();
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }
        // This rebinds when the fields are unset or when the view was inflated again, since the
        // new view's list differs from the cached one.
        if (recyclerView == null || refreshLayout == null || view.findViewById(R.id.rcl_anchor) != recyclerView) {
            recyclerView = view.findViewById(R.id.rcl_anchor);
            refreshLayout = view.findViewById(R.id.smart_refresh);
            // The animator cast works because RecyclerView's default animator is a
            // DefaultItemAnimator; the animator is then removed altogether.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
            MyLinearLayoutManager layoutMan = new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutMan);
            // Attaches the shared adapter to the list just found, so data loaded earlier shows
            // again after the view is recreated.
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
            }
        }

        if (refreshLayout != null) {
            // Each call sets the listener again, so only the latest one stays.
            refreshLayout.setOnRefreshListener(refreshlayout -> refreshData());
        }
    }

    /**
     * Nothing is requested until initView has bound refreshLayout. finishRefresh(1000) ends the
     * spinner after one second, and the data itself arrives later through the callback.
     */
    public void refreshData() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(1000);
            NewHoneyFriendManager.requestData();
        }
    }

    public void refreshView(List<HoneyBean> infos) {
        if (refreshLayout == null || recyclerView == null) {
            return;
        }
        refreshLayout.finishRefresh(1000);
        // The list passed in is used only when the adapter is first built; later calls only notify
        // the existing adapter.
        if (adapter == null) {
            adapter = new CloseFriendsAdapter(infos);
            adapter.setHasStableIds(true);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Any size other than zero hides the hint: for example, size 3 sets the tip layout to GONE,
     * while size 0 shows it with an image and a text.
     */
    private void updateBg(int size) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (size == 0) {
            //没有数据时，显示提示
            LinearLayout layout = view.findViewById(R.id.close_text_tiplin);
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }

            ImageView img = view.findViewById(R.id.close_img_null);
            if (img != null) {
                img.setImageResource(R.mipmap.chat_textbg);
            }

            TextView textView = view.findViewById(R.id.close_text_tip);
            if (textView != null) {
                textView.setText("暂无亲密用户，聊天或送礼物可增加亲密度哦~");
            }
        } else {
            //如果有数据，隐藏没数据时的提示
            LinearLayout layout = view.findViewById(R.id.close_text_tiplin);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logLogic(TAG + "onDestroy");
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        // Unregisters from the manager and clears the static state, so the next instance builds a
        // fresh callback and adapter.
        if (callbackRelations != null) {
            NewHoneyFriendManager.setCallbackRelations(null);
            callbackRelations = null;
        }
    }
}
