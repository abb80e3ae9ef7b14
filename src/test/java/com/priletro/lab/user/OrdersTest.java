/*
 * Checks the order manager's three tabs: material orders with their player and download, service
 * orders with the date filter, pull refresh and detail, and expansion orders. openOrders calls
 * Screens.keep, adds an unpaid material order 100009-2 for material 2 to the back end, and then
 * opens the order manager from Home. restore hands the kept value back after each test. One test
 * points dsee.api at a bare local HttpServer and resets the property, RxJava's error handler and
 * the server in a finally block.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.user.ui.fragment.impl.ExpansionOrderFragment;
import com.priletro.lab.user.ui.fragment.impl.MaterialOrderFragment;
import com.priletro.lab.user.ui.fragment.impl.ServiceOrderFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.Jzvd;
import io.reactivex.plugins.RxJavaPlugins;

/** Order manager: material orders with their download, service orders with the date filter, expansion orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private JsonObject kept;
    /**
     * Held as a FragmentActivity so that each tab's fragment can be found by class.
     */
    private FragmentActivity orders;

    @Before
    public void openOrders() throws Exception {
        kept = Screens.keep();
        // Added before the screen opens so that the first load of material orders can include this
        // unpaid order.
        TestApp.backEnd.state.getAsJsonArray("materialOrders").add(JsonParser.parseString(
                "{\"orderNo\": \"100009-2\", \"orderId\": \"100009\", \"userId\": 1, \"materialId\": 2, \"paid\": false}"));
        orders = (FragmentActivity) Screens.open(TestApp.home().findViewById(R.id.order_manager));
    }

    @After
    public void restore() {
        Screens.restore(kept);
    }

    @Test
    public void aPaidMaterialOrderLoadsItsDownloadUrlAndTheDownloadCompletes() throws Exception {
        // Row 1, Rain Drops, is the paid order, and its download URL is the material file 7.mp4.
        Activity detail = materialOrder(1, "Rain Drops");
        String url = TestApp.backEnd.address + "/files/materials/7.mp4";
        Jzvd player = detail.findViewById(R.id.videoPlayer);
        // the player is set up when the download URL has come
        assertTrue(TestApp.waitFor(() -> player.jzDataSource != null && url.equals(player.getCurrentUrl()), 5000));
        detail.findViewById(R.id.btn_load).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Activity.DOWNLOAD_SERVICE);
        // The app keeps the download's id in DseeApplication.mMaterialTaskId; the same id is used
        // to find the queued request and to send the completion broadcast.
        long id = DseeApplication.mMaterialTaskId;
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // A completion broadcast carrying the request's id makes the button read Download complete
        // and turn disabled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Button load = detail.findViewById(R.id.btn_load);
        assertTrue(TestApp.waitFor(() -> load.getText().toString().equals("Download complete"), 5000));
        assertFalse(load.isEnabled());
    }

    @Test
    public void anUnpaidMaterialOrderGivesNoDownload() throws Exception {
        Activity detail = materialOrder(0, "City Lights");
        // The unpaid order gets the URL-error toast as its detail loads, and pressing load
        // afterwards queues nothing, so the request count stays 0.
        Screens.toasted(R.string.tip_material_url_error);
        detail.findViewById(R.id.btn_load).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Activity.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void serviceOrdersFilterByDateAndTheDetailListsTheDeviceSerials() throws Exception {
        RecyclerView list = TestApp.fragment(orders, ServiceOrderFragment.class).getView().findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.order_number, "D20190610001", "D20190320001", "D20190105001");
        // A filter from 2019-03-01 to 2019-06-30 keeps the June and March orders and drops the
        // January one.
        filter("2019-03-01", "2019-06-30");
        Screens.listed(list, R.id.order_number, "D20190610001", "D20190320001");

        Activity detail = Screens.open(Screens.row(list, 0));
        Screens.shows(detail, "DS0006");
        Screens.shows(detail, "DS0004");
        // device_count reads 3, while the shows checks above cover only two serials.
        assertEquals("3", ((TextView) detail.findViewById(R.id.device_count)).getText().toString());
    }

    @Test
    public void aFilterEndingBeforeItsStartOrStartingInTheFutureIsRefused() throws Exception {
        RecyclerView list = TestApp.fragment(orders, ServiceOrderFragment.class).getView().findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.order_number, "D20190610001", "D20190320001", "D20190105001");
        // An end before the start gives the first toast; a start one day after now gives the
        // second, even with the end equal to the start.
        filter("2019-06-30", "2019-03-01");
        Screens.toasted(R.string.tip_end_not_more_start);
        // 24 * 3600 * 1000L is one day, 86 400 000 ms, added to the current time.
        String tomorrow = TimeUtils.millis2DateString(System.currentTimeMillis() + 24 * 3600 * 1000L);
        filter(tomorrow, tomorrow);
        Screens.toasted(R.string.tip_start_date_not_future);
    }

    @Test
    public void aPullWithNoFilterAppliedKeepsEveryServiceOrder() throws Exception {
        View page = TestApp.fragment(orders, ServiceOrderFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.order_number, "D20190610001", "D20190320001", "D20190105001");
        // An order dated 2018 is added after the first load; the pull-down must list it too,
        // showing that a pull with no filter set keeps older orders.
        TestApp.backEnd.state.getAsJsonArray("deviceOrders").add(JsonParser.parseString("{\"id\": 4, \"userId\": 1, "
                + "\"tradeNo\": \"D20180101001\", \"deviceCounts\": 1, \"duration\": 30, \"amounts\": 30, "
                + "\"addTime\": 1514808000000, \"deviceSns\": [\"DS0009\"]}"));
        TestApp.pullDown(page.findViewById(R.id.refreshLayout));
        Screens.listed(list, R.id.order_number, "D20190610001", "D20190320001", "D20190105001", "D20180101001");
    }

    /** A back end that answers ok with no data: the detail shows no serials, and nothing throws. */
    @Test
    public void anOkAnswerWithoutDataLeavesTheOrderDetailWithoutSerials() throws Exception {
        RecyclerView list = TestApp.fragment(orders, ServiceOrderFragment.class).getView().findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.order_number, "D20190610001", "D20190320001", "D20190105001");
        // Starts a server that replies with status 200 and a body holding code 200 but no data.
        HttpServer bare = TestApp.answering(200, "{\"code\": 200}", path -> { });
        String api = System.getProperty("dsee.api");
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that reach its global handler are collected in errors instead of being
        // thrown, so a failure in the detail's request shows up in the list.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            System.setProperty("dsee.api", "http://127.0.0.1:" + bare.getAddress().getPort());
            Activity detail = Screens.open(Screens.row(list, 0));
            // The result of the wait is ignored; it only gives an error time to arrive, and the
            // empty list below is the real check.
            TestApp.waitFor(() -> !errors.isEmpty(), 2000);
            assertEquals("[]", errors.toString());
            assertFalse(TestApp.texts(detail).contains("DS0006"));
        } finally {
            System.setProperty("dsee.api", api);
            // Passing null puts back RxJava's default error handling for the tests that follow.
            RxJavaPlugins.setErrorHandler(null);
            bare.stop(0);
        }
    }

    @Test
    public void expansionOrdersList() throws Exception {
        // The expansion tab lists its two orders with their added space, 2G and 1G, in list order.
        orders.findViewById(R.id.layout_expansion).performClick();
        RecyclerView list = TestApp.fragment(orders, ExpansionOrderFragment.class).getView().findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.order_number, "S20190515001", "S20190201001");
        assertEquals(Arrays.asList("2G", "1G"), Screens.rows(list, R.id.add_space));
    }

    /**
     * Both material-order tests start from the same checked three-row list before opening a row's
     * detail and asserting its name.
     */
    private Activity materialOrder(int row, String name) throws Exception {
        orders.findViewById(R.id.layout_material).performClick();
        RecyclerView list = TestApp.fragment(orders, MaterialOrderFragment.class).getView().findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.name, "City Lights", "Rain Drops", "Fireworks Night");
        Activity detail = Screens.open(Screens.row(list, row).findViewById(R.id.layout_parent));
        assertEquals(name, ((TextView) detail.findViewById(R.id.name)).getText().toString());
        return detail;
    }

    /** Sets the filter dialog's dates (as its date picker writes them) and applies them. */
    private void filter(String begin, String end) {
        TestApp.fragment(orders, ServiceOrderFragment.class).getView().findViewById(R.id.iv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.begin_time)).setText(begin);
        ((TextView) dialog.findViewById(R.id.end_time)).setText(end);
        // The filter button reads the two dates just written into the dialog.
        dialog.findViewById(R.id.btn_filter).performClick();
    }
}
