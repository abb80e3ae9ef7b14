/*
 * Checks how a Wi-Fi change reaches the Collect page. A connectivity broadcast carrying a quoted
 * network name makes the app reconnect to the simulated device, read the list again, and set
 * FFmpegUtils' resolution and bit rate from the model. The second test runs resetIPandResolution
 * over a table of network names and compares the static FFmpegUtils fields it sets. It then groups
 * names by the address each one leaves in Util_IP.
 */
package com.priletro.lab.collect;

import static com.priletro.lab.collect.Collect.device;
import static com.priletro.lab.collect.Collect.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priletro.lab.TestApp;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.collect.util.DeviceVersionInfoUtil;
import com.priletro.lab.collect.util.FFmpegUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A Wi-Fi change resets the device's address, resolution and client; the model table it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WifiChangeTest {

    @Test
    public void aWifiChangeResetsTheClientAndReadsTheListAgain() throws Exception {
        CollectFragment page = Collect.refreshed();
        // Records the device's connection count beforehand, so the wait can look for exactly one
        // new connection.
        int links = device.state.connections;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Android gives the SSID in quotes
        shadowOf(wifi).setExtraInfo("\"Brand_65h\"");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The broadcast makes the app read the Wi-Fi info set above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // One more connection with only one still open shows the old client was closed, not kept
        // beside the new one. The List updated title and isSocketFinish mark the reload done.
        assertTrue(TestApp.waitFor(() -> device.state.connections == links + 1 && device.state.openConnections == 1
                && "List updated".equals(title(page)) && FFmpegUtils.isSocketFinish, 5000));
        assertEquals(6, Collect.rows(page).size());
        // The quotes must not stop the model from matching: "\"Brand_65h\"" gives 720 and 2M, the
        // same as Brand_65H in the table below.
        assertEquals("the 65h model's resolution", "720", FFmpegUtils.Util_Resolution);
        assertEquals("2M", FFmpegUtils.Util_bitRate);
    }

    @Test
    public void theModelAfterTheFirstUnderscoreChoosesResolutionBitRateAndAddress() {
        // Each row is network name, expected resolution and expected bit rate. Case does not
        // matter (50S, 65H, 1m1024), and names with no known model, such as NoModel or Brand_200x,
        // fall back to 512 and 1M.
        String[][] table = {
                {"Brand_50z", "512", "1M"}, {"Brand_50S", "512", "1M"}, {"Brand_65z", "512", "1M"},
                {"Brand_65s", "720", "1M"}, {"Brand_65H", "720", "2M"}, {"Brand_100z", "768", "1M"},
                {"Cam_1M768", "768", "1M"}, {"Brand_100S", "1024", "1M"}, {"Cam_1m1024", "1024", "1M"},
                {"Brand_100h", "1024", "1M"}, {"Brand_200x", "512", "1M"}, {"NoModel", "512", "1M"}};
        for (String[] row : table) {
            // Each call overwrites the same static fields, so each row is checked before the next
            // call.
            DeviceVersionInfoUtil.resetIPandResolution(row[0]);
            assertEquals(row[0], row[1], FFmpegUtils.Util_Resolution);
            assertEquals(row[0], row[2], FFmpegUtils.Util_bitRate);
        }
        // three device addresses: the 50/65 models (and unknown ones), the 100z/100s, the 100h
        String small = address("Brand_65s"), large = address("Brand_100s"), h = address("Brand_100h");
        // Unknown models share the small models' address, and 100z shares the 100s address.
        assertEquals(small, address("NoModel"));
        assertEquals(large, address("Brand_100z"));
        assertNotEquals(small, large);
        assertNotEquals(large, h);
        assertNotEquals(small, h);
    }

    /**
     * Returns the address the call leaves in Util_IP.
     */
    private static String address(String wifiName) {
        DeviceVersionInfoUtil.resetIPandResolution(wifiName);
        return FFmpegUtils.Util_IP;
    }
}
