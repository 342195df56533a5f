/*
 * Fills the about page from the intent extras. When a non-zero code and a non-empty url arrive, it
 * shows the update state, the description (hidden when empty) and a button that opens the url in
 * whatever app handles it. Otherwise it reports the installed version as current and hides both
 * the description and the button.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.callenia.baselibrary.utils.SystemUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * About the app: the installed version and, when Settings' version check found one (extras
 * "code" != 0, "desc", "url"), the new version with an update button; plus the agreements.
 */
public class AboutAppActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initTitle("关于我们");
        ((TextView) findViewById(R.id.aboutAppVersion)).setText("当前版本：" + SystemUtil.getAppVer(this));

        Intent intent = getIntent();
        int code = intent.getIntExtra("code", 0);
        String desc = intent.getStringExtra("desc");
        String url = intent.getStringExtra("url");
        TextView state = findViewById(R.id.aboutAppUpdateState);
        TextView descTv = findViewById(R.id.aboutAppUpdateDesc);
        View updateBt = findViewById(R.id.aboutAppUpdateBt);
        // Both conditions are needed: a code without a url leaves nothing to open, so the page
        // falls back to the up-to-date state. Code 2 only changes the wording to mark the update
        // as required.
        if (code != 0 && !TextUtils.isEmpty(url)) {
            state.setText(code == 2 ? "发现新版本（需要更新）" : "发现新版本");
            descTv.setText(desc);
            descTv.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            updateBt.setVisibility(View.VISIBLE);
            updateBt.setOnClickListener(v -> {
                // Opening the url can throw when no app can handle it, so the failure becomes a
                // toast instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    AppUtil.showToast(this, "无法打开下载地址");
                }
            });
        } else {
            state.setText("已是最新版本");
            descTv.setVisibility(View.GONE);
            updateBt.setVisibility(View.GONE);
        }
        findViewById(R.id.aboutAppUserAgreement).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(this, 1));
        findViewById(R.id.aboutAppPrivacy).setOnClickListener(v -> MFGT.INSTANCE.gotoWebAgentActivity(this, 2));
    }
}
