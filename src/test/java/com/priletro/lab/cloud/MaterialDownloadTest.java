/*
 * Robolectric tests run the two download flows end to end: materials and a material package sent
 * to selected devices, and a material package matched onto a device package. Setup opens the
 * device list. Each test moves through the download screens with clicks, waits with until for
 * lists and counters, and then reads the back end's state: the first task's materialIds and each
 * device's playlist. playlist joins the names in a device's list with single spaces, so a whole
 * playlist compares as one string.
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
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.fragment.impl.DeviceListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Download materials to devices, and download material packages to a device package. */
@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadTest {

    /**
     * CloudKit.run is handed both this fragment and its recycler, and the download screen it leads
     * to counts two devices.
     */
    private DeviceListFragment devices;
    private RecyclerView list;

    @Before
    public void openTheDeviceList() throws Exception {
        devices = CloudKit.devices();
        list = devices.getView().findViewById(R.id.deviceRecyclerView);
    }

    /** The names on a device's playlist. */
    private static String playlist(int deviceId) {
        StringBuilder out = new StringBuilder();
        // A space goes before every name but the first, so three entries read like summer.mp4
        // winter.mp4 logo.jpg.
        record("devices", deviceId).getAsJsonArray("list").forEach(e -> out.append(out.length() > 0 ? " " : "")
                .append(e.getAsJsonObject().get("name").getAsString()));
        return out.toString();
    }

    @Test
    public void aPackageAndAMaterialGoToTheDevicesEachOnce() throws Exception {
        // The next screen opened after this call is the download screen. Devices 3 and 4 are the
        // ones whose playlists are checked at the end.
        CloudKit.run(devices, list, 2, 2, 3);
        Activity download = TestApp.openNext();
        assertEquals("Device:2", text(download, R.id.device_count));
        RecyclerView packs = download.findViewById(R.id.pack_recyclerView);
        RecyclerView materials = download.findViewById(R.id.material_recyclerView);
        // The package list and the material list load separately, so this single wait covers two
        // package rows and five material rows together.
        until(() -> rows(packs) == 2 && rows(materials) == 5);
        assertEquals("Duo", text(row(packs, 0), R.id.name));
        // Picking Duo selects its two materials. Ticking logo.jpg as well raises the count from 2
        // to 3, and the count dialog shows the same 3.
        row(packs, 0).performClick();
        until(() -> text(download, R.id.material_count).equals("Material:2"));
        assertEquals("logo.jpg", text(row(materials, 2), R.id.name));
        row(materials, 2).findViewById(R.id.check).performClick();
        assertEquals("Material:3", text(download, R.id.material_count));
        download.findViewById(R.id.material_count).performClick();
        assertEquals("3", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.count));

        // Confirm opens a dialog that must be accepted before the screen finishes.
        download.findViewById(R.id.btn_confirm).performClick();
        CloudKit.confirm();
        until(download::isFinishing);
        assertEquals(string(R.string.execution_succeed), toast());
        JsonObject task = TestApp.backEnd.state.getAsJsonArray("tasks").get(0).getAsJsonObject();
        // The package's materials come first and the singly ticked one after: 2 and 6 are
        // summer.mp4 and winter.mp4 from Duo, and 3 is logo.jpg.
        assertEquals("[2,6,3]", task.get("materialIds").toString());
        assertEquals("summer.mp4 winter.mp4 logo.jpg", playlist(3));
        assertEquals("summer.mp4 winter.mp4 logo.jpg", playlist(4));
    }

    @Test
    public void aMaterialPackageGoesToADevicePackageOneMaterialPerDevice() throws Exception {
        // Menu item 1 on the first device package opens the joint screen. It offers one material
        // package, Spring set, for the package's three devices.
        RecyclerView packages = CloudKit.packages(devices, 2);
        row(packages, 0).findViewById(R.id.iv_more).performClick();
        menu(1);
        Activity joint = TestApp.openNext();
        RecyclerView offered = joint.findViewById(R.id.recyclerView);
        until(() -> rows(offered) == 1);
        assertEquals("Spring set", text(row(offered, 0), R.id.name));
        assertEquals("Device:3", text(joint, R.id.device_count));
        row(offered, 0).performClick();
        assertEquals("Material:3", text(joint, R.id.material_count));
        joint.findViewById(R.id.btn_confirm).performClick();
        until(joint::isFinishing);
        assertEquals(string(R.string.tip_package_match_success), toast());
        // Spring set's materials 1, 2 and 3 are dealt one per device and appended to what each
        // already held. Device 1 ends with spring.mp4, device 2 with summer.mp4 and device 3 with
        // logo.jpg.
        assertEquals("spring.mp4 summer.mp4 logo.jpg spring.mp4", playlist(1));
        assertEquals("autumn.mp4 summer.mp4", playlist(2));
        assertEquals("logo.jpg", playlist(3));
        // summer.mp4 on device 2 carries times 2, the count that material has in Spring set.
        assertEquals(2, record("devices", 2).getAsJsonArray("list").get(1).getAsJsonObject().get("times").getAsInt());
    }

    @Test
    public void aMaterialTickedSinglyAndInThePackageIsSelectedOnce() throws Exception {
        CloudKit.run(devices, list, 2, 2, 3);
        Activity download = TestApp.openNext();
        RecyclerView packs = download.findViewById(R.id.pack_recyclerView);
        RecyclerView materials = download.findViewById(R.id.material_recyclerView);
        until(() -> rows(packs) == 2 && rows(materials) == 5);
        assertEquals("summer.mp4", text(row(materials, 3), R.id.name));
        // summer.mp4 is ticked alone and is also part of Duo. Picking Duo must count it once,
        // giving 2 and not 3.
        row(materials, 3).findViewById(R.id.check).performClick();
        row(packs, 0).performClick();
        until(() -> !text(download, R.id.material_count).equals("Material:1"));
        assertEquals("Material:2", text(download, R.id.material_count));
        // Unticking it removes it from the selection entirely, so only Duo's other material, id 6,
        // is sent.
        row(materials, 3).findViewById(R.id.check).performClick();
        assertEquals("Material:1", text(download, R.id.material_count));

        download.findViewById(R.id.btn_confirm).performClick();
        CloudKit.confirm();
        until(download::isFinishing);
        assertEquals("[6]", TestApp.backEnd.state.getAsJsonArray("tasks").get(0).getAsJsonObject().get("materialIds").toString());
    }
}
