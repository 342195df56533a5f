/*
 * Looks up a single user by numeric id. search validates the input, hides the keyboard and
 * requests the user's info. A PersonaRespond answer fills the result row and records foundId. Any
 * other answer, or a failure, shows the empty view and resets foundId. A tap on the result opens
 * the user's page only while foundId is non-zero.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

/**
 * Find a user by id: the match is shown as a row that opens the user's page.
 */
public class SearchActivity extends MyBaseActivity {

    /**
     * 0 means no result is shown; it is set only from a successful answer and cleared in
     * showNotFound.
     */
    private long foundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initTitle("搜索");
        findViewById(R.id.searchButton).setOnClickListener(v -> search());
        findViewById(R.id.searchResult).setOnClickListener(v -> {
            // Taps before any successful search, or after a not-found result, do nothing.
            if (foundId != 0) MFGT.INSTANCE.gotoUserInfoActivity(this, foundId);
        });
    }

    private void search() {
        EditText input = findViewById(R.id.searchInput);
        // Any input that toLong turns into 0 or less is rejected with a toast before a request is
        // made.
        long id = AppUtils.toLong(input.getText().toString().trim());
        if (id <= 0) {
            AppUtil.showToast(this, "请输入正确的用户ID");
            return;
        }
        AppUtil.hideSoftInput(this, input);
        RequestManager.requestUserInfo(id, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // The answer can arrive after the page has started closing, so the view updates
                // are skipped.
                if (isFinishing()) return;
                // A success whose data is not a PersonaRespond is shown as not found.
                if (data instanceof PersonaRespond) {
                    PersonaRespond user = (PersonaRespond) data;
                    // The id stored is the one searched for, not a value read from the answer.
                    foundId = id;
                    GlideUtil.loadRoundIv(SearchActivity.this, (ImageView) findViewById(R.id.searchResultIcon), AppUtils.getCompletePath(user.getL()));
                    ((TextView) findViewById(R.id.searchResultName)).setText(user.getA());
                    ((TextView) findViewById(R.id.searchResultId)).setText("ID：" + id);
                    findViewById(R.id.searchResult).setVisibility(View.VISIBLE);
                    findViewById(R.id.searchEmpty).setVisibility(View.GONE);
                } else {
                    showNotFound();
                }
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                super.onFail(msg, code, flag);
                // A failure is shown the same way as no match, unless the page is closing.
                if (!isFinishing()) showNotFound();
            }
        });
    }

    private void showNotFound() {
        foundId = 0;
        findViewById(R.id.searchResult).setVisibility(View.GONE);
        findViewById(R.id.searchEmpty).setVisibility(View.VISIBLE);
    }
}
