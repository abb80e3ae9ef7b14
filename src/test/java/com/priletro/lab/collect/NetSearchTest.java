/*
 * Opens net search from the Collect page's floating menu and waits for the device to answer its
 * SSDP search. The test checks the found row's name and address, then taps it twice. The first
 * time it types a wrong password, which shows Connection failed and stores nothing. The second
 * time the right password closes the search and is stored under the device's name. Once the search
 * closes, the Collect page refreshes and lists the device's six files.
 */
package com.priletro.lab.collect;

import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.collect.Collect.device;
import static com.priletro.lab.collect.Collect.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.collect.ui.activity.impl.NetSearchActivity;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.global.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Net search (SSDP) finds the device; its password is asked, a wrong one refused, the right one connects. */
@RunWith(RobolectricTestRunner.class)
public class NetSearchTest {

    @Test
    public void searchFindsTheDeviceAWrongPasswordIsRefusedTheRightOneConnects() throws Exception {
        CollectFragment page = Collect.home();
        Collect.floatingMenu(page, 0);
        Activity search = TestApp.openNext();
        assertTrue(search instanceof NetSearchActivity);
        // The 15 s wait leaves room for the search's 5 s listening window after the last answer.
        search.findViewById(R.id.searchImg).performClick();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // the search listens 5 s for more answers after the last one
        assertTrue(TestApp.waitFor(() -> found.getAdapter().getItemCount() == 1, 15000));
        TestApp.layOut(found, 4000);
        assertEquals("Brand_100s", text(found.getChildAt(0), R.id.name));
        // The address row shows the device's host, prefixed with "IP: ".
        assertEquals("IP: " + device.host, text(found.getChildAt(0), R.id.address));

        found.getChildAt(0).performClick();
        password("11111111");
        // toastAfter(0) waits for the first toast of the test, here the refusal.
        assertEquals("Connection failed", Collect.toastAfter(0));
        assertEquals("the wrong password is not kept", "", SPUtils.getInstance("dseeLabSP").getString("Brand_100s"));

        // The same found row is tapped again for a second attempt, and a new password dialog
        // opens.
        found.getChildAt(0).performClick();
        password("20240601");
        // A right password ends the search screen, and only then is the password stored.
        assertTrue(TestApp.waitFor(search::isFinishing, 5000));
        assertEquals("20240601", SPUtils.getInstance("dseeLabSP").getString("Brand_100s"));
        // Back on the Collect page, the list reloads on its own, without a pull.
        assertTrue(TestApp.waitFor(() -> "List updated".equals(title(page)), 5000));
        assertEquals(6, Collect.rows(page).size());
    }

    /** Waits for the password dialog (it opens once connected), types the password and confirms. */
    private static void password(String password) throws Exception {
        // The current dialog is recorded first so the wait can tell when a newer one appears. A
        // stale dialog from the first attempt would otherwise pass.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enter the device password", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.filename)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }
}
