package zyxd.fish.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Drives the app on Robolectric as a phone would: launches activities, follows the ones started, taps, types. */
public class AppDriver {
    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<String> external = new ArrayList<>();
    private long clock = System.currentTimeMillis();

    public AppDriver() {
        server = StandInServer.start();
        System.setProperty("app.baseUrl", server.baseUrl());
        freshEventBus();
    }

    /**
     * A new run starts as a new process would: the pages of earlier tests (never destroyed) stay registered with
     * the default EventBus, so a fresh default instance is made for this one; the click debounce of an earlier
     * test (on a clock that Robolectric resets) starts empty again; so do the home tabs (an earlier test's would
     * open the lists before this run's tab answer, which then holds their first request back).
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
            f = com.callenia.baselibrary.utils.AppUtils.class.getDeclaredField("lastUpdateViewTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
            zyxd.fish.live.manager.HomeAgentManager.recycle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Launches the manifest's launcher activity. */
    public Activity launch() {
        Intent i = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(i);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle(50);
        return top();
    }

    /** Runs a service the app started, as the system would: created, then given the intent. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer the WeChat app sends to one of the app's wxapi entry pages (WXEntryActivity, WXPayEntryActivity). */
    public Intent weChatAnswer(String page, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle b = new android.os.Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent i = new Intent().setClassName(app().getPackageName(), "com.evmerel.bdsxl.wxapi." + page);
        i.putExtras(b);
        i.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        i.putExtra("_mmessage_content", content);
        i.putExtra("_mmessage_sdkVersion", sdk);
        i.putExtra("_mmessage_appPackage", "com.tencent.mm");
        i.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        return i;
    }

    /** From the app's start: the login page, phone login with the SMS code the stand-in server made, Home. */
    public Activity loginByPhone(String phone) {
        launch();
        settle(500);
        tap("手机号登录");
        type("uiFourInputNumber", phone);
        tap("uiFourSendCode");
        until(() -> server.smsCode(phone) != null);
        type("uiFourInputCode", server.smsCode(phone));
        tap("uiFourLogin");
        if (!until(() -> top() != null && top().getClass().getSimpleName().equals("HomeActivity"))) {
            throw new IllegalStateException("login did not reach Home: " + describe());
        }
        settle(500);
        return top();
    }

    /**
     * Runs the main looper for about ms of real time (network replies arrive on other threads); the
     * looper's clock goes along with it, so delayed tasks come due as they would on a phone.
     */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, now - clock)));
            clock = now;
            follow();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            settle(20);
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    private void follow() {
        Intent next;
        // Robolectric hands the started activities back newest first: they are opened in the order started
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) started.add(0, next);
        for (Intent i : started) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(app().getPackageName())) {
                if (!reorder(i)) start(i);
            } else {
                external.add(i.getAction() + " " + i.getData());
            }
        }
        while ((next = shadowOf(app()).getNextStartedService()) != null) startService(next);
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
                if (i == stack.size() && !stack.isEmpty()) {
                    ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                    back.restart().start().resume();
                }
            }
        }
    }

    /** FLAG_ACTIVITY_REORDER_TO_FRONT: an open page of that class comes to the front instead of a new one. */
    private boolean reorder(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) == 0) return false;
        for (ActivityController<? extends Activity> c : stack) {
            if (!c.get().getClass().getName().equals(intent.getComponent().getClassName()) || c.get().isFinishing()) continue;
            if (c != stack.get(stack.size() - 1)) {
                stack.get(stack.size() - 1).pause().stop();
                stack.remove(c);
                stack.add(c);
                c.newIntent(intent).restart().start().resume();
            }
            return true;
        }
        return false;
    }

    /**
     * Closes the app as the system would: destroys the activities still open, newest first, so
     * their listeners (EventBus, IM) do not live on into the next test.
     */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                Activity a = stack.get(i).get();
                if (!a.isDestroyed()) {
                    a.finish();
                    stack.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                System.out.println("AppDriver.close: " + e);
            }
        }
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A visible view by id name, else by its text. */
    public View find(String key) {
        View r = root();
        int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
        View v = id == 0 ? null : r.findViewById(id);
        if (v == null && id != 0 && r != top().getWindow().getDecorView()) v = top().findViewById(id);
        if (v == null) v = byText(r, key);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; v == null && i >= 0; i--) {
            if (shown.get(i).isShowing()) v = byText(shown.get(i).getWindow().getDecorView(), key);
        }
        if (v == null && r != top().getWindow().getDecorView()) v = byText(top().getWindow().getDecorView(), key);
        if (v == null) throw new IllegalStateException("no view '" + key + "' in " + describe());
        return v;
    }

    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public void tap(String key) {
        View v = find(key);
        View clickable = v;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        (clickable.hasOnClickListeners() ? clickable : v).performClick();
        settle(200);
    }

    public void type(String key, String text) {
        ((EditText) find(key)).setText(text);
        settle(50);
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.cancel();
        else top().onBackPressed();
        settle(200);
    }

    /** The current activity, the texts on screen and the latest toast. */
    public String describe() {
        StringBuilder sb = new StringBuilder(top() == null ? "(none)" : top().getClass().getSimpleName()).append(":");
        texts(top().getWindow().getDecorView(), sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append(" | dialog:");
            texts(d.getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null) sb.append(" | toast: ").append(ShadowToast.getTextOfLatestToast());
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" [").append(((TextView) v).getText()).append("]");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    public void screenshot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream o = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Posts a JSON body to an endpoint of the stand-in server, as the app's requests do, and returns its JSON answer. */
    public String api(String endpoint, String json) {
        return new String(http("POST", endpoint, json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /** Stores the bytes under files/{key} on the stand-in server, as an upload does. */
    public void putFile(String key, byte[] data) {
        if (http("PUT", "files/" + key, data) == null) throw new IllegalStateException("upload refused: " + key);
    }

    /** A plain 40 x 40 PNG picture of one colour. */
    public static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bytes the stand-in server keeps under files/{key}, or null when it has none. */
    public byte[] file(String key) {
        return http("GET", "files/" + key, null);
    }

    private byte[] http(String method, String path, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body);
                }
            }
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags a finger vertically over a view (by id name or text) from fromY to toY, in the view's pixels. */
    public void drag(String key, float fromY, float toY) {
        float x = find(key).getWidth() / 2f;
        drag(key, x, fromY, x, toY);
    }

    /** Drags a finger over a view (by id name or text) from (fromX, fromY) to (toX, toY), in the view's pixels. */
    public void drag(String key, float fromX, float fromY, float toX, float toY) {
        View v = find(key);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5, y = fromY + (toY - fromY) * i / 5;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        settle(200);
    }

    /**
     * Answers the picture picker on top as a user picking these files would: the picker closes and the page that
     * opened it gets PictureSelector's result for requestCode.
     */
    public void pick(int requestCode, LocalMedia... media) {
        if (!top().getClass().getName().startsWith("com.luck.picture")) {
            throw new IllegalStateException("no picker open: " + describe());
        }
        top().finish();
        settle(50);
        shadowOf(top()).callOnActivityResult(requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        settle(200);
    }
}
