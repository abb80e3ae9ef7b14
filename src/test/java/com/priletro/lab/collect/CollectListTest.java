/*
 * Checks the Collect page's file list against the device's state, each test starting from a
 * refreshed page. A pull lists the files with their play counts and the power switch. The tests
 * then drive a row through a tap, its swipe menu, a drag or the floating menu, and assert both
 * what the page shows and what the device now holds. Because the device answers asynchronously,
 * every test waits on the page title or on FFmpegUtils.isSocketFinish before it asserts.
 */
package com.priletro.lab.collect;

import static com.priletro.lab.collect.Collect.device;
import static com.priletro.lab.collect.Collect.deviceFiles;
import static com.priletro.lab.collect.Collect.menu;
import static com.priletro.lab.collect.Collect.rows;
import static com.priletro.lab.collect.Collect.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/** The device's file list over the control port, and what each row offers. */
@RunWith(RobolectricTestRunner.class)
public class CollectListTest {

    @Test
    public void pullToRefreshListsTheDevicesFilesAndItsPowerState() throws Exception {
        // the phone is on the device's hotspot; Android gives the SSID in quotes
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The connection info is set before the refresh, so whatever the refresh reads from the
        // Wi-Fi manager sees this SSID. The resolution assert at the end depends on it.
        shadowOf(wifi).setSSID("Brand_100s");
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(wifi);
        CollectFragment page = Collect.refreshed();
        assertEquals(Arrays.asList(
                "1 Spring_Festival_Opening_Loop.mp4 Plays: 2",
                "2 New_Collection_Showcase_Rotating.mp4 Plays: 1",
                "3 Store_Logo_Hologram_Welcome.mp4 Plays: 3",
                "4 Weekend_Discount_Banner_Animation.mp4 Plays: 1",
                "5 Product_Launch_Countdown_Clip.mp4 Plays: 1",
                "6 Brand_Story_Short_Version.mp4 Plays: 2"), rows(page));
        // switchIcon gives the resource the icon was loaded from, so the power state is read from
        // the drawable rather than from a flag.
        assertEquals(R.drawable.switch_on, switchIcon(page));
        assertEquals("the 100s model's resolution", "1024", FFmpegUtils.Util_Resolution);
    }

    @Test
    public void theSwitchPowersTheDeviceOffAndOn() throws Exception {
        CollectFragment page = Collect.refreshed();
        page.getView().findViewById(R.id.iv_switch).performClick();
        // The title changes only after the device answers, so the wait has to come before the
        // device's power is checked.
        assertTrue(TestApp.waitFor(() -> "Power off".equals(title(page)), 5000));
        assertEquals(0, device.state.power);
        assertEquals(R.drawable.switch_off, switchIcon(page));
        page.getView().findViewById(R.id.iv_switch).performClick();
        assertTrue(TestApp.waitFor(() -> "Power on".equals(title(page)), 5000));
        assertEquals(1, device.state.power);
        assertEquals(R.drawable.switch_on, switchIcon(page));
    }

    @Test
    public void tappingARowPlaysItAndHighlightsIt() throws Exception {
        CollectFragment page = Collect.refreshed();
        // the row's own view (the swipe layout wraps it) takes the tap
        View third = Collect.list(page).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_name);
        ((View) third.getParent().getParent()).performClick();
        // The third row sits at index 2, and the device records that same index as the one
        // playing.
        assertTrue(TestApp.waitFor(() -> "Start playing".equals(title(page)), 5000));
        assertEquals(2, device.state.playing);
        SwipeMenuRecyclerView list = Collect.list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.iv_name);
            // Only the tapped row may carry the highlight colour. Every other visible row must
            // show a different text colour.
            assertEquals(name.getText() + " highlighted", i == 2, name.getCurrentTextColor() == Color.rgb(0, 176, 255));
        }
    }

    @Test
    public void thePlayItemPausesThenResumes() throws Exception {
        CollectFragment page = Collect.refreshed();
        menu(page, 0, 0);
        // The test waits for the exchange to finish as well as for the pause, so the second tap
        // starts only after the first has completed.
        assertTrue(TestApp.waitFor(() -> device.state.paused && FFmpegUtils.isSocketFinish, 5000));
        menu(page, 0, 0);
        assertTrue(TestApp.waitFor(() -> !device.state.paused && FFmpegUtils.isSocketFinish, 5000));
    }

    @Test
    public void aNewRepeatCountReachesTheDeviceAsThePlayList() throws Exception {
        CollectFragment page = Collect.refreshed();
        // Opens the second row's menu and picks its second item, the repeat count, which shows a
        // dialog with a number field.
        menu(page, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filename)).setText("4");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestApp.waitFor(() -> "Update complete".equals(title(page)), 5000));
        assertEquals("2 New_Collection_Showcase_Rotating.mp4 Plays: 4", rows(page).get(1));
        // The device receives the whole play list as lines of name, size and count, each ending in
        // CRLF. Only the second line's count changes to 4.
        assertEquals("Spring_Festival_Opening_Loop.mp4,12.40MB,2,\r\n"
                + "New_Collection_Showcase_Rotating.mp4,8.75MB,4,\r\n"
                + "Store_Logo_Hologram_Welcome.mp4,3.10MB,3,\r\n"
                + "Weekend_Discount_Banner_Animation.mp4,5.62MB,1,\r\n"
                + "Product_Launch_Countdown_Clip.mp4,9.05MB,1,\r\n"
                + "Brand_Story_Short_Version.mp4,15.33MB,2,\r\n", device.state.playList);
        // The device also keeps the count per file, as a string.
        assertEquals("4", device.state.files.get(1).time);
    }

    @Test
    public void draggingARowDownReordersTheDevicesList() throws Exception {
        CollectFragment page = Collect.refreshed();
        SwipeMenuRecyclerView list = Collect.list(page);
        int height = list.getChildAt(0).getHeight();
        // The down event comes first so the list has a touch in progress when the drag starts.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, height / 2));
        list.startDrag(list.findViewHolderForAdapterPosition(0));
        // With a row height of 100, y goes 50, 75, 100, 125, 150, 175: six moves in quarter-row
        // steps. Release at 175 falls inside the second row, so the first row ends up at position
        // 1.
        for (int y = height / 2; y <= height * 7 / 4; y += height / 4) {
            list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
            // Each step lays the list out again, so the dragged view's new position is measured
            // before the next move.
            Collect.list(page);
        }
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, height * 7 / 4));
        assertTrue(TestApp.waitFor(() -> "Update complete".equals(title(page)), 5000));
        assertEquals("1 New_Collection_Showcase_Rotating.mp4 Plays: 1", rows(page).get(0));
        assertEquals("2 Spring_Festival_Opening_Loop.mp4 Plays: 2", rows(page).get(1));
        assertEquals(Arrays.asList("New_Collection_Showcase_Rotating.mp4", "Spring_Festival_Opening_Loop.mp4"),
                deviceFiles().subList(0, 2));
    }

    @Test
    public void deleteRemovesTheRowOnTheDevice() throws Exception {
        CollectFragment page = Collect.refreshed();
        // Deletes the third row through its swipe menu. The confirm dialog's OK then sends the
        // delete.
        menu(page, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(TestApp.waitFor(() -> "Video deleted".equals(title(page)), 5000));
        assertEquals(5, rows(page).size());
        // The rows are renumbered after the delete: the former fourth file is now index 3.
        assertEquals("3 Weekend_Discount_Banner_Animation.mp4 Plays: 1", rows(page).get(2));
        assertFalse(deviceFiles().contains("Store_Logo_Hologram_Welcome.mp4"));
    }

    @Test
    public void clearEmptiesTheList() throws Exception {
        CollectFragment page = Collect.refreshed();
        // Floating menu item 1 is clear list, which asks for confirmation before sending.
        Collect.floatingMenu(page, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(TestApp.waitFor(() -> "Cleared".equals(title(page)), 5000));
        assertEquals(0, rows(page).size());
        assertEquals(0, device.state.files.size());
    }

    /**
     * The down time and event time are the same, and x is fixed at 100. Only y and the action
     * change between calls.
     */
    private static MotionEvent touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 100, y, 0);
    }

    private static int switchIcon(CollectFragment page) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, and
        // the tests compare it with R.drawable ids.
        return shadowOf(((ImageView) page.getView().findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId();
    }
}
