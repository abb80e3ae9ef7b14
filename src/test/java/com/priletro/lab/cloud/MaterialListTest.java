/*
 * Robolectric tests exercise the material list fragment. They cover search, the review-status
 * filter, rename, delete, clearing and packing a selection, and playing a video. They also switch
 * between the material and package tabs while requests are still unanswered. Setup opens the
 * fragment with six stored materials, with winter.mp4 on top. Each test waits with until for the
 * list to change, then checks the rows, the count label and the stored cloudMaterials records.
 * Tests that add records restore the state with CloudKit.reset in finally, so later tests see the
 * original six.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.menu;
import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.function;
import static com.priletro.lab.cloud.CloudKit.record;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.activity.impl.VideoActivity;
import com.priletro.lab.cloud.ui.fragment.impl.MaterialFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Materials: list, search, status filter, rename, delete, clear two, pack two, play a video. */
@RunWith(RobolectricTestRunner.class)
public class MaterialListTest {

    private MaterialFragment materials;
    private RecyclerView list;

    @Before
    public void openTheMaterialList() throws Exception {
        materials = CloudKit.materials();
        list = materials.getView().findViewById(R.id.materialRecyclerView);
    }

    @Test
    public void theListSearchesAndFiltersByReviewStatus() throws Exception {
        // Before any search or filter, the count label shows all six materials in parentheses.
        assertEquals("(6)", text(materials.getView(), R.id.material_count));
        assertEquals("winter.mp4", text(row(list, 0), R.id.name));
        assertEquals("Approved", text(row(list, 0), R.id.status));
        materials.getView().findViewById(R.id.iv_search).performClick();
        EditText search = materials.getView().findViewById(R.id.et_device_name);
        search.setText("sum");
        // The search is sent by firing the keyboard search action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(list) == 1);
        assertEquals("summer.mp4", text(row(list, 0), R.id.name));
        materials.getView().findViewById(R.id.iv_close).performClick();

        function(materials.getView().findViewById(R.id.iv_function), 0);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Spinner position 1 selects pending review, and banner.jpg is the only pending material.
        CloudKit.choose(filter.findViewById(R.id.spinner), 1);
        filter.findViewById(R.id.btn_ok).performClick();
        until(() -> rows(list) == 1 && text(row(list, 0), R.id.name).equals("banner.jpg"));
        assertEquals("Pending", text(row(list, 0), R.id.status));
    }

    @Test
    public void renameKeepsTheMaterialsTypeSuffix() throws Exception {
        // Row 1 is promo.mp4, record 5, and menu item 0 renames it.
        row(list, 1).findViewById(R.id.more).performClick();
        menu(0);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.input_name);
        assertEquals("promo.mp4", name.getText().toString());
        // The new name is typed without its suffix. The saved name gets .mp4 back, both in the row
        // and in the stored record.
        name.setText("promo");
        edit.findViewById(R.id.btn_ok).performClick();
        until(() -> text(row(list, 1), R.id.name).equals("promo.mp4"));
        assertEquals("promo.mp4", record("cloudMaterials", 5).get("name").getAsString());
    }

    @Test
    public void deleteTakesTheMaterialOffTheList() throws Exception {
        // Row 0 is winter.mp4, record 6. After the confirmed delete, promo.mp4 moves to the top
        // and the record is gone.
        row(list, 0).findViewById(R.id.more).performClick();
        menu(1);
        CloudKit.confirm();
        until(() -> rows(list) == 5);
        assertEquals("promo.mp4", text(row(list, 0), R.id.name));
        assertNull(record("cloudMaterials", 6));
    }

    @Test
    public void clearDeletesTheSelectedMaterialsOnly() throws Exception {
        // Clear with nothing selected only shows the empty-list tip and deletes nothing.
        function(materials.getView().findViewById(R.id.iv_function), 3);
        assertEquals(string(R.string.tip_material_list_empty), toast());
        // The clear started here removes records 6 and 4 once confirmed, leaving four rows with
        // promo.mp4 and logo.jpg on top.
        CloudKit.run(materials, list, 3, 0, 2);
        CloudKit.confirm();
        until(() -> rows(list) == 4);
        assertEquals("promo.mp4", text(row(list, 0), R.id.name));
        assertEquals("logo.jpg", text(row(list, 1), R.id.name));
        assertEquals("(4)", text(materials.getView(), R.id.material_count));
        assertNull(record("cloudMaterials", 6));
        assertNull(record("cloudMaterials", 4));
    }

    @Test
    public void packTwoMaterialsIntoAPackage() throws Exception {
        // The pack screen counts two selected materials. The new package stores them as ids 6 and
        // 3, once each.
        CloudKit.run(materials, list, 2, 0, 3);
        Activity pack = TestApp.openNext();
        assertEquals("2", text(pack, R.id.device_count));
        ((EditText) pack.findViewById(R.id.package_name)).setText("Pair");
        ((ViewGroup) pack.findViewById(R.id.base_title)).getChildAt(2).performClick();
        // The title bar's third child saves the package. The screen finishing shows that the
        // answer has been handled.
        until(pack::isFinishing);
        assertEquals(string(R.string.tip_create_package_success), toast());
        // The package list now has three rows, with the new Pair first.
        RecyclerView packages = CloudKit.packages(materials, 3);
        assertEquals("Pair", text(row(packages, 0), R.id.name));
        assertEquals("[{\"id\":6,\"counts\":1},{\"id\":3,\"counts\":1}]", record("materialPackages", 3).get("materials").toString());
    }

    @Test
    public void aVideoMaterialPlaysItsUrl() throws Exception {
        row(list, 0).findViewById(R.id.layout_item).performClick();
        // peek leaves the started intent queued, so the closing openNext still finds the video
        // screen.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://cdn.video-storage.example/materials/winter.mp4", play.getStringExtra("videoUrl"));
        TestApp.openNext();
    }

    @Test
    public void packagesAskedForBeforeTurningBackFillThePackageList() throws Exception {
        // Switching to packages and straight back leaves the package request unanswered while the
        // materials are shown. Its answer must fill the package list and leave the six materials
        // alone.
        materials.getView().findViewById(R.id.layout_package).performClick();
        materials.getView().findViewById(R.id.layout_material).performClick();
        RecyclerView packages = materials.getView().findViewById(R.id.packageRecyclerView);
        // The wait ends on whichever change comes first, so the assertions after it catch a
        // package answer written into the material list.
        until(() -> rows(packages) == 2 || rows(list) != 6);
        assertEquals(2, rows(packages));
        assertEquals(6, rows(list));
        assertEquals("winter.mp4", text(row(list, 0), R.id.name));
    }

    @Test
    public void loadMoreAfterAVisitToThePackagesAsksForTheNextPage() throws Exception {
        JsonArray stored = TestApp.backEnd.state.getAsJsonArray("cloudMaterials");
        try {
            // Seven copies of the fourth stored record, ids 7 to 13, make thirteen materials: ten
            // on the first page and three on the next.
            for (int id = 7; id <= 13; id++) {
                JsonObject extra = stored.get(3).getAsJsonObject().deepCopy();
                extra.addProperty("id", id);
                extra.addProperty("name", "extra" + id + ".jpg");
                stored.add(extra);
            }
            SmartRefreshLayout layout = materials.getView().findViewById(R.id.refreshLayout);
            // A pull-down refresh reloads from the start, so the added records are seen.
            TestApp.pullDown(layout);
            until(() -> rows(list) == 10);
            materials.onLoadMore(layout);
            until(() -> rows(list) == 13);
            // A visit to the packages and back must not reset paging. A further load must ask past
            // the thirteen already shown, so no rows are added.
            CloudKit.packages(materials, 2);
            materials.getView().findViewById(R.id.layout_material).performClick();
            // Toasts are cleared so the wait can end on a fresh toast as well as on a row change.
            ShadowToast.reset();
            materials.onLoadMore(layout);
            until(() -> rows(list) != 13 || ShadowToast.shownToastCount() > 0);
            assertEquals(13, rows(list));
        } finally {
            // Restores the stored materials changed above.
            CloudKit.reset();
        }
    }

    @Test
    public void aDeleteAnsweredAfterTurningToPackagesTakesTheMaterialOff() throws Exception {
        // The delete is confirmed on the material tab, then the view turns to packages before the
        // answer arrives. The material must still leave the list, and the package list must keep
        // its two rows.
        RecyclerView packages = CloudKit.packages(materials, 2);
        materials.getView().findViewById(R.id.layout_material).performClick();
        row(list, 0).findViewById(R.id.more).performClick();
        menu(1);
        CloudKit.confirm();
        materials.getView().findViewById(R.id.layout_package).performClick();
        until(() -> rows(list) != 6 || rows(packages) != 2);
        assertEquals(5, rows(list));
        assertEquals(2, rows(packages));
    }
}
