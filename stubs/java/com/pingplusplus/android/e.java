// Stand-in for the Ping++ payment SDK (not served): base of the handlers that pay in a web page.
package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.util.Map;

public abstract class e {

    /** The pay page's view, the whole screen. */
    protected WebViewEx a_4;
    /** The payment screen; public because WebPayHandler$2 reads it from another package. */
    public Activity b_3;
    /** The URL of the pay page. */
    protected String c_2;
    /** The channel, e.g. "alipay_wap". */
    protected String h;
    /** The page's pending file chooser; PaymentActivity answers it. */
    protected ValueCallback<Uri[]> l;

    /** Shows the web view in activity, sets its clients (a()) and loads the page of the charge (a(data)). */
    public e(Activity activity, JSONObject data) {
        b_3 = activity;
        a_4 = new WebViewEx(activity);
        a_4.getSettings().setJavaScriptEnabled(true);
        a_4.getSettings().setDomStorageEnabled(true);
        activity.setContentView(a_4);
        a();
        a(data);
    }

    /** Sets the web view's clients. */
    protected abstract void a();

    /** Loads the page of the charge. */
    protected abstract void a(JSONObject json);

    protected void a(String url, Map<String, String> headers) {
        a_4.loadUrl(url, headers);
    }
}
