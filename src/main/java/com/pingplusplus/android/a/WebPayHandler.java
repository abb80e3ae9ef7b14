/*
 * Reads a channel and its target from JSON and hands the target on to the inherited a(String, ...)
 * path. a() fits the web view with its two clients, and file requests from the page open an image
 * chooser.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.json.JSONObject;

public class WebPayHandler extends com.pingplusplus.android.e {

    boolean enabled = true;

    public WebPayHandler(Activity activity, JSONObject data) {
        super(activity, data);
    }

    @Override
    protected void a() {
        a_4.setWebViewClient(new WebPayHandler$1(this, a_4));
        a_4.setWebChromeClient(new WebPayHandler$2(this, a_4));
    }

    void openFileChooser(ValueCallback<Uri[]> uploadMsg) {
        // The callback is kept in l before launching, since the pick result comes back
        // asynchronously under request code 2.
        l = uploadMsg;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        b_3.startActivityForResult(chooserIntent, 2);
    }

    @Override
    protected void a(JSONObject json) {
        // json must hold a credential object, and for qgbc_wap that object must also hold an
        // object under the channel key, or the lookups below throw NullPointerException.
        h = json.optString("channel");
        String reqTarget;
        JSONObject credential = json.optJSONObject("credential");
        // The qgbc_wap channel nests its target URL in an object; others give it directly.
        if (!"qgbc_wap".equals(h)) {
            reqTarget = credential.optString(h);
        } else {
            reqTarget = credential.optJSONObject(h).optString("url");
        }
        c_2 = reqTarget;
        a(reqTarget, null);
    }
}
