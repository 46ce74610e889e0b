package com.weltatro.zettakit.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages a user opens from a link inside the app's WebView instead of handing them to a
 * browser app.
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // false lets this WebView load the link itself.
        return false;
    }
}
