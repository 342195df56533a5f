/*
 * Shows a non-cancelable picture dialog whose image comes from cached activity URLs, using a copy
 * on external storage when the cached dialog URL equals the download URL. The dialog has a close
 * button, a jump button that opens the cached link in the in-app web page, and a "don't remind"
 * toggle. The toggle stores the current time or 0 in CacheData and swaps its icon. One shared
 * instance holds the toggle state isCheck, which is reset each time a dialog is built.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import java.io.File;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;

public class FestivalManager {
    private static final String TAG = "_FestivalManager_";
    private static FestivalManager manager;
    /**
     * State of the "don't remind" toggle; reset to false whenever a new dialog is built, so each
     * dialog starts unchecked.
     */
    private boolean isCheck;

    /**
     * Double-checked creation of the single shared instance.
     */
    public static FestivalManager getInstance() {
        if (manager == null) {
            synchronized (FestivalManager.class) {
                if (manager == null) {
                    manager = new FestivalManager();
                }
            }
        }
        return manager;
    }

    public synchronized void show(Activity activity) {
        // Skips a null or finishing Activity so that no dialog is attached to a closing window.
        if (null != activity && !activity.isFinishing()) {
            synchronized (FestivalManager.class) {
                showDialog(activity);
            }
        }
    }

    private synchronized void showDialog(final Activity activity) {
        isCheck = false;
        // picUrl starts empty, so the dialog URL is taken first and the download URL only when the
        // dialog URL is empty.
        String picUrl = "",
                dialogPicUrl = CacheData.INSTANCE.getActDialogPicUrl(),
                serverUrl = CacheData.INSTANCE.getActDownloadPictureUrl();
        if (TextUtils.isEmpty(picUrl)) {
            if (!TextUtils.isEmpty(dialogPicUrl)) {
                picUrl = dialogPicUrl;
            }
            if (TextUtils.isEmpty(picUrl) && !TextUtils.isEmpty(serverUrl)) {
                picUrl = serverUrl;
            }
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        if (sdcardDir != null) {
            String filePath = sdcardDir.toString() + "/yidui_splash/homeactivity.jpg";
            File file = new File(filePath);
            if (file.exists() && !TextUtils.isEmpty(dialogPicUrl)) {
                // The local file replaces the network URL only when it exists and both cached URLs
                // are non-empty and equal.
                if (dialogPicUrl.equals(serverUrl)) {
                    LogUtil.d(TAG + "节日活动加载本地背景图");
                    picUrl = filePath;
                }
            }
        }
        // When no source URL or file is found, no dialog is shown.
        if (!TextUtils.isEmpty(picUrl)) {
            loadDialogView(activity, picUrl);
        }
    }

    private void loadDialogView(final Activity activity, String picUrl) {
        final YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_activity_qixi_view, R.style.theme_dialog2);
        // Back press cannot close it; only the close and jump buttons dismiss it.
        dialog.setCancelable(false);
        View view = dialog.getItemView(R.id.activity_dialog_img);
        if (null != view) {
            ImageView iv_click_icon = (ImageView) view;
            GlideUtil.loadIv(activity, iv_click_icon, picUrl, -1);
        }
        dialog.setOnClick(R.id.activity_dialog_close, v -> {
            // 用户行为上报
            AppUtil.trackEvent(activity, "click_ActiveBox_CloseBT");
            dismiss(dialog);
        });

        //跳转链接
        dialog.setOnClick(R.id.ac_dialog_click, v -> {
            // The dialog closes even when gotoFestivalPage returns early for an empty link.
            gotoFestivalPage(activity);
            dismiss(dialog);
        });
        // The toggle updates state and icon without closing the dialog.
        dialog.setOnClick(R.id.no_logger_txt, v -> notRemind(activity, dialog));

        dialog.show();
    }

    private void gotoFestivalPage(Activity activity) {
        String url = CacheData.INSTANCE.getActDialogPicJumpUrl();
        LogUtil.d("活动弹框跳转链接：" + url);
        // An empty link skips both the event and the page jump.
        if (TextUtils.isEmpty(url)) return;
        // 用户行为上报
        AppUtil.trackEvent(activity, "click_ActiveBoxBT");
        // 直接跳转webview打开该地址
        AppUtil.jumpToMyWebPage(activity, url, "活动", false);
    }


    /**
     * 不再提醒
     */
    private void notRemind(Activity activity, YuJDialog dialog) {
        View view = dialog.getItemView(R.id.no_logger_txt);
        TextView tvNo = (view != null) ? (TextView) view : null;
        Drawable drawableLeft;
        // Checked stores System.currentTimeMillis(), unchecked stores 0L; the event is recorded
        // only when checking.
        if (isCheck) {
            isCheck = false;
            CacheData.INSTANCE.setActivityQiXiValue(0L);
            drawableLeft = activity.getResources().getDrawable(R.mipmap.no_logger_pop_chose_normal);
        } else {
            isCheck = true;
            CacheData.INSTANCE.setActivityQiXiValue(System.currentTimeMillis());
            drawableLeft = activity.getResources().getDrawable(R.mipmap.no_logger_pop_chose);
            // 用户行为上报
            AppUtil.trackEvent(activity, "click_ActiveBox_NoLongerPopUp");
        }
        if (null != tvNo && null != drawableLeft) {
            tvNo.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }
    }

    private void dismiss(YuJDialog dialog) {
        if (null != dialog) {
            // Exceptions from onDismiss are printed and not passed on, so a failing dismiss does
            // not break the click handler.
            try {
                dialog.onDismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
