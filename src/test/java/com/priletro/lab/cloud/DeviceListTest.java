/*
 * Robolectric tests of the Cloud tab's header and device list, each starting from reset cloud
 * state with the first page of 10 devices listed. The header shows counters as pairs, such as
 * online over total devices, and its layouts switch which child list is visible by hiding the
 * others. Device actions go through a row's more menu (0 look, 1 rename, 3 delete), the bottom
 * function menu (0 add, 1 play/stop, 3 clear, 7 bale) and the search field. Results are checked on
 * rows, in toasts and in the back end's JSON records. The search and add helpers at the end fill
 * in the field or dialog and submit it.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.menu;
import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.function;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;
import com.priletro.lab.cloud.ui.fragment.impl.DeviceListFragment;
import com.priletro.lab.cloud.ui.fragment.impl.MaterialFragment;
import com.priletro.lab.cloud.ui.fragment.impl.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Header counters and list switches; the device list: paging, search, add, rename, delete; selection checks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * The Cloud tab; it holds the header and the child lists.
     */
    private CloudControlFragment cloud;
    private View head;
    private DeviceListFragment devices;
    private RecyclerView list;

    @Before
    public void openTheCloudTab() throws Exception {
        devices = CloudKit.devices();
        cloud = (CloudControlFragment) devices.getParentFragment();
        // The header with the device, material and task counters and switches.
        head = cloud.getView().findViewById(R.id.cloudHead);
        list = devices.getView().findViewById(R.id.deviceRecyclerView);
    }

    @Test
    public void theHeaderCountsFromTheStandInAndSwitchesTheLists() throws Exception {
        // The counters load after the tab opens, so the first one is waited for; the rest are in
        // by then.
        until(() -> text(head, R.id.online_device).equals("8/12"));
        assertEquals("4/6", text(head, R.id.available_material));
        assertEquals("2/5", text(head, R.id.undone_task));
        head.findViewById(R.id.layout_task).performClick();
        // Opening the task list hides the device list rather than removing it.
        until(() -> CloudKit.child(cloud, TaskFragment.class).isVisible() && devices.isHidden());
        head.findViewById(R.id.layout_material).performClick();
        until(() -> CloudKit.child(cloud, MaterialFragment.class).isVisible());
        head.findViewById(R.id.layout_device).performClick();
        until(() -> devices.isVisible() && CloudKit.child(cloud, MaterialFragment.class).isHidden());
    }

    @Test
    public void theListPagesOnAndSearchFindsBySerial() throws Exception {
        assertEquals("DS1001", text(row(list, 0), R.id.device_name));
        assertEquals("Note: Lobby", text(row(list, 0), R.id.remark));
        // The count label shows the rows loaded so far, not the total: (10) now, (12) after the
        // next page.
        assertEquals("(10)", text(devices.getView(), R.id.device_count));
        // The next page brings only the last 2 devices, making 12.
        devices.onLoadMore(null);
        until(() -> rows(list) == 12);
        assertEquals("(12)", text(devices.getView(), R.id.device_count));
        // Row 11 is the last device and reports Offline.
        assertEquals("Offline", text(row(list, 11), R.id.device_status));

        devices.getView().findViewById(R.id.iv_search).performClick();
        search("DS1003");
        // The search matches the serial; an unknown serial below leaves an empty list and a count
        // of (0).
        until(() -> rows(list) == 1);
        assertEquals("DS1003", text(row(list, 0), R.id.device_name));
        search("DS9999");
        until(() -> rows(list) == 0);
        assertEquals("(0)", text(devices.getView(), R.id.device_count));
    }

    @Test
    public void aDeviceAddedWithItsPasswordIsListedAndCounted() throws Exception {
        add("DS1013", "pw1013", "Spare");
        // The added device is listed at the top.
        until(() -> rows(list) > 0 && text(row(list, 0), R.id.device_name).equals("DS1013"));
        assertEquals("Note: Spare", text(row(list, 0), R.id.remark));
        assertEquals(string(R.string.tip_add_device_success), toast());
        // The header is checked only after a manual refresh; 9/13 is one more device and one more
        // online than 8/12.
        devices.onRefresh(null);
        until(() -> text(head, R.id.online_device).equals("9/13"));
    }

    @Test
    public void aWrongPasswordAndAnUnknownSerialAreRefused() throws Exception {
        // DS1014 is given the password of DS1013, so it is refused; DS9999 is then refused as
        // unknown.
        add("DS1014", "pw1013", "");
        until(() -> toast().equals(string(R.string.tip_device_pass_error)));
        add("DS9999", "pw9999", "");
        until(() -> toast().equals(string(R.string.tip_device_not_exist)));
        // The refused add leaves device 14 without an owner (userId 0), and the list keeps DS1001
        // first.
        assertEquals(0, CloudKit.record("devices", 14).get("userId").getAsInt());
        assertEquals("DS1001", text(row(list, 0), R.id.device_name));
    }

    @Test
    public void renameShowsTheNewNote() throws Exception {
        row(list, 1).findViewById(R.id.more).performClick();
        menu(1);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The rename dialog shows the serial of row 1, DS1002, while the name field takes the new
        // note.
        assertEquals("DS1002", text(edit.getWindow().getDecorView(), R.id.device_number));
        ((EditText) edit.findViewById(R.id.device_name)).setText("Window 2");
        edit.findViewById(R.id.btn_ok).performClick();
        // The list shows the name as its note, prefixed with Note: and a space.
        until(() -> text(row(list, 1), R.id.remark).equals("Note: Window 2"));
        assertEquals(string(R.string.tip_modify_device_name_success), toast());
        assertEquals("Window 2", CloudKit.record("devices", 2).get("deviceName").getAsString());
    }

    @Test
    public void deleteTakesTheDeviceOffTheList() throws Exception {
        row(list, 2).findViewById(R.id.more).performClick();
        menu(3);
        CloudKit.confirm();
        // Deleting row 2 (DS1003) leaves 9 rows with DS1004 moved up, and the back end sets that
        // device's userId to 0.
        until(() -> rows(list) == 9);
        assertEquals("DS1004", text(row(list, 2), R.id.device_name));
        assertEquals(0, CloudKit.record("devices", 3).get("userId").getAsInt());
    }

    @Test
    public void functionsWantASelectionOfOnlineDevices() throws Exception {
        // With nothing ticked, play/stop is refused with a toast asking for a selection.
        function(devices.getView().findViewById(R.id.iv_function), 1);
        assertEquals(string(R.string.tip_select_device), toast());
        // Clear on row 8, whose look entry below reports it offline, is refused with its own
        // toast.
        CloudKit.run(devices, list, 3, 8);
        assertEquals(string(R.string.tip_clear_device_material), toast());
        row(list, 8).findViewById(R.id.more).performClick();
        menu(0);
        assertEquals(string(R.string.tip_device_offline), toast());
    }

    @Test
    public void baleWantsASelection() {
        // Bale with nothing ticked is refused with the same toast.
        function(devices.getView().findViewById(R.id.iv_function), 7);
        assertEquals(string(R.string.tip_select_device), toast());
    }

    @Test
    public void aDeletedDeviceLeavesTheSelection() throws Exception {
        row(list, 0).findViewById(R.id.check).performClick();
        row(list, 1).findViewById(R.id.check).performClick();
        // Row 1 is deleted while ticked, so the clear below must act only on row 0, device id 1.
        row(list, 1).findViewById(R.id.more).performClick();
        menu(3);
        CloudKit.confirm();
        until(() -> rows(list) == 9);
        // No run call here, since rows 0 and 1 were already ticked before the delete.
        function(devices.getView().findViewById(R.id.iv_function), 3);
        CloudKit.confirm();
        until(() -> toast().equals(string(R.string.tip_clear_device_success)));
        assertEquals(0, CloudKit.record("devices", 1).getAsJsonArray("list").size());
    }

    private void search(String key) {
        EditText search = devices.getView().findViewById(R.id.et_device_name);
        search.setText(key);
        // The search key of the keyboard, sent as an editor action, starts the search; typing
        // alone does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private void add(String serial, String password, String name) {
        // Function 0 opens the add dialog; an empty name is allowed in the calls above.
        function(devices.getView().findViewById(R.id.iv_function), 0);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.device_number)).setText(serial);
        ((EditText) add.findViewById(R.id.device_pass)).setText(password);
        ((EditText) add.findViewById(R.id.device_name)).setText(name);
        add.findViewById(R.id.btn_ok).performClick();
    }
}
