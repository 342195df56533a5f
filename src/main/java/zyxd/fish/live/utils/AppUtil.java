package zyxd.fish.live.utils;

import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.request.RequestBack;
import com.callenia.baselibrary.bean.HtmlInfo;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.imlib.call.CallAgent;
import zyxd.fish.live.ui.activity.AnswerActivity;
import zyxd.fish.live.ui.activity.CallActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Function;

import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackString;
import zyxd.fish.live.callback.EventCallback;
import zyxd.fish.live.callback.EventType;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.verifyHomeEvent;
import zyxd.fish.live.http.RetrofitHelper;

/**
 * App-wide helpers: session values, paths of stored files, page starts, small view and text jobs.
 * The pages and agents that sit above this helper (the home page, the call pages and agent, the
 * chat agent) are reached by class name, so that this low-level helper does not depend on them.
 */
public class AppUtil {
    private static final String TAG = "AppUtil_";

    /** Most records the accost helper keeps. */
    private static final int ACCOST_KEEP = 50;

    /** Hands back a file (null on failure). */
    public interface FileCallback {
        void onBack(File file);
    }

    // ===== session =====

    public static long getUserId() {
        return CacheData.INSTANCE.getMUserId();
    }

    /** The user's gender: 0 female, 1 male. */
    public static long getUserGender() {
        return CacheData.INSTANCE.getMSex();
    }

    public static Context getContext() {
        return ZyBaseAgent.getApplication();
    }

    // ===== analytics (logged only: no analytics service in the project) =====

    public static void trackEvent(Context context, String eventName) {
        LogUtil.d("埋点事件：" + eventName);
    }

    // ===== numbers and texts =====

    public static int dip2px(Context context, float dp) {
        Context c = context != null ? context : getContext();
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The number in the text, 0 when it is not one. */
    public static int toInt(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    /** The trimmed text of the field, "" for none. */
    public static String getEditText(EditText editText) {
        if (editText == null || editText.getText() == null) return "";
        return editText.getText().toString().trim();
    }

    /** Days in the month (1-12) of the year. */
    public static int getMonthMaxDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, Math.max(0, month - 1));
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Copies the text to the clipboard and says so. */
    public static void copyData(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.showToast(context, "复制成功");
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * The remark the user gave this person, else the nickname; handed to back.onBack.
     */
    public static void getRemarkName(long userId, String nickName, CallBackObj back) {
        if (back == null) return;
        IMNAppUtil.getRemarkName(userId, nickName, back::onBack);
    }

    // ===== views =====

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The id of the view id resource with this name (0 when there is none). */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }

    public static boolean isActivityRunning(Context context) {
        if (!(context instanceof Activity)) return false;
        Activity a = (Activity) context;
        return !a.isFinishing() && !a.isDestroyed();
    }

    /**
     * Sets up the shared top bar of a page (layout page_title_bar: pageTitleBack, pageTitleText):
     * the title, and the back button which reports TOP_VIEW_BACK to callback.
     * With finishOnBack the page also closes on back.
     *
     * @param backIcon an image for the back button, 0 keeps the layout's
     */
    public static void initBackView(Activity activity, String title, int backIcon, boolean finishOnBack, EventCallback callback) {
        if (activity == null) return;
        TextView titleView = activity.findViewById(R.id.pageTitleText);
        if (titleView != null) {
            titleView.setText(title == null ? "" : title);
        }
        View back = activity.findViewById(R.id.pageTitleBack);
        if (back == null) return;
        if (backIcon != 0 && back instanceof ImageView) {
            ((ImageView) back).setImageResource(backIcon);
        }
        back.setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(EventType.TOP_VIEW_BACK);
            }
            if (finishOnBack) {
                activity.finish();
            }
        });
    }

    /**
     * Name style by membership: 2 SVIP (gold gradient), 1 VIP (red gradient), 0 plain (dark).
     *
     * @param level the callers' style level of the name (5 everywhere); the style follows vipType
     */
    public static void setVipNickName(TextView textView, int vipType, int level) {
        setVipNickName(textView, vipType, level, "#FF333333");
    }

    /**
     * As above; plainColor is the text colour of a plain name.
     */
    public static void setVipNickName(TextView textView, int vipType, int level, String plainColor) {
        if (textView == null) return;
        if (vipType == 2 || vipType == 1) {
            int start = vipType == 2 ? Color.parseColor("#FFFFC23B") : Color.parseColor("#FFFF4F7B");
            int end = vipType == 2 ? Color.parseColor("#FFFF8A00") : Color.parseColor("#FFFF2D2D");
            float width = textView.getPaint().measureText(String.valueOf(textView.getText()));
            textView.getPaint().setShader(new LinearGradient(0, 0, Math.max(1f, width), 0, start, end, Shader.TileMode.CLAMP));
            textView.setTextColor(start);
        } else {
            textView.getPaint().setShader(null);
            int color;
            try {
                color = Color.parseColor(plainColor);
            } catch (Exception e) {
                color = Color.parseColor("#FF333333");
            }
            textView.setTextColor(color);
        }
        textView.invalidate();
    }

    /** The page tags of the gift panel: 1 shows the tag, 0 hides it. */
    public static void setGiftTagStatus(int status, ImageView tag) {
        if (tag == null) return;
        tag.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps the page out of screenshots and screen recordings (its videos and photos are the
     * users' own).
     */
    public static void forbidVideoPage(Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    // ===== stored files =====

    /**
     * The URL of a stored file: full URLs and local paths as they are, a file key of the backend
     * store (e.g. "dynamic/img/7_1.png") under the resource address from the config
     * (CacheData.mOssPath) or else under {baseUrl}files/.
     */
    public static String getUrlPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) return "";
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("/")
                || path.startsWith("file:") || path.startsWith("content:")) {
            return path;
        }
        String base = CacheData.INSTANCE.getMOssPath();
        if (TextUtils.isEmpty(base)) {
            base = RetrofitHelper.INSTANCE.baseUrl() + "files/";
        }
        if (!base.endsWith("/")) base = base + "/";
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The URL of a picture of a user's album. The album keeps bare file names, stored under
     * "album/{uid}_{name}" (see RequestUploadImage); keys and URLs are taken as they are.
     */
    public static String getAlbumUrlPath(Context context, String url, long userId) {
        if (isBareName(url)) {
            return getUrlPath(context, "album/" + userId + "_" + url);
        }
        return getUrlPath(context, url);
    }

    private static boolean isBareName(String path) {
        return !TextUtils.isEmpty(path) && !path.contains("/") && !path.contains(":");
    }

    /** The local files picked in the picture picker (compressed copy where there is one). */
    public static List<String> getPhotoLocalPath(List<LocalMedia> list) {
        List<String> paths = new ArrayList<>();
        if (list == null) return paths;
        for (LocalMedia m : list) {
            if (m == null) continue;
            String p;
            if (m.isCompressed() && !TextUtils.isEmpty(m.getCompressPath())) {
                p = m.getCompressPath();
            } else if (!TextUtils.isEmpty(m.getAndroidQToPath())) {
                p = m.getAndroidQToPath();
            } else if (!TextUtils.isEmpty(m.getRealPath())) {
                p = m.getRealPath();
            } else {
                p = m.getPath();
            }
            paths.add(p);
        }
        return paths;
    }

    /**
     * Scales the picture down to at most 1280 px on its long side and saves it as JPEG in the
     * cache; back gets the new file, or null when the picture cannot be read. Works off the main
     * thread and answers on it.
     */
    public static void compressImage(Activity activity, String path, FileCallback back) {
        Context c = activity != null ? activity.getApplicationContext() : getContext();
        new Thread(() -> {
            File out = null;
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                int sample = 1;
                while (Math.max(o.outWidth, o.outHeight) / sample > 1280) sample *= 2;
                o.inJustDecodeBounds = false;
                o.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(path, o);
                if (bitmap != null) {
                    File dir = new File(c.getCacheDir(), "compress");
                    if (dir.exists() || dir.mkdirs()) {
                        File f = new File(dir, System.currentTimeMillis() + ".jpg");
                        try (FileOutputStream fos = new FileOutputStream(f)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        }
                        out = f;
                    }
                    bitmap.recycle();
                }
            } catch (Exception e) {
                LogUtil.d(TAG + "压缩图片失败：" + e.getMessage());
            }
            File result = out;
            ZyBaseAgent.HANDLER.post(() -> {
                if (back != null) back.onBack(result);
            });
        }, "compress").start();
    }

    /** The first frame of a local video, null when it cannot be read. */
    public static Bitmap getVideoFirstFrame(String path) {
        if (TextUtils.isEmpty(path)) return null;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Saves the bitmap as {cache}/{name}_{time}.jpg; back gets its path, "" on failure. */
    public static void saveBitmap(Activity activity, Bitmap bitmap, String name, CallbackString back) {
        String result = "";
        try {
            Context c = activity != null ? activity : getContext();
            File f = new File(c.getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(f)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                    result = f.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG + "保存图片失败：" + e.getMessage());
        }
        if (back != null) back.onCallback(result);
    }

    // ===== picture viewer =====

    /**
     * Opens the picture viewer at position over the pictures: URLs, file keys, or bare names of
     * the user's own album.
     */
    public static void openAlbum(Activity activity, List<String> urls, int position) {
        if (activity == null || urls == null || urls.isEmpty()) return;
        List<LocalMedia> medias = new ArrayList<>();
        for (String url : urls) {
            LocalMedia item = new LocalMedia();
            item.setPath(getAlbumUrlPath(activity, url, getUserId()));
            medias.add(item);
        }
        int pos = Math.max(0, Math.min(position, medias.size() - 1));
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(pos, medias);
    }

    /** openAlbum on the page in front. */
    public static void openPhoto(List<String> urls, int position) {
        openAlbum(ZyBaseAgent.getActivity(), urls, position);
    }

    // ===== web pages (opened in the phone's browser) =====

    public static void jumpToMyWebPage(Activity activity, String url, String title, boolean noScreenshots) {
        openLinkByDefault(activity, url, title);
    }

    /** The page that explains the high-quality member service (no screenshots there). */
    public static void jumpToMyWebViewNoScreenshots(Activity activity) {
        openServerPage(activity, CacheData.INSTANCE.getQualityGoddessUrl(), HtmlInfo::getQualityGoddessUrl, "页面暂不可用", url -> {
            CacheData.INSTANCE.setQualityGoddessUrl(url);
            jumpToMyWebPage(activity, url, "", true);
        });
    }

    /** The real-person verification page: url, else the one the backend gave (authUrl). */
    public static void gotoMyRealPersonVerifyWebView(Activity activity, String url) {
        String target = TextUtils.isEmpty(url) ? CacheData.INSTANCE.getAuthUrl() : url;
        openServerPage(activity, target, HtmlInfo::getAuthUrl, "认证页面暂不可用", page -> {
            if (TextUtils.isEmpty(url)) CacheData.INSTANCE.setAuthUrl(page);
            jumpToMyWebPage(activity, page, "实名认证", true);
        });
    }

    /** The customer service / help page (helpCenterUrl), asked of the server the first time. */
    public static void startCustomerWeb(Activity activity) {
        openServerPage(activity, CacheData.INSTANCE.getHelpCenterUrl(), HtmlInfo::getHelpCenter, "客服暂不可用", url -> {
            CacheData.INSTANCE.setHelpCenterUrl(url);
            jumpToMyWebPage(activity, url, "客服", false);
        });
    }

    /**
     * Opens the page at url; without one, asks the server (getHtmlUrl) for the addresses of its
     * pages and opens the one page picks, or toasts unavailable when it gives none.
     */
    static void openServerPage(Activity activity, String url, Function<HtmlInfo, String> page, String unavailable, CallbackString open) {
        if (!TextUtils.isEmpty(url)) {
            open.onCallback(url);
            return;
        }
        RequestManager.getHtmlUrl(activity, CacheData.INSTANCE.getMUserId(), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                String answer = data instanceof HtmlInfo ? page.apply((HtmlInfo) data) : null;
                if (TextUtils.isEmpty(answer)) {
                    ToastUtil.showToast(unavailable);
                    return;
                }
                open.onCallback(answer);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                ToastUtil.showToast(unavailable);
            }
        });
    }

    /** Opens the link in the phone's default browser. */
    public static void openLinkByDefault(Activity activity, String url, String title) {
        if (TextUtils.isEmpty(url)) return;
        Activity a = activity != null ? activity : ZyBaseAgent.getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            if (a != null) {
                a.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.d(TAG + "打开链接失败：" + url);
            ToastUtil.showToast("无法打开链接");
        }
    }

    // ===== pages =====

    private static void startPage(Activity activity, Class<?> page) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, page));
    }

    /** Opens the home page, handing on the extras of intent (a notification's chat target). */
    public static void startHomeActivity(Activity activity, Intent intent) {
        Intent home = new Intent(activity, HomeActivity.class);
        if (intent != null && intent.getExtras() != null) {
            home.putExtras(intent.getExtras());
        }
        activity.startActivity(home);
    }

    private static void startChat(Activity activity, String userId, String name, String avatar) {
        IMNAgent.startChatActivity(activity, userId, name, avatar);
    }

    /** Opens the chat named by the extras chatUserId / chatUserName / chatUserIcon of intent. */
    public static void startChatActivity(Activity activity, Intent intent) {
        if (intent == null) return;
        String userId = intent.getStringExtra("chatUserId");
        if (TextUtils.isEmpty(userId)) return;
        startChat(activity, userId, intent.getStringExtra("chatUserName"), intent.getStringExtra("chatUserIcon"));
    }

    /** Opens the chat with the user (the IM account is the user id) from the page in front. */
    public static void startChatActivity(long userId, String userName) {
        startChat(ZyBaseAgent.getActivity(), String.valueOf(userId), userName, "");
    }

    /** Back to the callee's page of the running call. */
    public static void startAnswerActivity(Activity activity) {
        startPage(activity, AnswerActivity.class);
    }

    /** Back to the caller's page of the running call. */
    public static void startCallActivity(Activity activity) {
        startPage(activity, CallActivity.class);
    }

    /** Brings back the page of a call still going on when its page is not open. */
    public static void restartAnswerActivity(Activity activity) {
        if (Constants.hasOpenCallActivity) return;
        CallAgent.restartAnswer();
    }

    // ===== home page state =====

    /** A blank user entry; the home lists carry their banner row in one of these. */
    public static OnlineUserInfo getEmptyOnlineUserInfo() {
        return new OnlineUserInfo();
    }

    /** The home page: activity itself when it is the home page, else the cached one. */
    private static HomeActivity home(Activity activity) {
        if (activity instanceof HomeActivity) return (HomeActivity) activity;
        Activity h = ZyBaseAgent.getHomeActivity();
        return h instanceof HomeActivity ? (HomeActivity) h : null;
    }

    /** Whether the one-tap hello is offered; the home page updates its button. */
    public static void updateSayHello(Activity activity, boolean show) {
        Constants.sayHelloShow = show;
        HomeActivity home = home(activity);
        if (home != null) home.updateSayHello(show);
    }

    /**
     * Whether the real-person verification prompt is due (from the backend); turning on asks the
     * home page to show it.
     */
    public static void updateIsVerifyGirl(Activity activity, boolean show) {
        boolean before = CacheData.INSTANCE.getShowVerifyGirlDialog();
        CacheData.INSTANCE.setShowVerifyGirlDialog(show);
        if (show && !before) {
            EventBus.getDefault().post(new verifyHomeEvent());
        }
    }

    /** Whether the online-users notice shows on the home page. */
    public static void updateOnlineNotifyGirl(Activity activity, boolean show) {
        CacheData.INSTANCE.setShowHomeOnlineNotify(show);
        HomeActivity home = home(activity);
        if (home != null) home.showOnlineNotify(show);
    }

    /** Shows the daily task reward tip of the home page. */
    public static void showRewardTaskTip(Activity activity) {
        HomeActivity home = home(activity);
        if (home != null) home.showRewardTaskTip(false, false);
    }

    /**
     * Keeps the accost helper's records (CacheData.accost_msg, JSON entries each followed by ",")
     * to the newest 50.
     */
    public static void getAccostAide50Data() {
        String msg = CacheData.INSTANCE.getAccost_msg();
        if (TextUtils.isEmpty(msg)) return;
        String body = msg.trim();
        if (body.endsWith(",")) body = body.substring(0, body.length() - 1);
        try {
            JsonArray all = JsonParser.parseString("[" + body + "]").getAsJsonArray();
            if (all.size() <= ACCOST_KEEP) return;
            StringBuilder sb = new StringBuilder();
            for (int i = all.size() - ACCOST_KEEP; i < all.size(); i++) {
                sb.append(all.get(i).toString()).append(',');
            }
            CacheData.INSTANCE.setAccost_msg(sb.toString());
            CacheData.INSTANCE.setAccost_num(Math.min(CacheData.INSTANCE.getAccost_num(), ACCOST_KEEP));
        } catch (Exception e) {
            LogUtil.d(TAG + "搭讪助手数据无法读取，清空");
            CacheData.INSTANCE.setAccost_msg("");
        }
    }

    /**
     * The home activity advert (the festival dialog) of a female user: the first home banner of
     * the list, shown once per app start unless the user muted it today ("不再提醒").
     */
    public static void updateIsShowAdvertiseWoman(Activity activity, bannerList list) {
        updateAdvertise(activity, list, "女");
    }

    /** As updateIsShowAdvertiseWoman, for a male user. */
    public static void updateIsShowAdvertiseMan(Activity activity, bannerList list) {
        updateAdvertise(activity, list, "男");
    }

    private static void updateAdvertise(Activity activity, bannerList list, String who) {
        banner first = null;
        if (list != null && list.getF() != null && !list.getF().isEmpty()) {
            first = list.getF().get(0);
        }
        if (first == null || TextUtils.isEmpty(first.getImg())) {
            LogUtil.d(TAG + who + "用户活动弹框：无");
            CacheData.INSTANCE.setActDialogPicUrl("");
            CacheData.INSTANCE.setActDialogPicJumpUrl("");
            CacheData.INSTANCE.setActivityQiXiShow(false);
            return;
        }
        CacheData.INSTANCE.setActDialogPicUrl(getUrlPath(activity, first.getImg()));
        CacheData.INSTANCE.setActDialogPicJumpUrl(first.getUrl() == null ? "" : first.getUrl());
        long muted = CacheData.INSTANCE.getActivityQiXiValue();
        boolean show = muted == 0 || !isSameDay(muted, System.currentTimeMillis());
        CacheData.INSTANCE.setActivityQiXiShow(show);
        LogUtil.d(TAG + who + "用户活动弹框：" + first.getImg() + " 展示:" + show);
        HomeActivity home = home(activity);
        if (show && home != null) home.showActivityQiXiDialog();
    }

    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
