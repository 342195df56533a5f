/*
 * Chat page for one peer, whose id, name and icon come from the launching Intent. The peer id is
 * used to start static data sources for messages and peer info. The message source reports through
 * refreshCallback, whose type picks a first load, a jump to the bottom or an in-place redraw. Each
 * update is posted to a handler before it touches the RecyclerView. lastDataSize keeps the list
 * size from the previous update, so a pull-to-refresh can insert older messages above the current
 * ones without jumping away. Peer info is refreshed on every resume through updateBaseCallback,
 * and backOut releases the static managers, clears the fields and drops the views.
 */
package zyxd.fish.imnewlib.chatpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.eventbus.EventCallTips;
import com.callenia.baselibrary.eventbus.EventReceiveGift;
import com.callenia.baselibrary.manager.GiftAnimation;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.imnewlib.IMBaseActivity;
import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderManager;
import zyxd.fish.imnewlib.manager.IMAlbumManager;
import zyxd.fish.imnewlib.chatpage.record.IMChatPageRecordViewManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgAgent;
import zyxd.fish.imnewlib.manager.IMChatPageKeyboardManager;
import zyxd.fish.imnewlib.manager.IMReceiverNewMsgManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLinearLayoutManager;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNChatActivity extends IMBaseActivity {

    private String chatUserId, chatUserName, chatUserIcon;
    private final String TAG = "聊天页面_";
    private IMNChatMsgAdapter chatMsgAdapter;
    private int lastDataSize; // 上一次数据大小
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private boolean isOnRefresh; // 是否下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears static base info left by an earlier chat page before this one loads its own.
        IMNChatBaseDataSource.recycle();
        setContentView(R.layout.chat_page_layout);
        // This is the only registration. Unregistering happens in backOut, or in onDestroy if still registered.
        EventBus.getDefault().register(this);
        initView();
        initValue();
        // Runs after initValue so the peer fields read from the Intent are already set rather than
        // null.
        IMNChatEventAgent.init(IMNChatActivity.this,
                chatUserId, chatUserName, chatUserIcon, keyboardCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Global flag set here and cleared only in backOut, not in onPause.
        Constants.isOnChatActivity = true;
        // receiverGift reacts only while this is true.
        isOnFront = true;
        IMNRequestAgent.onResume();
        IMChatPageRecordViewManager.reset();
        IMNRequestAgent.chatPageOnResume(this);
        // Base info is fetched again on every resume; updateBaseCallback stores it and rebuilds
        // the page's info widgets.
        IMNChatBaseDataSource.update(updateBaseCallback);
        // backOut makes the matching call with a null view and "0".
        IMNRequestAgent.bannerScreen(findViewById(R.id.screenScroll), "1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnFront = false;
        IMNRequestAgent.onPause();
        // Voice playback and any recording in progress stop whenever the page leaves the
        // foreground.
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        IMChatPageRecordViewManager.cancel(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void initValue() {
        Intent intent = getIntent();
        if (null != intent) {
            chatUserId = intent.getStringExtra("chatUserId");
            chatUserName = intent.getStringExtra("chatUserName");
            chatUserIcon = intent.getStringExtra("chatUserIcon");
            IMNLog.e(TAG + "chatUserId= " + chatUserId + "--chatUserName= " + chatUserName);
            // Data loading starts only when AppUtils.toLong gives a non-zero value for the id;
            // otherwise no data source is started here and no adapter gets created from it.
            if (AppUtils.toLong(chatUserId) != 0) {
                IMNLog.e(TAG + "初始化加载数据");
                IMNSendMsgAgent.init();
                IMNChatMsgDataSource.init(chatUserId, refreshCallback);
                IMNChatBaseDataSource.init(chatUserId, updateBaseCallback);
            }
        }
    }

    private void initView() {
        // Cleared so the first loadData builds a fresh adapter for the current list.
        chatMsgAdapter = null;
        IMNChatEventAgent.initEmotion(this);

        // 软键盘监听
        IMChatPageKeyboardManager.removeKeyboardListener(this);
        IMChatPageKeyboardManager.addKeyboardListener(this, keyboardCallback);

        recyclerView = findViewById(R.id.chatPageRecycle);
        refreshLayout = findViewById(R.id.chatPageRefresh);
        // The list stays without an adapter until the first loadData sets one.
        recyclerView.setAdapter(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // 关闭条目变化动画
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // With no animator at all, inserts from pull-to-refresh and full redraws also appear
        // without animation.
        recyclerView.setItemAnimator(null);
        //设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(new IMNLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 设置底部的高度
        refreshLayout.setFooterHeight(0f);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Consumed by the next type-0 load, which then keeps the position instead of jumping
            // to the bottom.
            isOnRefresh = true;
            IMNLog.e(TAG + "下拉刷新历史消息");
            // The header closes after 300 ms whether or not the older messages have arrived yet.
            refreshlayout.finishRefresh(300);
            // The result comes back through refreshCallback, which posts the actual list update.
            IMNChatMsgDataSource.load(refreshCallback);
        });
    }

    // 加载数据
    private void loadData(boolean isScrollTo) {
        List<V2TIMMessage> list = IMNChatMsgDataSource.getDataList();
        IMNLog.e(TAG + "更新消息，size:" + list.size());
        // The adapter is built only once; resetInitView first restores the views if backOut had
        // nulled them.
        if (chatMsgAdapter == null) {
            resetInitView();
            chatMsgAdapter = new IMNChatMsgAdapter(this, list);
            recyclerView.setAdapter(chatMsgAdapter);
        }
        // Type 1 always jumps to the bottom. Type 0 keeps the position only if a pull-to-refresh
        // is pending, and otherwise also jumps to the bottom. lastDataSize is refreshed on every
        // path.
        if (isScrollTo) {
            lastDataSize = list.size();
            updateToBottom(list);
        } else {
            if (isOnRefresh) {
                isOnRefresh = false;
                updatePosition(list);
            } else {
                lastDataSize = list.size();
                updateToBottom(list);
            }
        }
    }

    private int msgType;
    /**
     * The latest type is kept in a field, and each posted Runnable carries the type it was
     * posted with, so callbacks 0 then 2 run loadData(false) and then update().
     */
    private CallbackInt refreshCallback = type -> {
        /**
         * 0.初始化更新
         * 1.滚动到底部更新
         * 2.保持原来位置，刷新界面，没有新消息
         */
        msgType = type;
        IMNLog.e(TAG + "更新消息:" + msgType);
        final int postedType = type;
        // Holds only the latest Runnable; earlier ones were already posted and still run.
        this.updateUiTask = new Runnable() {
            @Override
            public void run() {
                if (postedType == 0) {
                    loadData(false);
                }
                if (postedType == 1) {
                    loadData(true);
                }
                if (postedType == 2) {
                    update();
                }
            }
        };
        // Posting defers the UI work to ZyBaseAgent.HANDLER instead of running it inside the data
        // source's callback.
        ZyBaseAgent.HANDLER.post(this.updateUiTask);
    };

    private Runnable updateUiTask;

    // 更新页面
    private void update() {
        try {
            IMNLog.e(TAG + "刷新界面");
            // If no adapter exists yet, the resulting exception is caught and printed, so the call
            // does nothing.
            chatMsgAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新到最底部
    private void updateToBottom(List<V2TIMMessage> list) {
        try {
            IMNLog.e(TAG + "刷新消息到底部");
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
                // Skipped on an empty list, where size minus one would be -1.
                if (recyclerView != null && list.size() > 0) {
                    recyclerView.scrollToPosition(list.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下拉刷新历史消息
    private void updatePosition(List<V2TIMMessage> list) {
        try {
            IMNLog.e(TAG + "下拉刷新消息");
            // Example: lastDataSize 20 and 35 messages now gives 15 inserted at positions 0 to 14.
            // toPosition 14 is the newest of the older batch, just above the former first message,
            // which now sits at 15.
            int newSize = list.size() - lastDataSize;
            int toPosition = list.size() - lastDataSize - 1;
            // Updated before notifying so the next pull-to-refresh measures only the messages it
            // adds.
            lastDataSize = list.size();
            if (chatMsgAdapter != null && recyclerView != null) {
                chatMsgAdapter.notifyItemRangeInserted(0, newSize);
                recyclerView.scrollToPosition(toPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetInitView() {
        // Only true after backOut has nulled the views; initView finds them again and re-adds the
        // keyboard listener.
        if (recyclerView == null || refreshLayout == null) {
            initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns early even when the result is RESULT_OK.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // 选择图片
            if (requestCode == IMAlbumManager.REQUEST_CODE) {
                // Only the album request code is handled; other results are ignored.
                IMNChatEventAgent.sendImageMessage(IMNChatActivity.this, chatUserId, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConversation(EventCallTips event) {
        IMNRequestAgent.callTipsRequestInfo(this);
    }

    private boolean isOnFront;

    private CallbackInt keyboardCallback = type -> {
        // 软键盘状态变化，回滚到最底部
        IMNLog.e(TAG + "软键盘变化，回滚消息到底部");
        updateToBottom(IMNChatMsgDataSource.getDataList());
        // Every keyboard change scrolls to the bottom first, including the -1 that then leaves the
        // page.
        if (type == -1) {
            // 退出页面
            backOut();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverGift(EventReceiveGift event) {
        // 收到礼物跟新消息列表
        if (isOnFront && TextUtils.equals(event.getUserId(), chatUserId)) {
            // Calling onResume directly repeats the resume refresh, including the base info fetch,
            // without a lifecycle change.
            onResume();
            // An empty gift path still refreshes the page but shows no SVGA animation.
            if (!TextUtils.isEmpty(event.getGiftPath())) {
                SVGAImageView giftAnimation = findViewById(R.id.chatPageGiftAnimation);
                GiftAnimation.showGiftAnimation(giftAnimation, event.getGiftPath());
            }
        }
    }

    // 更新基本信息
    IMRequestBack updateBaseCallback = (infoBean, msg, code, resultType) -> {
        IMNLog.e(TAG + "更新基本信息:");
        // Only code 0 with a non-null bean is stored; any other result is just logged.
        if (code == 0) {
            if (null != infoBean) {
                IMNChatBaseDataSource.setChatPageBaseInfo((impageinfo) infoBean);
                IMNChatBaseDataSource.loadBase(this);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then the teardown. By onDestroy, isRegistered is false,
        // so it skips its own unregister.
        backOut();
    }

    private void backOut() {
        IMNLog.e(TAG + "退出聊天详情页");
        //设置聊天页状态
        Constants.isOnChatActivity = false;
        // 停止语音播放
        IMNChatPlayVoiceManager.onDestroy();
        // 注销
        EventBus.getDefault().unregister(this);
        // 设置全部已读
        IMNRequestAgent.setMessageAllRead(chatUserId);
        IMNRequestAgent.bannerScreen(null, "0");
        IMNChatBaseDataSource.recycle();
        IMNChatEventAgent.resetInfo();
        IMNChatMsgDataSource.recycle();
        IMNChatHolderManager.recycle();
        IMChatPageKeyboardManager.removeKeyboardListener(this);
        // Detaches this page from new-message updates so none arrive after teardown.
        IMReceiverNewMsgManager.getInstance().setUpdateChatListener(null);
        if (null != chatMsgAdapter) {
            chatMsgAdapter.notifyDataSetChanged();
            chatMsgAdapter = null;
        }
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (null != refreshLayout) {
            refreshLayout = null;
        }
        // With the id cleared, receiverGift no longer matches any incoming event to this page.
        chatUserId = "";
        chatUserIcon = "";
        chatUserName = "";
        isOnFront = false;
        isOnRefresh = false;
        // The home page opens only when AppUtils.isFromNotify reports that the Intent came from a
        // notification.
        if (AppUtils.isFromNotify(getIntent())) {
            IMNRequestAgent.startHome(this);
        }
    }
}
