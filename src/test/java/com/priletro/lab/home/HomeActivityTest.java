/*
 * Drives HomeActivity through TestApp: switching tabs in the pager, the update dialog built from
 * the simulated back end's version list, key input with the right drawer open, and the back key.
 * The update tests read and edit TestApp.backEnd.state, and the download test leaves
 * DseeApplication.mDownLoadId set, which the After method puts back. Tests that look at started
 * activities read them from the activity's shadow, so dropStarted is called where earlier starts
 * would get in the way.
 */
package com.priletro.lab.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The tests share one process; a new one starts with no update download, as the next test expects. */
    @After
    public void forgetTheUpdateDownload() {
        // -1 is the id that stands for no download.
        DseeApplication.mDownLoadId = -1;
    }

    @Test
    public void loginReachesHomeAndEachVisibleTabShowsItsPage() throws Exception {
        HomeActivity home = TestApp.home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The index tab is hidden, so the first page shown is 1, not 0.
        assertEquals("Collect is the first page", 1, pager.getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.tb_index).getVisibility());
        // Tabs and pages pair by position. Collect comes last to check that the pager goes back to
        // 1.
        int[] tabs = {R.id.tb_control, R.id.tb_material, R.id.tb_user, R.id.tb_collect};
        int[] pages = {2, 3, 4, 1};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndUpdateEnqueuesTheDownload() throws Exception {
        TestApp.home();
        // The version check answers after start, so the test waits for the dialog.
        assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content is the newer version's notes from the back end.
        assertEquals("Faster device search", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        // Ignore shows because this version is not required.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ignore).getVisibility());
        dialog.findViewById(R.id.btn_update).performClick();
        // The click must enqueue exactly one request, kept under mDownLoadId, whose URI ends with
        // the apk's path on the back end.
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService("download");
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(DseeApplication.mDownLoadId)).getUri().toString()
                .endsWith("/files/dseeLab-1.1.apk"));
    }

    @Test
    public void aRequiredVersionHidesIgnore() throws Exception {
        TestApp.start();
        // Copies the first version, sets its serial number to 3 and marks it required, so a
        // required later version is offered.
        JsonObject required = TestApp.backEnd.state.getAsJsonArray("versions").get(0).getAsJsonObject().deepCopy();
        required.addProperty("serialNumber", 3);
        required.addProperty("required", true);
        TestApp.backEnd.state.getAsJsonArray("versions").add(required);
        try {
            TestApp.home();
            assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing(), 5000));
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_ignore).getVisibility());
        } finally {
            // Removed in finally, so other tests see the version list as it was even when an
            // assert fails.
            TestApp.backEnd.state.getAsJsonArray("versions").remove(required);
        }
    }

    @Test
    public void keysReachTheDrawersPriceFieldAndBackOpensTheHomeScreen() throws Exception {
        HomeActivity home = TestApp.home();
        // Opening the right menu gives the drawer's price fields a place in the layout to take
        // focus.
        home.openRightMenu();
        EditText minPrice = home.findViewById(R.id.min_price);
        minPrice.requestFocus();
        // Down and up both go through the activity, which must pass them on to the focused field,
        // where a 5 appears.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        assertEquals("5", minPrice.getText().toString());
        // Back with no drawer open starts the home screen instead of finishing, so the activity
        // stays alive.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }

    @Test
    public void backClosesTheOpenDrawerElseOpensTheHomeScreenOnce() throws Exception {
        HomeActivity home = TestApp.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(Gravity.END, false);
        // Clears the record of started activities, so the checks below see only what back starts.
        TestApp.dropStarted();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // At most 50 steps of 20 ms, about one second, for the closing slide.
        for (int i = 0; i < 50 && drawer.isDrawerOpen(Gravity.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll(); // the host draws no frames, so the drawer's slide is stepped here
        }
        assertFalse("back closes the drawer", drawer.isDrawerOpen(Gravity.END));
        assertNull("and opens nothing", shadowOf(home).getNextStartedActivity());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second press, with the drawer closed, starts the home screen. The null after shows
        // that a down and an up count as one press.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull("one press, one home screen", shadowOf(home).getNextStartedActivity());
    }
}
