/*
 * Web chrome client for the payment web view: closing a window destroys it and calls onBackPressed
 * on b_3, and file chooser requests go to openFileChooser.
 */
package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;

class WebPayHandler$2 extends WebViewEx.a {
    final WebPayHandler handler;

    WebPayHandler$2(WebPayHandler webPayHandler, WebViewEx webView) {
        webView.super();
        handler = webPayHandler;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        window.destroy();
        handler.b_3.onBackPressed();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        handler.openFileChooser(filePathCallback);
        // Returning true tells WebView that the callback stored by openFileChooser will be
        // answered later.
        return true;
    }
}
