/*
 * Robolectric tests that open the first device's detail or config screen from the device list's
 * row menu, act on it, and check what the screen shows, the toasts, and the JSON records of the
 * test back end read through CloudKit.record. Before each test the cloud state is reset and the
 * first page of 10 devices is listed. The open helper is the shared way in: the row's more button,
 * then a menu entry, then the activity that entry started. Saves are checked by opening the same
 * screen a second time and reading what it shows. One test points the app at a local HTTP server
 * through the dsee.api system property and counts its device requests.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.menu;
import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.activity.impl.DeviceConfigActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;

/** Device detail (status, storage, times, IP, playlist; repeat, move, save; play an item) and device config. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    private RecyclerView devices;

    @Before
    public void openTheDeviceList() throws Exception {
        // CloudKit.devices resets the cloud state and waits for 10 rows, so every test starts from
        // the same seeded devices in the same order.
        devices = CloudKit.devices().getView().findViewById(R.id.deviceRecyclerView);
    }

    /** Opens the first device's look (0) or config (2) screen. */
    private Activity open(int operation) throws Exception {
        row(devices, 0).findViewById(R.id.more).performClick();
        menu(operation);
        // openNext gives the activity the menu click started, so the menu entry must be chosen
        // first.
        return TestApp.openNext();
    }

    @Test
    public void theDetailShowsTheDeviceAndASavedPlaylistIsKept() throws Exception {
        Activity detail = open(0);
        RecyclerView playlist = detail.findViewById(R.id.recyclerView);
        // The playlist loads after the screen opens; the seeded first device has three items.
        until(() -> rows(playlist) == 3);
        assertEquals("Running", text(detail, R.id.device_state));
        assertEquals("SD card: 2.1G/16G", text(detail, R.id.device_space));
        assertEquals("Boot time: 08:00:00", text(detail, R.id.open_time));
        assertEquals("Shutdown time: 22:00:00", text(detail, R.id.close_time));
        assertEquals("IP: " + URI.create(TestApp.backEnd.address).getHost(), text(detail, R.id.device_ip));
        assertEquals("spring.mp4", text(row(playlist, 0), R.id.name));

        // One click on plus gives spring.mp4 a repeat count of 2, then move_down swaps it below
        // summer.mp4; the reopened list below expects exactly that order and count.
        row(playlist, 0).findViewById(R.id.plus).performClick();
        row(playlist, 0).findViewById(R.id.move_down).performClick();
        detail.findViewById(R.id.btn_save).performClick();
        // The save asks for confirmation first, and the screen finishes only once the save has
        // gone through.
        CloudKit.confirm();
        until(detail::isFinishing);
        assertEquals(string(R.string.tip_update_play_list_success), toast());

        Activity again = open(0);
        RecyclerView kept = again.findViewById(R.id.recyclerView);
        until(() -> rows(kept) == 3);
        assertEquals("summer.mp4", text(row(kept, 0), R.id.name));
        assertEquals("spring.mp4", text(row(kept, 1), R.id.name));
        assertEquals("2", text(row(kept, 1), R.id.repeat));
    }

    @Test
    public void playingAnItemOfThePlaylist() throws Exception {
        Activity detail = open(0);
        RecyclerView playlist = detail.findViewById(R.id.recyclerView);
        until(() -> rows(playlist) == 3);
        // A long click on the second row (summer.mp4) opens its menu, whose entry 0 plays it; the
        // back end then stores the zero-based position 1 as playIndex.
        row(playlist, 1).findViewById(R.id.layout).performLongClick();
        menu(0);
        until(() -> toast().equals("Start playing summer.mp4"));
        assertEquals(1, CloudKit.record("devices", 1).get("playIndex").getAsInt());
    }

    @Test
    public void aSavedConfigIsWhatTheScreenShowsNextTime() throws Exception {
        Activity config = open(2);
        // A volume of 6 shows the config has been filled in from the back end.
        until(() -> text(config, R.id.tv_volume).equals("6"));
        assertEquals("12", text(config, R.id.tv_vertical));
        ((Switch) config.findViewById(R.id.switch_breath)).setChecked(false);
        ((SeekBar) config.findViewById(R.id.volume_seekBar)).setProgress(8);
        // Moving the seek bar updates the label at once, before anything is saved.
        assertEquals("8", text(config, R.id.tv_volume));
        config.findViewById(R.id.btn_save).performClick();
        until(config::isFinishing);
        assertEquals(string(R.string.tip_update_config_success), toast());

        Activity again = open(2);
        until(() -> text(again, R.id.tv_volume).equals("8"));
        assertFalse(((Switch) again.findViewById(R.id.switch_breath)).isChecked());
        // The light value is left untouched, so the save keeps fields that were not changed.
        assertEquals("80", text(again, R.id.tv_light));
    }

    @Test
    public void theRepeatCountStopsAtZero() throws Exception {
        Activity detail = open(0);
        RecyclerView playlist = detail.findViewById(R.id.recyclerView);
        until(() -> rows(playlist) == 3);
        // Clicking less twice must leave 0, never a negative count.
        row(playlist, 0).findViewById(R.id.less).performClick();
        row(playlist, 0).findViewById(R.id.less).performClick();
        assertEquals("0", text(row(playlist, 0), R.id.repeat));
    }

    /** A back end that answers ok with no data, as for a device that has not reported yet. */
    @Test
    public void aDeviceThatHasNotReportedIsAskedOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every device request gets status 200 with an empty data object.
        HttpServer server = TestApp.answering(200, "{\"code\":200,\"data\":{}}", path -> {
            if (path.contains("/v2/device/")) {
                asked.incrementAndGet();
            }
        });
        // The previous API address is kept so the finally block can put it back for later tests.
        String api = System.getProperty("dsee.api");
        System.setProperty("dsee.api", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            open(0);
            // The condition is never true, so this just lets a second pass for requests; its
            // result is ignored.
            TestApp.waitFor(() -> false, 1000);
            // Opening the detail makes two device requests; opening the config below brings the
            // total to 4, two more.
            assertEquals(2, asked.get());
            open(2);
            TestApp.waitFor(() -> false, 1000);
            assertEquals(4, asked.get());
        } finally {
            System.setProperty("dsee.api", api);
            server.stop(0);
        }
    }

    @Test
    public void saveOnAConfigScreenOpenedWithoutADeviceKeepsItOpen() {
        // Built with no intent, the screen has no device, and save must leave it open.
        Activity config = Robolectric.buildActivity(DeviceConfigActivity.class).setup().get();
        config.findViewById(R.id.btn_save).performClick();
        assertFalse(config.isFinishing());
    }
}
