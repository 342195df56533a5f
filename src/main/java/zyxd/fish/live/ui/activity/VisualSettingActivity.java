/*
 * Edits the two per-minute call prices. onCreate fills the fields from the profile fetched from
 * the server. save checks both numbers and sends them together, closing the page once the server
 * accepts. Until the profile arrives, the fields keep whatever the layout gives them.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.VideoConfig;
import com.callenia.baselibrary.utils.AppUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Call prices: the coins per minute others pay for a video call and for a voice call with me.
 * Shows the current prices of my profile (m video, n voice) and saves new ones.
 */
public class VisualSettingActivity extends MyBaseActivity {

    /**
     * The bound is inclusive and 0 is allowed, so prices run from 0 to 10000 coins.
     */
    private static final int MAX_PRICE = 10000;
    private EditText videoEt, voiceEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_setting);
        initTitle("价格设置");
        videoEt = findViewById(R.id.visualVideoPrice);
        voiceEt = findViewById(R.id.visualVoicePrice);
        findViewById(R.id.visualSave).setOnClickListener(v -> save());
        RequestManager.requestUserInfo(CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // The answer is ignored when the page is closing or when it is not a profile.
                if (isFinishing() || !(data instanceof PersonaRespond)) return;
                PersonaRespond me = (PersonaRespond) data;
                videoEt.setText(String.valueOf(me.getM()));
                voiceEt.setText(String.valueOf(me.getN()));
            }
        });
    }

    private void save() {
        // Each field is trimmed before AppUtils.toInt, so whitespace around the number is dropped.
        int video = AppUtils.toInt(videoEt.getText().toString().trim());
        int voice = AppUtils.toInt(voiceEt.getText().toString().trim());
        // Either price out of range rejects both. For example, video 10001 with voice 50 shows the
        // toast and sends nothing.
        if (video < 0 || voice < 0 || video > MAX_PRICE || voice > MAX_PRICE) {
            AppUtil.showToast(this, "价格需在0到" + MAX_PRICE + "金币之间");
            return;
        }
        // Both prices go with my id in one request. On failure the server's message is shown and
        // the page stays open for another try.
        RequestManager.setVisualConfig(this, new VideoConfig(CacheData.INSTANCE.getMUserId(), video, voice), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                AppUtil.showToast(VisualSettingActivity.this, "设置成功");
                finish();
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                AppUtil.showToast(VisualSettingActivity.this, msg);
            }
        });
    }
}
