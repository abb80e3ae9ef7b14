/*
 * Robolectric tests that tick rows of the device list, run an entry of its bottom function menu
 * through CloudKit.run, and follow the dialog or activity that entry opens. Outcomes are checked
 * on screen, in toasts, and in the back end's JSON records fetched by device id. The function
 * indexes used here are 1 for the play/stop dialog, 3 for clear, 4 for timing, 5 for update and 7
 * for bale. Rows are zero-based list positions while records are looked up by id; in the seed row
 * 0 holds id 1, as the timing test shows by ticking rows 0 and 1 and checking ids 1 and 2.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.popup;
import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.function;
import static com.priletro.lab.cloud.CloudKit.record;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.run;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;
import com.priletro.lab.cloud.ui.fragment.impl.DeviceListFragment;
import com.priletro.lab.cloud.ui.fragment.impl.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Device functions on the selected devices: play / stop (and their tasks listed), clear, timing, cancel timing, update, bale. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFunctionsTest {

    /**
     * The Cloud tab, needed to reach its task list child.
     */
    private CloudControlFragment cloud;
    private DeviceListFragment devices;
    private RecyclerView list;

    @Before
    public void openTheDeviceList() throws Exception {
        devices = CloudKit.devices();
        // The device list is a child fragment of the Cloud tab, so its parent is that tab.
        cloud = (CloudControlFragment) devices.getParentFragment();
        list = devices.getView().findViewById(R.id.deviceRecyclerView);
    }

    @Test
    public void stopThenPlayTheSelectedDevicesAndSeeBothTasks() throws Exception {
        // Rows 0 and 1 are ticked, then function 1 opens the player dialog, which counts the 2
        // selected devices.
        run(devices, list, 1, 0, 1);
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("2", text(player.getWindow().getDecorView(), R.id.device_count));
        player.findViewById(R.id.btn_stop).performClick();
        // The stop reaches the back end when device 1's playing flag turns 0.
        until(() -> record("devices", 1).get("playing").getAsInt() == 0);
        // No rows are ticked again, yet both devices are played below, so the selection outlives
        // the first dialog.
        function(devices.getView().findViewById(R.id.iv_function), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_player).performClick();
        until(() -> record("devices", 1).get("playing").getAsInt() == 1 && record("devices", 2).get("playing").getAsInt() == 1);
        TaskFragment tasks = CloudKit.child(cloud, TaskFragment.class);
        RecyclerView taskList = tasks.getView().findViewById(R.id.recyclerView);
        // The task list is refreshed by hand to fetch the new tasks.
        tasks.onRefresh(null);
        // Seven rows with the newest first: the play task above the stop task, each naming both
        // serials.
        until(() -> rows(taskList) == 7);
        assertEquals("Play DS1001, DS1002", text(row(taskList, 0), R.id.name));
        assertEquals("Stop DS1001, DS1002", text(row(taskList, 1), R.id.name));
    }

    @Test
    public void clearEmptiesThePlaylist() throws Exception {
        // Clear on row 1 (device id 2), which asks for confirmation before it runs.
        run(devices, list, 3, 1);
        CloudKit.confirm();
        until(() -> toast().equals(string(R.string.tip_clear_device_success)));
        assertEquals(0, record("devices", 2).getAsJsonArray("list").size());
    }

    @Test
    public void timingWithAZoneAndTwoDifferentTimes() throws Exception {
        run(devices, list, 4, 0, 1);
        Activity timing = TestApp.openNext();
        timing.findViewById(R.id.time_zone).performClick();
        ListView zones = (ListView) popup().getContentView();
        // Position 5 of the zone popup; the toast confirms it is Beijing GMT+08:00.
        zones.performItemClick(null, 5, 5);
        assertEquals("Beijing GMT+08:00", toast());
        pick(timing, R.id.open_layout, 8, 30);
        pick(timing, R.id.close_layout, 8, 30);
        timing.findViewById(R.id.btn_commit).performClick();
        // Equal boot and shutdown times are refused with a toast and the screen stays open.
        assertEquals(string(R.string.tip_boot_shutdown_not_equals), toast());

        // Only the shutdown time changes; the boot time of 08:30 from before is kept.
        pick(timing, R.id.close_layout, 22, 0);
        assertEquals("22:00", text(timing, R.id.close_time));
        timing.findViewById(R.id.btn_commit).performClick();
        until(timing::isFinishing);
        assertEquals(string(R.string.tip_timing_set_success), toast());
        // Both selected devices get the same settings; the back end stores times with seconds,
        // 08:30 becoming 08:30:00, and the zone without the city name.
        for (int id = 1; id <= 2; id++) {
            assertEquals("08:30:00", record("devices", id).get("begin").getAsString());
            assertEquals("22:00:00", record("devices", id).get("end").getAsString());
            assertEquals("GMT+08:00", record("devices", id).get("timeZone").getAsString());
        }
    }

    @Test
    public void timingSwitchedOffCancelsIt() throws Exception {
        run(devices, list, 4, 0);
        Activity timing = TestApp.openNext();
        ((Switch) timing.findViewById(R.id.timing_switch)).setChecked(false);
        // With the switch off, commit cancels timing, and the back end sets isTiming to 0.
        timing.findViewById(R.id.btn_commit).performClick();
        until(timing::isFinishing);
        assertEquals(string(R.string.tip_timing_set_success), toast());
        assertEquals(0, record("devices", 1).get("isTiming").getAsInt());
    }

    @Test
    public void updateToAVersionOfTheList() throws Exception {
        run(devices, list, 5, 0);
        Activity update = TestApp.openNext();
        // the version list opens once the versions have come
        until(() -> {
            update.findViewById(R.id.select_version).performClick();
            return popup().isShowing() && popup().getContentView() instanceof ListView;
        });
        ((ListView) popup().getContentView()).performItemClick(null, 1, 1);
        // Position 1 of the version list is v2.4.0, which the back end then stores as the device's
        // version.
        assertEquals("v2.4.0", text(update, R.id.select_version));
        update.findViewById(R.id.btn_confirm).performClick();
        until(update::isFinishing);
        assertEquals(string(R.string.tip_device_updating), toast());
        assertEquals("v2.4.0", record("devices", 1).get("version").getAsString());
    }

    @Test
    public void baleTwoDevicesIntoAPackage() throws Exception {
        // Rows 2 and 3 are ticked, ids 3 and 4 in the seed, as the stored deviceIds below show.
        run(devices, list, 7, 2, 3);
        Activity bale = TestApp.openNext();
        ((EditText) bale.findViewById(R.id.package_name)).setText("Pair");
        bale.findViewById(R.id.btn_confirm).performClick();
        until(bale::isFinishing);
        assertEquals(string(R.string.tip_create_device_bale_success), toast());
        // The new package is listed first of three and stored under id 3.
        RecyclerView packages = CloudKit.packages(devices, 3);
        assertEquals("Pair", text(row(packages, 0), R.id.name));
        assertEquals("[3,4]", record("devicePackages", 3).get("deviceIds").toString());
    }

    /** Picks a time in the dialog the row opens, then waits for the dialog to close. */
    private static void pick(Activity timing, int row, int hour, int minute) throws Exception {
        TimePickerDialog dialog = TestApp.pickTime(timing, row, hour, minute);
        // The result is ignored, so a dialog that stays open does not fail the test here.
        TestApp.waitFor(() -> !dialog.isShowing(), 5000);
    }
}
