package zyxd.fish.live.manager;

import android.app.Activity;
import android.widget.CheckBox;

import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.view.YuJDialog;

/**
 * Small dialogs of the call page.
 */
public class MyDialogManager {

    /**
     * Reminds that gifts cost coins. "Send" goes on (callback), with "don't remind again" ticked
     * the reminder stops (CacheData.forbidSendGift); "cancel" just closes.
     */
    public static void forbidGift(Callback callback) {
        Activity activity = ZyBaseAgent.getActivity();
        if (activity == null || activity.isFinishing()) return;
        YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_forbid_gift);
        dialog.setOnClick(R.id.forbid_gift_cancel, v -> dialog.dismiss());
        dialog.setOnClick(R.id.forbid_gift_sure, v -> {
            CheckBox check = (CheckBox) dialog.getItemView(R.id.forbid_gift_check);
            if (check != null && check.isChecked()) CacheData.INSTANCE.setForbidSendGift(true);
            dialog.dismiss();
            if (callback != null) callback.onCallback();
        });
        dialog.show();
    }
}
