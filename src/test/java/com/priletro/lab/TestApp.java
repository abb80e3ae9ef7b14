package com.priletro.lab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.home.ui.activity.impl.LaunchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.BackEnd;

/** What the start class and the tests share: the stand-ins, the settings, and reading the screen. */
public final class TestApp {

    /** The seeded user (stubs/server/seed.json). */
    public static final String USER = "tester", PASSWORD = "secret1";

    public static BackEnd backEnd;

    private TestApp() {
    }

    /** Starts the back-end stand-in once and points the app at it; gives FFmpeg's CPU probe the build ABI. */
    public static BackEnd start() throws Exception {
        if (backEnd == null) {
            backEnd = new BackEnd();
            System.setProperty("dsee.api", backEnd.start());
        }
        // FFmpegAndroid probes an armeabi-v7a CPU through a native library the host lacks; the host reports x86.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        return backEnd;
    }

    /** From the app's start: Launch, then Login with the seeded user, then Home. */
    public static HomeActivity home() throws Exception {
        start();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Activity login = openNext();
        ((EditText) login.findViewById(R.id.phone)).setText(USER);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        return (HomeActivity) openNext();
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
