// Stand-in for the Ping++ payment SDK (not served): the payment screen. It never reports a payment:
// a wap channel's page is shown until the user backs out ("cancel"); any other charge gets "fail".
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pingplusplus.android.a.WebPayHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    static final String EXTRA_CHARGE = "charge";

    private WebPayHandler mWebPayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject charge;
        try {
            charge = new JSONObject(getIntent().getStringExtra(EXTRA_CHARGE));
        } catch (JSONException e) {
            finishWith("fail", "invalid charge");
            return;
        }
        String channel = charge.optString("channel");
        if (channel.endsWith("_wap") && charge.optJSONObject("credential") != null) {
            // Shows the channel's pay page in this screen.
            mWebPayHandler = new WebPayHandler(this, charge);
        } else {
            // The app channels need their pay apps' SDKs, which are not here.
            finishWith("fail", "channel not supported: " + channel);
        }
    }

    /** Also reached when the pay page closes its window. */
    @Override
    public void onBackPressed() {
        finishWith("cancel", null);
    }

    /** Request code 2 is the pay page's file chooser (WebPayHandler.openFileChooser). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && mWebPayHandler != null && mWebPayHandler.l != null) {
            // A cancelled chooser answers null, which lets the page open it again. (Read here, not through
            // FileChooserParams.parseResult, which needs the platform's web view provider.)
            boolean picked = resultCode == RESULT_OK && data != null && data.getData() != null;
            mWebPayHandler.l.onReceiveValue(picked ? new Uri[]{data.getData()} : null);
            mWebPayHandler.l = null;
        }
    }

    private void finishWith(String result, String errorMsg) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", errorMsg);
        setResult(RESULT_OK, data);
        finish();
    }
}
