/*
 * A base activity that wraps every subclass layout inside a shared frame with a network-offline
 * banner. It draws that frame behind a transparent status bar with dark status-bar icons. Through
 * the lifecycle it registers the page with PageManager and ZyBaseAgent. Between onCreate and
 * onDestroy it is subscribed to EventBus, and networkChange shows or hides the banner as
 * connectivity events arrive. Subclasses can override reconnectWork to act when the network
 * returns.
 */
package zyxd.fish.live.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.NetWorkUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.event.NetworkChangeEvent;
import zyxd.fish.live.utils.AppUtil;

public class BasePage extends AppCompatActivity {
    // 网络未连接时的提示
    private TextView networkBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加网络监听事件
        EventBus.getDefault().register(this);

        // 添加Activity到堆栈
        PageManager.onCreate(this);

        // 添加Activity到缓存
        ZyBaseAgent.cacheActivity(this);
    }

    /**
     * Every subclass call lands here: the base layout is always set first, and the requested
     * layout is inflated into baseContentView rather than replacing the whole window.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_page_layout);
        FrameLayout rootLayout = findViewById(R.id.root_layout);

        LogUtil.logLogic("设置全屏展示");
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        rootLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        FrameLayout baseContentView = findViewById(R.id.baseContentView);
        networkBg = findViewById(R.id.networkTips);

        boolean networkConnected = NetWorkUtil.Companion.isNetworkConnected(this);
        // The banner is set from the current connection state before the subclass content is
        // inflated, so a page opened offline shows it at once.
        checkNetwork(networkConnected);
        View.inflate(this, layoutResID, baseContentView);
        // On API 23 and up this replaces the decor view's flags with a light status bar plus
        // fullscreen layout. It must run after the base layout exists.
        setAndroidNativeLightStatusBar(this);
    }

    /**
     * 设置内容布局的顶部边距为状态栏高度
     */
    public void setMarginTopBar() {
        // Content is drawn behind the status bar, so subclasses call this to push their content
        // below it by the bar's height.
        int statusBarHeight = AppUtil.getStatusBarHeight(this);
        FrameLayout baseContentView = findViewById(R.id.baseContentView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) baseContentView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
    }

    // 把状态栏的字体设置成黑色
    private static void setAndroidNativeLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decor.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Empty hook; networkChange calls it only on a connected event, before the banner is hidden.
     */
    public void reconnectWork() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 添加Activity到堆栈
        PageManager.onResume(this);

        // 添加Activity到缓存
        ZyBaseAgent.cacheActivity(this);

        // 恢复接听页面
        AppUtil.restartAnswerActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放网络监听服务
        EventBus.getDefault().unregister(this);
    }

    /**
     * 网络状态变化判断事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkChange(NetworkChangeEvent networkChangeEvent) {
        LogUtil.logLogic("网路变化了哟：" + networkChangeEvent.isConnected());
        if (networkChangeEvent.isConnected()) {
            reconnectWork();
        }
        checkNetwork(networkChangeEvent.isConnected());
    }

    /**
     * 根据网络状态显示或隐藏网络提示
     */
    private void checkNetwork(boolean networkConnected) {
        // networkBg is null when an event arrives before setContentView, so the view is looked up
        // again. If the layout has no banner, the call does nothing.
        if (networkBg == null) {
            networkBg = findViewById(R.id.networkTips);
            if (networkBg == null) {
                return;
            }
        }
        if (networkConnected) {
            networkBg.setVisibility(View.GONE);
        } else {
            networkBg.setVisibility(View.VISIBLE);
        }
    }
}
