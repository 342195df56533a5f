/*
 * Edits three privacy flags held in Constants. The switches are filled from Constants, and any
 * toggle sends all three values together in one SayHelloInfo through FindPresenter. On success the
 * sent values are copied back into Constants. On failure a toast is shown and the switches are set
 * again from Constants, which undoes the change. The binding flag stops that programmatic
 * re-setting from sending another request.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.callenia.baselibrary.bean.SayHelloInfo;
import com.callenia.baselibrary.utils.Constants;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;

/**
 * Privacy switches: sync greetings, hide my location, hide my wealth/charm level (only once the
 * level allows it). Each switch is sent with the others to the server and kept locally only when
 * the server accepts; 1 means on.
 */
public class PrivateSetActivity extends MyBaseActivity {

    private SwitchCompat helloSwitch, locationSwitch, levelSwitch;
    /**
     * True only while bind() sets the switches from code, so update() calls triggered by it return
     * at once.
     */
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_set);
        initTitle("隐私设置");
        helloSwitch = findViewById(R.id.privateHelloSwitch);
        locationSwitch = findViewById(R.id.privateLocationSwitch);
        levelSwitch = findViewById(R.id.privateLevelSwitch);
        bind();
        helloSwitch.setOnCheckedChangeListener((b, on) -> update());
        locationSwitch.setOnCheckedChangeListener((b, on) -> update());
        levelSwitch.setOnCheckedChangeListener((b, on) -> update());
        // When richCharmLvClick is false the level switch cannot be toggled, and the tip shows the
        // level needed.
        boolean levelAllowed = Constants.richCharmLvClick;
        levelSwitch.setEnabled(levelAllowed);
        View levelTip = findViewById(R.id.privateLevelTip);
        levelTip.setVisibility(levelAllowed ? View.GONE : View.VISIBLE);
        ((android.widget.TextView) levelTip).setText("等级达到" + Constants.richCharmLvClickLv + "级后可开启");
    }

    private void bind() {
        binding = true;
        // 1 means checked; any other stored value leaves the switch off.
        helloSwitch.setChecked(Constants.sayHelloSwitch == 1);
        locationSwitch.setChecked(Constants.locationSwitch == 1);
        levelSwitch.setChecked(Constants.richCharmSwitch == 1);
        binding = false;
    }

    private void update() {
        // Example: a failed request turns the hello switch back from on to off in bind(), its
        // listener calls update(), and this line returns, so no second request goes out.
        if (binding) return;
        // Read into locals so the callback stores exactly the values that were sent, even if the
        // switches change before the answer arrives.
        int hello = helloSwitch.isChecked() ? 1 : 0;
        int location = locationSwitch.isChecked() ? 1 : 0;
        int level = levelSwitch.isChecked() ? 1 : 0;
        // sayHelloAuthSwitch is passed through unchanged from Constants, and the last two fields
        // are left null.
        SayHelloInfo info = new SayHelloInfo(CacheData.INSTANCE.getMUserId(), hello,
                Constants.sayHelloAuthSwitch, location, level, null, null);
        new FindPresenter().updateSayHello(info, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                Constants.sayHelloSwitch = hello;
                Constants.locationSwitch = location;
                Constants.richCharmSwitch = level;
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                AppUtil.showToast(PrivateSetActivity.this, "设置失败，请稍后再试");
                // Restores the last values the server accepted; this works because Constants was
                // not changed on failure.
                bind();
            }
        });
    }
}
