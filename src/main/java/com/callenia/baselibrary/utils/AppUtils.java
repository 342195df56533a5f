/*
 * Stateless helpers apart from two statics: the click-gate time shared by updateViewTime and
 * resetUpdateViewTime, and a stored system-message list. Config values persist in one
 * SharedPreferences file reached through config(), which falls back to the application when no
 * context is given; user values are read from CacheData. getVoiceDuration works on a new thread
 * and posts its answer to the main handler. The page-start overloads all end in the Intent
 * overload, which logs instead of throwing when a start fails.
 */
package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callenia.baselibrary.bean.GiftInfoBean;
import com.callenia.baselibrary.bean.SystemMsg;
import com.callenia.baselibrary.callback.Callback;
import com.callenia.baselibrary.callback.CallbackInt;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;

/**
 * Small helpers used across the app: the cached server config, the user, numbers, screen sizes,
 * text styles and page starts.
 */
public class AppUtils {
    /**
     * Preference file shared by every cache/get config pair below, each using its own fixed key.
     */
    private static final String CONFIG_PREFS = "base_config";
    /** Intent extra set on intents that come from a notification. */
    public static final String EXTRA_FROM_NOTIFY = "fromNotify";

    /**
     * Time of the last true answer from updateViewTime; 0 means no gate is active, so the next
     * call passes.
     */
    private static long lastUpdateViewTime;
    private static List<SystemMsg> systemMsgList;

    // ---------------- cached server config ----------------

    private static SharedPreferences config(Context context) {
        // A null context falls back to the application, so callers without an activity can still
        // use the config; if the application is unknown too, getSharedPreferences is called on
        // null and throws NullPointerException.
        Context c = context != null ? context : ZyBaseAgent.getApplication();
        return c.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    public static void cacheBaseUrl(Context context, String url) {
        config(context).edit().putString("base_url", url).apply();
    }

    public static String getBaseUrl(Context context) {
        // null until cacheBaseUrl has stored a value.
        return config(context).getString("base_url", null);
    }

    /** The server type from the config answer; -1 while unknown. */
    public static void cacheCheckIos(Context context, int type) {
        config(context).edit().putInt("check_ios", type).apply();
    }

    public static int getCheckIos(Context context) {
        // The -1 default lets callers tell a type that was never cached from any stored value.
        return config(context).getInt("check_ios", -1);
    }

    public static void cachePkgGender(Context context, int gender) {
        config(context).edit().putInt("pkg_gender", gender).apply();
    }

    public static void cacheProtect(Context context, String url) {
        config(context).edit().putString("protect_url", url).apply();
    }

    public static void cacheUserService(Context context, String url) {
        config(context).edit().putString("user_service_url", url).apply();
    }

    public static void cacheChargeProtect(Context context, String url) {
        config(context).edit().putString("charge_protect_url", url).apply();
    }

    // ---------------- the user ----------------

    public static long getUserId() {
        return CacheData.INSTANCE.getMUserId();
    }

    public static String getUserIdStr() {
        return String.valueOf(getUserId());
    }

    /** 0 female, 1 male. */
    public static int getMyGender() {
        return CacheData.INSTANCE.getMSex();
    }

    // ---------------- numbers and text ----------------

    public static int toInt(String s) {
        // Tries an integer, then a decimal truncated toward zero, then 0: "42" → 42, " 3.9 " → 3,
        // "-2.5" → -2, "1e12" → 2147483647 (the cast clamps), "abc" or empty → 0.
        if (TextUtils.isEmpty(s)) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int getInt(String s) {
        return toInt(s);
    }

    /**
     * Unlike toInt there is no decimal fallback, so "3.5" gives 0.
     */
    public static long toLong(String s) {
        if (TextUtils.isEmpty(s)) return 0L;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Returns an empty array for null; otherwise String.split rules apply, so regex characters
     * such as "|" need escaping and trailing empty pieces are dropped.
     */
    public static String[] split(String s, String regex) {
        if (s == null) return new String[0];
        return s.split(regex);
    }

    /** The first maxLength characters of a name, with "..." when it was longer. */
    public static String splitDate(String s, int maxLength) {
        // For example ("abcdefgh", 4) gives "abcd..."; a negative maxLength makes substring throw.
        if (s == null) return "";
        if (s.length() <= maxLength) return s;
        return s.substring(0, maxLength) + "...";
    }

    public static String getEditText(EditText editText) {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    public static String getStringByTv(TextView textView) {
        return textView == null ? "" : textView.getText().toString().trim();
    }

    /** The value under key in a JSON object text, or "" when there is none. */
    public static String getJsonValue(String json, String key) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) return "";
        try {
            // optString turns non-string values into text, so {"n":5} with key "n" gives "5";
            // malformed JSON gives "".
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static GiftInfoBean parseGift(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            // A new Gson per call; empty input or malformed text gives null, and the parse failure
            // is logged.
            return new Gson().fromJson(json, GiftInfoBean.class);
        } catch (Exception e) {
            LogUtil.d("parseGift failed: " + e);
            return null;
        }
    }

    /** A server path made absolute against the file server; full URLs and local files are kept. */
    public static String getCompletePath(String path) {
        if (TextUtils.isEmpty(path)) return "";
        // Returned unchanged: http and https URLs, absolute paths, file: and content: URIs.
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("/")
                || path.startsWith("file:") || path.startsWith("content:")) {
            return path;
        }
        // A leading "files/" is stripped first so it is not doubled: "files/a.jpg" and "a.jpg"
        // both become baseUrl() + "files/a.jpg".
        String relative = path.startsWith("files/") ? path.substring("files/".length()) : path;
        return RetrofitHelper.INSTANCE.baseUrl() + "files/" + relative;
    }

    /** Base64 (no line breaks) of a file's bytes; "" when it cannot be read. */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) return "";
        File file = new File(path);
        if (!file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length and filled in a loop because one read may
            // return fewer bytes; if the file turns out shorter, only the off bytes actually read
            // are encoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.d("imageToBase64 failed: " + e);
            return "";
        }
    }

    /** The local file of each picked medium: compressed, cut, sandbox copy, real path or path. */
    public static List<String> getPhotoLocalPath(List<LocalMedia> list) {
        List<String> paths = new ArrayList<>();
        if (list == null) return paths;
        for (LocalMedia media : list) {
            if (media == null) continue;
            String path;
            // Order of preference: the compressed file (only when flagged compressed), then the
            // cropped file, then getAndroidQToPath, then the real path, then the raw path; media
            // with no usable path are skipped.
            if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
                path = media.getCompressPath();
            } else if (!TextUtils.isEmpty(media.getCutPath())) {
                path = media.getCutPath();
            } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                path = media.getAndroidQToPath();
            } else if (!TextUtils.isEmpty(media.getRealPath())) {
                path = media.getRealPath();
            } else {
                path = media.getPath();
            }
            if (!TextUtils.isEmpty(path)) paths.add(path);
        }
        return paths;
    }

    /** The app's own folder on external storage (internal files when there is none). */
    public static String getPublicPath(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

    /** Whole seconds of an audio file, handed over on the main thread (0 when unknown). */
    public static void getVoiceDuration(String path, CallbackInt callback) {
        // Extraction can block, so it runs on a new thread; a non-null callback is posted to the
        // main handler even on failure, with 0.
        new Thread(() -> {
            int seconds = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long millis = toLong(ms);
                // Rounds up to whole seconds: 1000 ms gives 1, 1001 ms gives 2, and missing
                // metadata (toLong gives 0) gives 0.
                seconds = (int) ((millis + 999) / 1000);
            } catch (Exception e) {
                LogUtil.d("getVoiceDuration failed: " + e);
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            final int result = seconds;
            if (callback != null) ZyBaseAgent.HANDLER.post(() -> callback.onBack(result));
        }).start();
    }

    public static void setSystemMsgList(List<SystemMsg> list) {
        systemMsgList = list;
    }

    // ---------------- screen ----------------

    public static int dip2px(float dp) {
        // Uses the system display density, not a context's; adding 0.5 rounds to nearest, so 10 dp
        // at density 2.75 is 27.5 + 0.5 → 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Reads the platform's status_bar_height dimension; if it is missing or 0, 24 dp is used
        // instead.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return height > 0 ? height : dip2px(24);
    }

    /** Top of the content area: status bar plus any title bar above it. */
    public static int getTitleBarHeight(Activity activity) {
        Window window = activity.getWindow();
        View content = window.findViewById(Window.ID_ANDROID_CONTENT);
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        int top = content != null ? content.getTop() : 0;
        // Takes the larger of the content view's top and the visible frame's top, so whichever
        // source reports the offset wins.
        return Math.max(top, frame.top);
    }

    public static DisplayMetrics myPx(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        LogUtil.d("screen " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density);
        return dm;
    }

    /** Draws the activity under a transparent status bar. */
    public static void setTransBg(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        // Turns off translucent mode and lets the window draw the bar background, which
        // setStatusBarColor needs in order to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark status-bar icons are available from API 23 on; older versions keep light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    // ---------------- views ----------------

    public static void loadImage(Context context, int resId, ImageView iv) {
        if (context == null || iv == null) return;
        Glide.with(context).load(resId).into(iv);
    }

    public static void loadImage(Context context, String url, ImageView iv) {
        GlideUtil.loadIv(context, iv, url);
    }

    /** Takes the view out of its parent, then calls back. */
    public static void removeView(Activity activity, View view, Callback callback) {
        // Only a ViewGroup parent can remove the view; the callback runs either way.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (callback != null) callback.callback();
    }

    /** Makes the view unclickable for the given milliseconds, against double taps. */
    public static void setViewClickableTime(View view, long millis) {
        if (view == null) return;
        // Both flags go off now and come back on from the main handler; with millis 500 the view
        // works again half a second later.
        view.setClickable(false);
        view.setEnabled(false);
        ZyBaseAgent.HANDLER.postDelayed(() -> {
            view.setEnabled(true);
            view.setClickable(true);
        }, millis);
    }

    /** True when at least millis have passed since the last true answer (a click gate). */
    public static boolean updateViewTime(long millis) {
        long now = System.currentTimeMillis();
        // The first call, or the first after a reset, always passes. With millis 1000, calls at t,
        // t+400 and t+1100 answer true, false, true, because only a true answer moves the stored
        // time.
        if (lastUpdateViewTime == 0 || now - lastUpdateViewTime >= millis) {
            lastUpdateViewTime = now;
            return true;
        }
        return false;
    }

    public static void resetUpdateViewTime() {
        lastUpdateViewTime = 0;
    }

    /** Colours the first occurrence of part inside text. */
    public static void setSpecialTextColor(TextView tv, String text, String part, String color) {
        if (tv == null) return;
        if (text == null) text = "";
        // Only the first match is coloured; an empty part or no match sets plain text. color must
        // parse with Color.parseColor, such as "#FF0000", or an IllegalArgumentException is
        // thrown.
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start < 0) {
            tv.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + part.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    /** The VIP name style: an orange gradient. */
    public static void setTextViewStyles(TextView tv) {
        setTextViewStyles(tv, "#FF8A00", "#FFC600", "#FF8A00");
    }

    public static void setTextViewStyles(TextView tv, String start, String middle, String end) {
        if (tv == null) return;
        // The gradient spans the text width measured now; empty text measures 0, which is raised
        // to 1 so the gradient still has a span.
        float width = tv.getPaint().measureText(tv.getText().toString());
        if (width <= 0) width = 1;
        tv.getPaint().setShader(new LinearGradient(0, 0, width, 0,
                new int[]{Color.parseColor(start), Color.parseColor(middle), Color.parseColor(end)},
                null, Shader.TileMode.CLAMP));
        tv.invalidate();
    }

    /** The SVIP name style: a pink to blue gradient. */
    public static void setTextViewStylesSVip(TextView tv) {
        setTextViewStyles(tv, "#FF4AE1", "#9C5BFF", "#5B7CFF");
    }

    public static void setTextViewStylesWhite(TextView tv) {
        setPlainColor(tv, Color.WHITE);
    }

    public static void setTextViewStylesBlack(TextView tv) {
        setPlainColor(tv, Color.parseColor("#333333"));
    }

    private static void setPlainColor(TextView tv, int color) {
        if (tv == null) return;
        // Clears any gradient shader first, because a paint shader overrides the text colour.
        tv.getPaint().setShader(null);
        tv.setTextColor(color);
        tv.invalidate();
    }

    // ---------------- toasts ----------------

    public static void toast(String msg) {
        ToastUtil.showToast(msg);
    }

    /** A toast only in debuggable builds. */
    public static void showTestToast(String msg) {
        LogUtil.d("test toast: " + msg);
        Context app = ZyBaseAgent.getApplication();
        // The debuggable flag is read at run time from the installed app, so only debuggable
        // builds show the toast, while every build logs it.
        if (app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ToastUtil.showToast(msg);
        }
    }

    /** While in a video call: says so and returns true. */
    public static boolean showVideoCallingToast() {
        // A true result means the toast was already shown.
        if (Constants.videoCalling) {
            ToastUtil.showToast("正在通话中，请稍后重试");
            return true;
        }
        return false;
    }

    // ---------------- page starts ----------------

    public static boolean isFromNotify(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_NOTIFY, false);
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        if (activity == null) return;
        startActivity(activity, new Intent(activity, cls), finish);
    }

    /** Starts cls with each map entry as an extra. */
    public static void startActivity(Activity activity, Class<?> cls, Map<String, Object> extras, boolean finish) {
        if (activity == null) return;
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                Object v = e.getValue();
                // Each value is put with the most specific type it matches; Integer, Long, Boolean
                // and String are tested before Serializable because they are Serializable too.
                // Other non-null values go as toString() text, and null values are dropped.
                if (v instanceof Integer) intent.putExtra(e.getKey(), (Integer) v);
                else if (v instanceof Long) intent.putExtra(e.getKey(), (Long) v);
                else if (v instanceof Boolean) intent.putExtra(e.getKey(), (Boolean) v);
                else if (v instanceof String) intent.putExtra(e.getKey(), (String) v);
                else if (v instanceof Serializable) intent.putExtra(e.getKey(), (Serializable) v);
                else if (v != null) intent.putExtra(e.getKey(), v.toString());
            }
        }
        startActivity(activity, intent, finish);
    }

    public static void startActivity(Activity activity, Intent intent, boolean finish) {
        if (activity == null || intent == null) return;
        // A failed start, such as an undeclared activity, is logged, and the current page is then
        // not finished.
        try {
            activity.startActivity(intent);
            if (finish) activity.finish();
        } catch (Exception e) {
            LogUtil.e("startActivity failed: " + e);
        }
    }
}
