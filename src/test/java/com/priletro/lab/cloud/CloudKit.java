package com.priletro.lab.cloud;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;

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
        return find(home.getSupportFragmentManager().getFragments(), CloudControlFragment.class);
    }

    /** The child fragment of the given type (the device, material and task lists of the Cloud tab). */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return find(parent.getChildFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestApp.waitFor(condition, 5000));
    }

    /** Lets the main looper's clock run on, e.g. past the lists' delayed redraw after a move. */
    static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lays the view out (the host draws no frames by itself). */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /**
     * Chooses a spinner entry as the real widget does: its listener hears of it on the next layout. (The host's
     * shortcut calls the listener from setSelection, which recurses with the app's listeners.)
     */
    static void choose(Spinner spinner, int position) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
            layout(spinner);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Lays the list out and gives the row at the adapter position. */
    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the index-th entry of the operation menu last shown. */
    static void menu(int index) {
        ((ViewGroup) popup().getContentView()).getChildAt(index).performClick();
    }

    /** Clicks the index-th function of the bottom function menu the view opens. */
    static void function(View opener, int index) {
        opener.performClick();
        row((RecyclerView) popup().getContentView().findViewById(R.id.recyclerView), index).performClick();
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
