/*
 * Splash ad that decodes the ad image from external storage and counts down on the shared
 * main-thread handler. Each tick lowers left, updates the skip label and schedules the next tick,
 * and leaves when left reaches zero. The countdown, skip and picture taps all leave through
 * toLogin. The leaving flag lets toLogin act only once: it cancels the pending tick, opens the
 * login page and, if a jump url is given, the web page.
 */
package zyxd.fish.live.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.web.MyWebActivity;

/**
 * Splash ad: shows the downloaded <ext>/yidui_splash/advertise.jpg for a few seconds, then the
 * login page. "Skip" leaves at once; a tap on the picture opens its jump page over the login page.
 */
public class AdvertiseActivity extends MyBaseActivity2 {

    private static final int SHOW_SECONDS = 3;
    /**
     * Starts at 3. The tick after one second shows "跳过 2", and the tick at three seconds brings
     * left to 0 and leaves.
     */
    private int left = SHOW_SECONDS;
    /**
     * The timer, the skip button and the picture can all trigger an exit; this flag lets only the
     * first one open pages.
     */
    private boolean leaving = false;
    private TextView skip;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                toLogin(null);
                return;
            }
            skip.setText("跳过 " + left);
            ZyBaseAgent.HANDLER.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        ImageView image = findViewById(R.id.advertiseImage);
        skip = findViewById(R.id.advertiseSkip);
        String path = Environment.getExternalStorageDirectory() + "/yidui_splash/advertise.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile gives null for a missing or undecodable file. The page then leaves at once
        // and never starts the countdown.
        if (bitmap == null) {
            toLogin(null);
            return;
        }
        image.setImageBitmap(bitmap);
        skip.setText("跳过 " + left);
        skip.setOnClickListener(v -> toLogin(null));
        image.setOnClickListener(v -> {
            String jump = CacheData.INSTANCE.getAdvertiseJumpUrl();
            // With no jump url, a tap on the picture does nothing and the countdown goes on.
            if (!TextUtils.isEmpty(jump)) {
                toLogin(jump);
            }
        });
        ZyBaseAgent.HANDLER.postDelayed(tick, 1000);
    }

    private void toLogin(String jumpUrl) {
        if (leaving) return;
        leaving = true;
        ZyBaseAgent.HANDLER.removeCallbacks(tick);
        // The login page is started before the web page so the web page ends up on top of it.
        LoginManger.startActivity(this, 9, true);
        if (jumpUrl != null) {
            MyWebActivity.start(this, jumpUrl, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued tick so it cannot touch the views after the page is gone.
        ZyBaseAgent.HANDLER.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back waits for the ad like the launch page does.
    }
}
