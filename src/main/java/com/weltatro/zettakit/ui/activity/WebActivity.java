/*
 * Shows a titled page in a WebView. newIntent packs the title and URL under TITLE and URL, and
 * initView reads them back, enables JavaScript, attaches MyWebViewClient and loads the URL.
 */
package com.weltatro.zettakit.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.weltatro.zettakit.R;
import com.weltatro.zettakit.ui.base.BaseMVPActivity;

public class WebActivity extends BaseMVPActivity {
    public static String TITLE = "title";
    public static String URL = "url";
    private WebView webview;

    /**
     * Callers should build the Intent here so the extra keys match the ones initView reads.
     */
    public static Intent newIntent(Context activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle(getIntent().getStringExtra(TITLE));
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The client is attached before loadUrl, so it is in place for the first page load.
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void clickBack() {
        finish();
    }
}
