package com.priletro.lab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.home.ui.activity.impl.LaunchActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.BackEnd;
import standin.DeviceStandIn;

/** What the start class and the tests share: the stand-ins, the settings, and reading the screen. */
public final class TestApp {

    /** The seeded user (stubs/server/seed.json). */
    public static final String USER = "tester", PASSWORD = "secret1";

    public static BackEnd backEnd;

    public static DeviceStandIn device;

    /** Holds a loopback port that takes no connections (the socket is bound, never listening). */
    private static Socket offline;

    private TestApp() {
    }

    /**
     * Starts the back-end stand-in once and points the app at it; gives FFmpeg's CPU probe the build ABI.
     * Requests to outside hosts (the home banners' pictures) go through a proxy setting to a port here that
     * refuses them at once, as offline, so that they don't hold Glide's loaders for seconds on a closed network.
     */
    public static BackEnd start() throws Exception {
        if (backEnd == null) {
            backEnd = new BackEnd();
            System.setProperty("dsee.api", backEnd.start());
            offline = new Socket();
            offline.bind(new InetSocketAddress("127.0.0.1", 0));
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(offline.getLocalPort()));
            }
        }
        // FFmpegAndroid probes an armeabi-v7a CPU through a native library the host lacks; the host reports x86.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        return backEnd;
    }

    /** Points the app at the refusing port, as when the back end can't be reached; returns the address to put back. */
    public static String cutOff() {
        String api = System.getProperty("dsee.api");
        System.setProperty("dsee.api", api.replaceFirst(":\\d+$", ":" + offline.getLocalPort()));
        return api;
    }

    /** A server on loopback: each request's path goes to seen, then the answer is this status and body (none for null). */
    public static HttpServer answering(int status, String body, Consumer<String> seen) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            seen.accept(exchange.getRequestURI().getPath());
            byte[] out = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out == null ? -1 : out.length);
            if (out != null) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Starts the device stand-in once (loopback TCP 8000 and 8002, SSDP) and points the app at it. */
    public static DeviceStandIn device() throws Exception {
        if (device == null) {
            device = new DeviceStandIn();
            device.start();
            System.setProperty("dsee.device", device.host);
            System.setProperty("dsee.ssdp", device.host + ":" + device.ssdpPort);
        }
        return device;
    }

    /** From the app's start: Launch, then Login with the seeded user, then Home. */
    public static HomeActivity home() throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.phone)).setText(USER);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return (HomeActivity) next();
    }

    /** Starts the app again (what was started before is dropped) and builds the screen it opens. */
    public static Activity launch() throws Exception {
        start();
        dropStarted();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        return next();
    }

    /** Whether the app has started an activity not built yet. */
    public static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** Waits for the app to start an activity and builds it. */
    public static Activity next() throws Exception {
        assertTrue(waitFor(TestApp::started, 5000));
        return openNext();
    }

    /** Drops what earlier steps started, so that the next started activity is the one a later step starts. */
    public static void dropStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped, e.g. Home's permission request
        }
    }

    /** Runs what is due on the main thread, waiting up to ms for the condition (network answers arrive late). */
    public static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Builds the activity the app started last, with its intent, through its whole start. */
    @SuppressWarnings("unchecked")
    public static Activity openNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The fragment of that type the activity holds. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The fragment of that type the manager holds (an activity's, or a fragment's child fragments). */
    public static <T extends Fragment> T fragment(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Measures and lays the view out 1080 wide and that high (the host draws no frames by itself). */
    public static <T extends View> T layOut(T view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }

    /** The text of the view with that id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the view with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the index-th entry of the menu (a popup) shown last. */
    public static void menu(int index) {
        ((ViewGroup) popup().getContentView()).getChildAt(index).performClick();
    }

    /** Pulls the list down as far as the layout's refresh (SwipeRefreshLayout calls its listener). */
    public static void pullDown(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Picks a time in the time picker the field opens; gives the picker. */
    public static TimePickerDialog pickTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return picker;
    }

    /** The texts the screen shows, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
