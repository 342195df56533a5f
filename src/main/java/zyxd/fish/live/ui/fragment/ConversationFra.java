package zyxd.fish.live.ui.fragment;

import android.app.Activity;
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

import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.manager.MyLinearLayoutManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationData;
import com.tencent.imsdk.conversation.NewConversationTask;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackConversation;
import zyxd.fish.live.manager.ConversationFragmentManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Conversation list page. Rows come from NewConversationTask through callbackConversation.
 * Pull-down only closes the indicator, and load-more asks NewConversationData for the next page.
 */
public class ConversationFra extends Fragment {
    private static String TAG = "会话列表信息：";

    private ConversationFraAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CallbackConversation callbackConversation;

    private int iconHeight;
    /**
     * Makes the first onResume queue the initial list load exactly once per instance. onDestroy
     * resets it.
     */
    private boolean hasInit = false;



    public ConversationFra getFragment(int cid) {
        ConversationFra fra = new ConversationFra();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so updataaccost only receives events
        // between those two points.
        EventBus.getDefault().register(this);

        initMsgCallback();
        initView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    /**
     * 注册会话列表刷新回调
     */
    private void initMsgCallback() {
        // Built once per instance, but handed to NewConversationTask again each time the view is
        // created.
        if (callbackConversation == null) {
            callbackConversation = (dataBeans) -> {
                if (dataBeans == null) {
                    LogUtil.logLogic(TAG + "刷新 data null");
                } else {
                    LogUtil.logLogic(TAG + "刷新,size[" + dataBeans.size() + "]");
                }
                loadData(dataBeans);
            };
        }
        NewConversationTask.setConversationBack(callbackConversation);
    }

    private void initView(View view) {
        if (view == null) {
            return;
        }
        if (recyclerView == null || refreshLayout == null) {
            recyclerView = view.findViewById(R.id.rcl_chat_list);
            refreshLayout = view.findViewById(com.evmerel.bdsxl.R.id.smart_refresh);
            // When the views are found again, the old adapter is dropped so that the next loadData
            // builds one for this RecyclerView.
            adapter = null;   //清空适配器
            recyclerView.setAdapter(null);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
            MyLinearLayoutManager layoutMan = new MyLinearLayoutManager(ZyBaseAgent.getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutMan);
        }


        if (refreshLayout != null) {
            // Pull-down does not reload. It only closes the indicator after 1000 ms.
            refreshLayout.setOnRefreshListener(refreshLayout -> {
                refreshLayout.finishRefresh(1000);
            });

            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(1000);
                    NewConversationData.getMore();
                }
            });
        }
    }

    /**
     * Handles strings containing "onlineY_". The part after the first "_" is a Y position, and the
     * icon height is added to it. For example, on a 3x-density screen "onlineY_300" gives 300 +
     * 144 = 444.
     */
    private final CallBackObj callbackObj = new CallBackObj() {
        @Override
        public void onBack(Object o) {
            if (o == null) {
                return;
            }
            // Computed lazily on the first callback and reused after that.
            if (iconHeight == 0) {
                iconHeight = AppUtils.dip2px(48.0F);
            }
            if (o instanceof String) {
                String info = o.toString();
                LogUtil.logLogic("加载上线通知");
                if (info.contains("onlineY_")) {
                    String[] data = info.split("_");
                    int topY = AppUtil.toInt(data[1]);
                    ConversationFragmentManager.showGirlHelloBoy(getView(), topY + iconHeight);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Constants.onChatPage = false;
        LogUtil.logLogic(TAG + "：onResume:" + hasInit);

        initView(getView());

        // Runs on every resume. iconHeight is still 0 here until callbackObj has fired once.
        initEvent(getView());
        loadView();
        if (!hasInit) {
            hasInit = true;
            LogUtil.logLogic(TAG + "初始化加载列表");
            NewConversationTask.getInstance().addTask(null, 3, -1);

        }
    }

    private void loadView() {
    }

    private void initEvent(View view) {
        if (view == null) {
            return;
        }
        ConversationFragmentManager.setMenuClick(view);
        ConversationFragmentManager.openPush(view);
        ConversationFragmentManager.closePushDialog(view);
        ConversationFragmentManager.showGirlHelloBoy(view, iconHeight);
        ConversationFragmentManager.getUserPackageInfo(view);
        ConversationFragmentManager.loadBanner(view);

        AppUtil.updateSayHello(getActivity(), Constants.sayHelloShow);
        AppUtil.showRewardTaskTip(getActivity());

    }


    /**
     * The empty-state tip is updated first, so it still changes even when the adapter cannot be
     * built because the activity is gone or finishing.
     */
    private void loadData(List<IMConversation> list) {
        updateConversationListBg(list);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(1000); //关闭刷新状态
        }
        if (adapter == null) {
            Activity act = getActivity();
            if (act == null || act.isFinishing()) {
                return;
            }
            // The adapter is created only here, with the first list it receives. Later calls only
            // request a redraw.
            initAdapter(act, list);
        }
        try {
            if (adapter != null) {
                LogUtil.logLogic(TAG + "：刷新界面");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAdapter(Activity act, List<IMConversation> list) {
        adapter = new ConversationFraAdapter(act, list, callbackObj);
        adapter.setHasStableIds(true);
        if (recyclerView == null) {//recyclerView 可能为空
            initEvent(getView());
        }
        if (recyclerView != null) {
            // Clears any previous adapter before attaching the new one.
            recyclerView.setAdapter(null);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * @param list 会话列表
     */
    private void updateConversationListBg(List<IMConversation> list) {
        // A null or empty list shows the tip with this page's text. Unlike CloseFriendsFra, the
        // tip views are used without null checks.
        View v = getView();
        if (v == null) {
            return;
        }
        LinearLayout lin = v.findViewById(com.evmerel.bdsxl.R.id.close_text_tiplin);
        if (list == null || list.size() <= 0) {
            TextView closeText = v.findViewById(com.evmerel.bdsxl.R.id.close_text_tip);
            closeText.setText("暂无聊天消息，快去和心仪的TA聊天吧");
            ImageView cimg = v.findViewById(com.evmerel.bdsxl.R.id.close_img_null);
            cimg.setImageResource(R.mipmap.chat_textbg);
            lin.setVisibility(View.VISIBLE);
        } else {
            lin.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread for every posted String. Only "chat_accost" refreshes the
     * greeting-helper unread count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataaccost(String msg) {//更新搭讪助手未读数
        LogUtil.d(TAG + "更新搭讪助手未读数拉");
        if (msg.equals("chat_accost")) {
            ConversationFragmentManager.updateHelloUnread(getView());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting this makes the next onResume queue the initial load again.
        hasInit = false;
        LogUtil.logLogic(TAG + "现在加载的会话列表刷新：conversationFra onDestroy");

        LogUtil.logLogic(TAG + "回收资源啊：conversationFra");
        if (adapter != null) {
            adapter = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (callbackConversation != null) {
            callbackConversation = null;
        }

        EventBus.getDefault().unregister(this);
    }
}
