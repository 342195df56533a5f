/*
 * Shows one web page in a WebView with JavaScript and DOM storage on. The address and title come
 * from getPageUrl and getPageTitle, which read the intent extras here and which subclasses
 * override to supply their own. With no address, the empty-state text is shown in place of the
 * WebView. Back steps through the page history before the activity closes, and the WebView is
 * destroyed together with the activity.
 */
package zyxd.fish.live.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.MyBaseActivity;

/**
 * One web page for agreements, help, reports and income: extras "url" and "title".
 */
public class MyWebActivity extends MyBaseActivity {

    protected WebView webView;

    public static void start(Context context, String url, String title) {
        if (context == null) return;
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A context that is not an activity, such as the application, must add
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        initTitle(getPageTitle());
        webView = findViewById(R.id.myWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title is shown only when the caller gave none.
                if (TextUtils.isEmpty(getPageTitle()) && !TextUtils.isEmpty(title)) {
                    initTitle(title);
                }
            }
        });
        // Because getPageUrl can be overridden, a subclass's address decides here between loading
        // the page and showing the empty view.
        String url = getPageUrl();
        TextView empty = findViewById(R.id.myWebEmpty);
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView frees its resources, and setting the field to null makes
        // onBackPressed skip it from then on.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
