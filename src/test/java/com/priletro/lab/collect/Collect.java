package com.priletro.lab.collect;

import android.app.Activity;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.util.RxBus;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;

import static com.priletro.lab.TestApp.text;
import static org.junit.Assert.assertTrue;

/** What the collect tests share: the device stand-in, the Collect page reached from the app's start, its rows. */
final class Collect {

    static DeviceStandIn device;

    private Collect() {
    }

    /** Starts the device stand-in once (loopback TCP 8000 and 8002, SSDP), back to its seed, the app pointed at it. */
    static DeviceStandIn device() throws Exception {
        device = TestApp.device();
        device.reset();
        return device;
    }

    /**
     * From the app's start (Launch, Login, Home) to the Collect page. The device link, the busy flags and the event bus
     * are statics that outlive a test in this JVM: they start fresh, so earlier tests' pages get no events.
     */
    static CollectFragment home() throws Exception {
        ReflectionHelpers.setStaticField(RxBus.class, "sInstance", null);
        SocketHelper.resetClient();
        ReflectionHelpers.setStaticField(SocketHelper.class, "mInstance", null);
        device();
        FFmpegUtils.isSocketFinish = true;
        FFmpegUtils.isSendingFile = false;
        FFmpegUtils.isSendingCutFile = false;
        FFmpegUtils.isPause = true;
        FFmpegUtils.hasCloudFunction = false;
        return TestApp.fragment(TestApp.home(), CollectFragment.class);
    }

    /** Home, then pull to refresh until the list and the status are read. */
    static CollectFragment refreshed() throws Exception {
        CollectFragment page = home();
        pull(page);
        return page;
    }

    /** Pulls the list down (the refresh layout's listener), then waits for the list and the status. */
    static void pull(CollectFragment page) throws Exception {
        TestApp.pullDown(page.getView().findViewById(R.id.refreshLayout));
        assertTrue(TestApp.waitFor(() -> "List updated".equals(title(page)) && FFmpegUtils.isSocketFinish, 5000));
    }

    static String title(CollectFragment page) {
        return text(page.getView(), R.id.tv_title);
    }

    static SwipeMenuRecyclerView list(CollectFragment page) {
        return TestApp.layOut(page.getView().findViewById(R.id.recycler_view), 4000);
    }

    /** The floating button's menu, then one of its items (0 search devices, 1 clear list, 2 upload). */
    static void floatingMenu(CollectFragment page, int item) {
        page.getView().findViewById(R.id.btn_expandable).performClick();
        TestApp.menu(item);
    }

    /** The settings screen, opened from the Collect page. */
    static Activity settings(CollectFragment page) throws Exception {
        page.getView().findViewById(R.id.iv_setting).performClick();
        return TestApp.openNext();
    }

    /** Waits for one more toast than count, and gives its text. */
    static String toastAfter(int count) throws Exception {
        assertTrue(TestApp.waitFor(() -> ShadowToast.shownToastCount() > count, 5000));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rows the list shows, each "index name Plays: n". */
    static List<String> rows(CollectFragment page) {
        SwipeMenuRecyclerView list = list(page);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_index) + " " + text(row, R.id.iv_name) + " " + text(row, R.id.iv_count));
        }
        return rows;
    }

    /** Swipes a row open and taps one item of its menu (0 play/pause, 1 repeat count, 2 delete). */
    static void menu(CollectFragment page, int position, int item) {
        SwipeMenuRecyclerView list = list(page);
        list.smoothOpenRightMenu(position, 0);
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(position).itemView;
        row.computeScroll();
        ((android.view.ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right))
                .getChildAt(item).performClick();
    }

    /** The names of the files the device keeps, in its order. */
    static List<String> deviceFiles() {
        List<String> names = new ArrayList<>();
        for (DeviceStandIn.Item item : device.state.files) {
            names.add(item.name);
        }
        return names;
    }
}
