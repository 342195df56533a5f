/*
 * Shows the current user's profile page. It inflates the layout and has the MineFraManager
 * singleton fill in the id, name and avatar, plus copy-id and pull-to-refresh behaviour. On every
 * resume it fetches the user info again, refreshes the say-hello state and consumes the shared
 * Constants.dailyTask flag.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.callenia.baselibrary.utils.Constants;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.HomePageTabManager;
import zyxd.fish.live.manager.MineFraManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * 四期 我的 页面处理
 *
 */
public class MineFragment4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout parameters are not
        // resolved against the container.
        return inflater.inflate(R.layout.ui_four_mine_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Each step gets the same inflated view, and the manager looks up its widgets inside it.
     */
    private void initView(View v) {
        //ID
        MineFraManager.getInstance().loadUserId(v);
        //名字
        MineFraManager.getInstance().loadName(v, null);
        //复制ID
        MineFraManager.getInstance().copyUserId(getActivity(), v);
        //加载头像
        MineFraManager.getInstance().loadIcon(getActivity(), v, null);
        //刷新
        MineFraManager.getInstance().initRefreshLayout(getActivity(), v);
    }

    @Override
    public void onResume() {
        super.onResume();
        //拉取用户信息
        MineFraManager.getInstance().getUserInfo(getActivity(), getView());
        AppUtil.updateSayHello(getActivity(), Constants.sayHelloShow);
        // The flag is cleared before the update, so tab 3 is redrawn only once each time some
        // other code sets dailyTask.
        if (Constants.dailyTask) {
            Constants.dailyTask = false;
            HomePageTabManager.updateTabView(getActivity(), 3);
        }
    }
}
