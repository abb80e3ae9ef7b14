// Stand-in for the Ping++ payment SDK (not served): the web view client of WebPayHandler.
package com.pingplusplus.android.a;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;

class WebPayHandler$1 extends WebViewEx.b {
    final WebPayHandler handler;

    WebPayHandler$1(WebPayHandler webPayHandler, WebViewEx webView) {
        webView.super();
        handler = webPayHandler;
    }

    /** Web pages stay in the view; other schemes (the pay apps) are handed to the system. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            handler.b_3.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app for this scheme: the page stays as it is.
        }
        return true;
    }
}
