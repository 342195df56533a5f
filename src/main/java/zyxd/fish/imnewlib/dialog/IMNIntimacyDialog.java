/*
 * Shows a bottom, full-width dialog about intimacy with the current chat partner. show() builds
 * and displays the dialog first and only then looks up its views. It reads the shared chat-page
 * info from IMNChatBaseDataSource and, when present, fills the two avatars, the intimacy text and
 * the progress bar weights. Any exception during this is printed and swallowed, so a missing view
 * leaves the dialog partly filled instead of crashing.
 */
package zyxd.fish.imnewlib.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.dialog.AlertDialog;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.utils.GlideUtil;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;

public class IMNIntimacyDialog implements IntimacyDialogImpl {

    private final static String TAG = "IMNIntimacyDialog_";

    private static IMNIntimacyDialog ourInstance = null;

    private IMNIntimacyDialog() {
    }

    /**
     * The single instance holds no state, so every show() call builds a fresh dialog.
     */
    public static IMNIntimacyDialog getInstance() {
        if (ourInstance == null) {
            synchronized (IMNIntimacyDialog.class) {
                ourInstance = new IMNIntimacyDialog();
            }
        }
        return ourInstance;
    }

    @Override
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.chat_page_initmacy_dialog)
                .setCancelable(true)
                .fullWidth()
                .fromBottom(true)
                .create();
        try {
            // Views are looked up after show(), which inflates the content.
            dialog.show();

            setClickOutDismissListener(dialog);

            impageinfo chatPageBaseInfo = IMNChatBaseDataSource.getChatPageBaseInfo();

            if (chatPageBaseInfo != null) {
                loadIcon(activity, dialog, chatPageBaseInfo);

                loadCurrentIntimacy(dialog, chatPageBaseInfo);

                loadCurrentLevelProgress(dialog, chatPageBaseInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setClickOutDismissListener(AlertDialog dialog) {
        // A tap anywhere on the root container closes the dialog, which acts as the click-outside
        // behaviour.
        LinearLayout intimacyParent = dialog.findViewById(R.id.intimacyParent);
        intimacyParent.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public void loadIcon(Activity activity, AlertDialog dialog, impageinfo chatPageBaseInfo) {
        ImageView icon = dialog.findViewById(R.id.chatIntimacyLargeIcon);
        ImageView intimacySmallIcon = dialog.findViewById(R.id.chatIntimacySmallIcon);
        // The large icon is the logged-in user's cached avatar, and the small one comes from the
        // chat info's getZ() value.
        GlideUtil.loadRound(activity, icon, CacheData.INSTANCE.getMAvatar());
        GlideUtil.loadRound(activity, intimacySmallIcon, chatPageBaseInfo.getZ());
    }

    @Override
    public void loadCurrentIntimacy(AlertDialog dialog, impageinfo chatPageBaseInfo) {
        TextView chatIntimacyCount = dialog.findViewById(R.id.chatIntimacyCount);
        // A literal "0°C" is appended after the value, so a getR() of 5 displays as "亲密度达50°C".
        chatIntimacyCount.setText("亲密度达" + chatPageBaseInfo.getR() + "0°C");
    }

    @Override
    public void loadCurrentLevel(AlertDialog dialog, impageinfo chatPageBaseInfo) {

    }

    @Override
    public void loadNextLevel(AlertDialog dialog, impageinfo chatPageBaseInfo) {

    }

    @Override
    public void loadCurrentLevelProgress(AlertDialog dialog, impageinfo chatPageBaseInfo) {
        LinearLayout chatIntimacyProgressEmpty = dialog.findViewById(R.id.chatIntimacyProgressEmpty);
        LinearLayout chatIntimacyProgressIntimacy = dialog.findViewById(R.id.chatIntimacyProgressIntimacy);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chatIntimacyProgressEmpty.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) chatIntimacyProgressIntimacy.getLayoutParams();
        // The weights are fixed at 1% and 99% whatever the chat info holds; they are set on the
        // existing LayoutParams objects.
        params1.weight = 0.01f;
        params2.weight = 0.99f;
    }
}
