// Stand-in for the Ping++ payment SDK (not served): the web view of the wap channels, with a loading bar on top.
package com.pingplusplus.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class WebViewEx extends WebView {

    private final ProgressBar mProgressBar;

    public WebViewEx(Context context) {
        super(context);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    /** Shows the loading bar when a page starts. */
    public class b extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    /** Fills the loading bar and hides it when the page is loaded. */
    public class a extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            }
        }
    }
}
