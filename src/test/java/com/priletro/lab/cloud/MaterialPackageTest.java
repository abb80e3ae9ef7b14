/*
 * Robolectric tests drive the material package list, its detail screen and the add-material
 * screen, then compare them with the stored materialPackages records. Setup opens the package list
 * with Duo and Spring set. open clicks a row and returns the detail screen it starts. entries
 * renders a package's stored materials as id:counts pairs joined by spaces, so the order and
 * counts of a whole package compare as one string, for instance 1:2 2:2 3:1 once Spring set's
 * first material goes from one to two. Tests that change stored materials call CloudKit.reset in
 * finally.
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
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.activity.impl.AddMaterialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Material packages: list, rename, delete, detail (counts, move, delete), add a material. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPackageTest {

    private RecyclerView packages;

    @Before
    public void openThePackageList() throws Exception {
        packages = CloudKit.packages(CloudKit.materials(), 2);
    }

    /** The package's materials as "id:counts" in their order on the stand-in. */
    private static String entries(int packageId) {
        StringBuilder out = new StringBuilder();
        // id and counts are appended as JSON elements, so the numbers print without quotes, as in
        // 3:1.
        record("materialPackages", packageId).getAsJsonArray("materials").forEach(e -> out.append(out.length() > 0 ? " " : "")
                .append(e.getAsJsonObject().get("id")).append(':').append(e.getAsJsonObject().get("counts")));
        return out.toString();
    }

    private Activity open(int row) throws Exception {
        row(packages, row).findViewById(R.id.layout_item).performClick();
        return TestApp.openNext();
    }

    @Test
    public void renameAndDeleteAPackage() throws Exception {
        assertEquals("Duo", text(row(packages, 0), R.id.name));
        // Row 1, Spring set, is renamed through menu item 0. Deleting row 0, Duo, then leaves only
        // the renamed package, both on screen and in storage.
        row(packages, 1).findViewById(R.id.more).performClick();
        menu(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.input_name)).setText("Spring");
        edit.findViewById(R.id.btn_ok).performClick();
        until(() -> text(row(packages, 1), R.id.name).equals("Spring"));

        row(packages, 0).findViewById(R.id.more).performClick();
        menu(1);
        CloudKit.confirm();
        until(() -> rows(packages) == 1);
        assertEquals("Spring", text(row(packages, 0), R.id.name));
        assertEquals(1, TestApp.backEnd.state.getAsJsonArray("materialPackages").size());
    }

    @Test
    public void countsMovesAndRemovalsAreKeptForTheRightMaterial() throws Exception {
        // Spring set's detail lists materials 1, 2 and 3 in stored order, with counts 1, 2 and 1.
        Activity detail = open(1);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        until(() -> rows(list) == 3);
        assertEquals("Spring set", text(detail, R.id.package_name));
        // Plus on row 0 raises material 1 from count 1 to 2, and the change is stored without a
        // separate save.
        row(list, 0).findViewById(R.id.plus).performClick();
        until(() -> entries(1).equals("1:2 2:2 3:1"));
        row(list, 2).findViewById(R.id.move_up).performClick();
        // Each move lets the screen settle before the stored order is polled. Moving row 2 up
        // gives 1 3 2, then moving row 0 down gives 3 1 2, and each count stays with its id.
        CloudKit.settle();
        until(() -> entries(1).equals("1:2 3:1 2:2"));
        row(list, 0).findViewById(R.id.move_down).performClick();
        CloudKit.settle();
        until(() -> entries(1).equals("3:1 1:2 2:2"));
        // A long click opens the row menu. Item 0 removes the last row, material 2, and the tip
        // toast shows that the answer was handled.
        row(list, 2).findViewById(R.id.layout).performLongClick();
        menu(0);
        until(() -> toast().equals(string(R.string.tip_remove_material_by_pack)));
        assertEquals("3:1 1:2", entries(1));

        // Reopening reads the package back from storage: logo.jpg (id 3) first, then spring.mp4
        // (id 1) with repeat 2.
        Activity again = open(1);
        RecyclerView kept = again.findViewById(R.id.recyclerView);
        until(() -> rows(kept) == 2);
        assertEquals("logo.jpg", text(row(kept, 0), R.id.name));
        assertEquals("spring.mp4", text(row(kept, 1), R.id.name));
        assertEquals("2", text(row(kept, 1), R.id.repeat));
    }

    @Test
    public void addAMaterialNotYetInThePackage() throws Exception {
        Activity detail = open(0);
        detail.findViewById(R.id.add_material).performClick();
        Activity add = TestApp.openNext();
        RecyclerView passed = add.findViewById(R.id.recyclerView);
        // The add screen lists four materials that passed review. Row 2, summer.mp4, is already in
        // Duo, so adding it only gives the exists tip.
        until(() -> rows(passed) == 4);
        assertEquals("summer.mp4", text(row(passed, 2), R.id.name));
        row(passed, 2).performClick();
        add.findViewById(R.id.btn_add).performClick();
        until(() -> toast().equals(string(R.string.tip_material_exists)));
        // Row 1 is id 3, which is not in Duo yet, so it is appended after 2 and 6.
        row(passed, 1).performClick();
        add.findViewById(R.id.btn_add).performClick();
        until(add::isFinishing);
        assertEquals(string(R.string.tip_add_material_success), toast());
        assertEquals("2:1 6:1 3:1", entries(2));
    }

    private static void search(Activity add, String keys) {
        EditText box = add.findViewById(R.id.et_material_name);
        box.setText(keys);
        // Firing the search action after setText sends the search with these keys.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aNewListShowsAnEmptyNameAndDropsTheCheckedRow() throws Exception {
        try {
            open(0).findViewById(R.id.add_material).performClick();
            Activity add = TestApp.openNext();
            RecyclerView passed = add.findViewById(R.id.recyclerView);
            until(() -> rows(passed) == 4);
            // Searching for s leaves two rows and row 1 is checked. Record 6 then gets an empty
            // name before an empty search brings all four back.
            search(add, "s");
            until(() -> rows(passed) == 2);
            row(passed, 1).performClick();
            record("cloudMaterials", 6).addProperty("name", "");
            search(add, "");
            until(() -> rows(passed) == 4);
            // The new list shows the empty name as it is and no longer holds the earlier check.
            // Add therefore reports that nothing is selected, and Duo keeps 2:1 6:1.
            assertEquals("", text(row(passed, 0), R.id.name));
            add.findViewById(R.id.btn_add).performClick();
            assertEquals(string(R.string.tip_select_material), toast());
            assertEquals("2:1 6:1", entries(2));
        } finally {
            CloudKit.reset();
        }
    }

    @Test
    public void loadingMoreAfterAPartialPageShowsNoRowTwice() throws Exception {
        try {
            // Four passed materials plus seventeen copies of record 1 (ids 100 to 116) make 21: a
            // page of 20, then a partial page of one.
            for (int id = 100; id < 117; id++) {
                JsonObject copy = record("cloudMaterials", 1).deepCopy();
                copy.addProperty("id", id);
                TestApp.backEnd.state.getAsJsonArray("cloudMaterials").add(copy);
            }
            open(0).findViewById(R.id.add_material).performClick();
            AddMaterialActivity add = (AddMaterialActivity) TestApp.openNext();
            RecyclerView passed = add.findViewById(R.id.recyclerView);
            until(() -> rows(passed) == 20);
            add.onLoadMore(null);
            until(() -> rows(passed) == 21);
            // A further load after the partial page must add nothing. waitFor returning false
            // means the count stayed at 21 for two seconds.
            add.onLoadMore(null);
            assertFalse(TestApp.waitFor(() -> rows(passed) > 21, 2000));
        } finally {
            CloudKit.reset();
        }
    }
}
