package com.priletro.lab.cloud;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;
import com.priletro.lab.cloud.ui.fragment.impl.DeviceListFragment;
import com.priletro.lab.cloud.ui.fragment.impl.MaterialFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the cloud-control tests share: the seeded cloud state, the Cloud tab, list rows, menus and dialogs. */
final class CloudKit {

    private CloudKit() {
    }

    /** Puts the cloud part of the stand-in's state back to stubs/server/cloud.json. */
    static void reset() throws Exception {
        TestApp.start();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/cloud.json"))))
                .getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            TestApp.backEnd.state.add(e.getKey(), e.getValue());
        }
    }

    /** From the app's start to the Cloud tab. */
    static CloudControlFragment cloud() throws Exception {
        FragmentActivity home = TestApp.home();
        home.findViewById(R.id.tb_control).performClick();
        return TestApp.fragment(home, CloudControlFragment.class);
    }

    /** The child fragment of the given type (the device, material and task lists of the Cloud tab). */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return TestApp.fragment(parent.getChildFragmentManager(), type);
    }

    /** From the cloud state reset to the Cloud tab's device list, once its first page (10 devices) is in. */
    static DeviceListFragment devices() throws Exception {
        reset();
        DeviceListFragment devices = child(cloud(), DeviceListFragment.class);
        RecyclerView list = devices.getView().findViewById(R.id.deviceRecyclerView);
        until(() -> rows(list) == 10);
        return devices;
    }

    /** From the cloud state reset to the Cloud tab's material list, once its 6 materials are in. */
    static MaterialFragment materials() throws Exception {
        reset();
        CloudControlFragment cloud = cloud();
        cloud.getView().findViewById(R.id.cloudHead).findViewById(R.id.layout_material).performClick();
        MaterialFragment materials = child(cloud, MaterialFragment.class);
        RecyclerView list = materials.getView().findViewById(R.id.materialRecyclerView);
        until(() -> rows(list) == 6);
        return materials;
    }

    /** Switches the device or material list to its packages; gives their list once it holds count rows. */
    static RecyclerView packages(Fragment page, int count) throws InterruptedException {
        page.getView().findViewById(R.id.layout_package).performClick();
        RecyclerView packages = page.getView().findViewById(R.id.packageRecyclerView);
        until(() -> rows(packages) == count);
        return packages;
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestApp.waitFor(condition, 5000));
    }

    /** Lets the main looper's clock run on, e.g. past the lists' delayed redraw after a move. */
    static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Chooses a spinner entry as the real widget does: its listener hears of it on the next layout. (The host's
     * shortcut calls the listener from setSelection, which recurses with the app's listeners.)
     */
    static void choose(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
            TestApp.layOut(spinner, 8000);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Lays the list out and gives the row at the adapter position. */
    static View row(RecyclerView list, int position) {
        TestApp.layOut(list, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Clicks the index-th function of the bottom function menu the view opens. */
    static void function(View opener, int index) {
        opener.performClick();
        row((RecyclerView) TestApp.popup().getContentView().findViewById(R.id.recyclerView), index).performClick();
    }

    /** Ticks the rows of the page's list, then runs the index-th function of the page's function menu on them. */
    static void run(Fragment page, RecyclerView list, int function, int... rows) {
        for (int position : rows) {
            row(list, position).findViewById(R.id.check).performClick();
        }
        function(page.getView().findViewById(R.id.iv_function), function);
    }

    /** Confirms the app's yes/no dialog. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static JsonObject record(String key, int id) {
        for (JsonElement e : TestApp.backEnd.state.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
