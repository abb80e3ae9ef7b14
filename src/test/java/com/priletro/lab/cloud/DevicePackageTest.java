/*
 * Robolectric tests drive the device package screens through their views and then check both what
 * the screens show and what the stored records hold. Each test starts from the package list opened
 * in openThePackageList, then clicks rows, menus, dialogs and buttons in the order a user would.
 * Answers arrive asynchronously, so every check of a changed list first waits with until for the
 * expected row count or text, and reads the toast only after that wait. addScreen bundles the
 * steps that reach the add-device screen for the two tests that start there.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.menu;
import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.record;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.activity.impl.AddDeviceActivity;
import com.priletro.lab.cloud.ui.activity.impl.DownLoadJointActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Device packages: list, rename, delete, open (reorder, save), add a device. */
@RunWith(RobolectricTestRunner.class)
public class DevicePackageTest {

    /**
     * Every test reads row 0 and row 1 of this list, so it must hold Shop floor and Back wall in
     * that order.
     */
    private RecyclerView packages;

    @Before
    public void openThePackageList() throws Exception {
        packages = CloudKit.packages(CloudKit.devices(), 2);
    }

    @Test
    public void renameAndDeleteAPackage() throws Exception {
        assertEquals("Shop floor", text(row(packages, 0), R.id.name));
        // Menu item 0 on row 1 opens the rename dialog, pre-filled with the current name. The
        // dialog is fetched as the latest one shown, so no other dialog may open in between.
        row(packages, 1).findViewById(R.id.iv_more).performClick();
        menu(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.package_name);
        assertEquals("Back wall", name.getText().toString());
        name.setText("Side wall");
        edit.findViewById(R.id.btn_ok).performClick();
        // The row text changes only once the answer has been handled, so the toast is asserted
        // after this wait and not straight after the click.
        until(() -> text(row(packages, 1), R.id.name).equals("Side wall"));
        assertEquals(string(R.string.tip_device_bale_name_modify_success), toast());

        // Deleting row 0 after the rename shows that the one row left is the renamed package. Menu
        // item 2 is delete, and it needs the confirm dialog.
        row(packages, 0).findViewById(R.id.iv_more).performClick();
        menu(2);
        CloudKit.confirm();
        until(() -> rows(packages) == 1);
        assertEquals("Side wall", text(row(packages, 0), R.id.name));
        assertEquals(string(R.string.tip_delete_device_package_success), toast());
    }

    @Test
    public void reorderedDevicesAreSavedInTheirNewOrder() throws Exception {
        row(packages, 0).findViewById(R.id.ll_item).performClick();
        Activity pack = TestApp.openNext();
        RecyclerView list = pack.findViewById(R.id.recyclerView);
        until(() -> rows(list) == 3);
        // Moving the first device down swaps it with the second, so DS1002 goes on top and the
        // save button becomes visible. The stored order goes from 1,2,3 to 2,1,3.
        row(list, 0).findViewById(R.id.move_down).performClick();
        assertEquals("DS1002", text(row(list, 0), R.id.number));
        assertEquals(View.VISIBLE, pack.findViewById(R.id.btn_save).getVisibility());
        pack.findViewById(R.id.btn_save).performClick();
        // The stored deviceIds are read only after the screen finishes, when the save answer has
        // been handled.
        until(pack::isFinishing);
        assertEquals(string(R.string.tip_list_update_success), toast());
        assertEquals("[2,1,3]", record("devicePackages", 1).get("deviceIds").toString());
    }

    @Test
    public void addADeviceToAPackage() throws Exception {
        // The second package holds devices 4 and 5, and its add screen lists ten candidates.
        row(packages, 1).findViewById(R.id.ll_item).performClick();
        Activity pack = TestApp.openNext();
        RecyclerView members = pack.findViewById(R.id.recyclerView);
        until(() -> rows(members) == 2);
        pack.findViewById(R.id.add_device).performClick();
        Activity add = TestApp.openNext();
        RecyclerView candidates = add.findViewById(R.id.recyclerView);
        until(() -> rows(candidates) == 10);
        assertEquals("DS1006", text(row(candidates, 3), R.id.device_name));
        // Row 3 of the candidates is DS1006. Selecting it and pressing add appends id 6, giving
        // [4,5,6].
        row(candidates, 3).findViewById(R.id.layout).performClick();
        add.findViewById(R.id.btn_add).performClick();
        until(add::isFinishing);
        assertEquals(string(R.string.tip_add_device_success), toast());
        assertEquals("[4,5,6]", record("devicePackages", 2).get("deviceIds").toString());
    }

    @Test
    public void aSearchDropsTheSelectionOfTheAddScreen() throws Exception {
        Activity add = addScreen();
        RecyclerView candidates = add.findViewById(R.id.recyclerView);
        // Row 9 is selected first, then the search narrows the list to one row. That must drop the
        // selection, so add reports that nothing is selected and the package keeps [4,5].
        row(candidates, 9).findViewById(R.id.layout).performClick();
        EditText search = add.findViewById(R.id.et_material_name);
        search.setText("DS1003");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(candidates) == 1);
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(string(R.string.tip_select_device), toast());
        assertEquals("[4,5]", record("devicePackages", 2).get("deviceIds").toString());
    }

    @Test
    public void loadMoreOnTheAddScreenListsNoDeviceTwice() throws Exception {
        AddDeviceActivity add = addScreen();
        RecyclerView candidates = add.findViewById(R.id.recyclerView);
        // onLoadMore is called directly with null. The wait ends when the row count changes or
        // when the no-more-devices toast shows, and the count must still be ten, so no candidate
        // is listed twice.
        add.onLoadMore(null);
        until(() -> rows(candidates) != 10 || toast().equals(string(R.string.tip_no_add_device)));
        assertEquals(10, rows(candidates));
    }

    @Test
    public void theDeviceCountOfAJointDownloadWithoutAPackageShowsNoList() {
        // The joint download screen is built without any package handed to it. A click on its
        // device count then only shows the select-material toast.
        Activity joint = Robolectric.buildActivity(DownLoadJointActivity.class).setup().get();
        joint.findViewById(R.id.device_count).performClick();
        assertEquals(string(R.string.tip_select_download_material), toast());
    }

    /** Opens the second package (2 devices) and its add screen, once its 10 candidates are listed. */
    private AddDeviceActivity addScreen() throws Exception {
        row(packages, 1).findViewById(R.id.ll_item).performClick();
        Activity pack = TestApp.openNext();
        RecyclerView members = pack.findViewById(R.id.recyclerView);
        until(() -> rows(members) == 2);
        pack.findViewById(R.id.add_device).performClick();
        // The cast lets the load-more test call onLoadMore on the screen directly.
        AddDeviceActivity add = (AddDeviceActivity) TestApp.openNext();
        // Returning only after ten candidates are listed lets callers index rows 0 to 9 without
        // waiting again.
        until(() -> rows(add.findViewById(R.id.recyclerView)) == 10);
        return add;
    }
}
