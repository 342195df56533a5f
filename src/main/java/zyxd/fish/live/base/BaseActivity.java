package zyxd.fish.live.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the plain pages: sets the layout from attachLayoutRes(), then runs initData(),
 * initView() and start(). A page with @Subscribe methods is registered with EventBus while it
 * lives; pages without any are left out (EventBus refuses them).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The loading dialog, made in onCreate. */
    protected Dialog dialog;

    private boolean eventBusRegistered;

    protected abstract int attachLayoutRes();

    public abstract void initView();

    public abstract void initData();

    public abstract void start();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        dialog = createLoadingDialog();
        registerEventBus();
        initData();
        initView();
        start();
    }

    private Dialog createLoadingDialog() {
        Dialog d = new Dialog(this);
        d.setContentView(new ProgressBar(this));
        d.setCancelable(false);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return d;
    }

    private void registerEventBus() {
        if (EventBus.getDefault().isRegistered(this)) return;
        try {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        } catch (EventBusException e) {
            // No @Subscribe method in this page: nothing to receive.
            eventBusRegistered = false;
        }
    }

    public void showLoadingDialog() {
        if (dialog != null && !isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        hideLoadingDialog();
        super.onDestroy();
    }
}
