package com.priletro.lab.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priletro.lab.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the shop and material center tests share: opening screens, reading lists and toasts, the shop state. */
public final class Screens {

    private static final String[] SHOP_STATE = {"banners", "authors", "shopMaterials", "authorFollows", "materialLikes",
            "carts", "materialOrders", "deviceOrders", "storageOrders"};

    private Screens() {
    }

    /** A copy of the stand-in's shop data, for restore() after a test that changes it. */
    public static JsonObject keep() throws Exception {
        JsonObject kept = new JsonObject();
        for (String name : SHOP_STATE) {
            kept.add(name, TestApp.start().state.get(name).deepCopy());
        }
        return kept;
    }

    public static void restore(JsonObject kept) {
        kept.entrySet().forEach(e -> TestApp.backEnd.state.add(e.getKey(), e.getValue().deepCopy()));
    }

    /** Clicks the view and builds the activity the click starts. */
    public static Activity open(View view) throws Exception {
        TestApp.dropStarted();
        view.performClick();
        return TestApp.next();
    }

    /** Waits until the list holds that many rows, then lays all of them out. */
    public static void waitRows(RecyclerView list, int count) throws Exception {
        assertTrue("rows: " + list.getAdapter().getItemCount(),
                TestApp.waitFor(() -> list.getAdapter().getItemCount() == count, 5000));
        TestApp.layOut(list, 40000);
    }

    /** Waits until the list, laid out at full length, shows these texts in the view with that id of its rows. */
    public static void listed(RecyclerView list, int id, String... expected) throws Exception {
        assertTrue("rows: " + rows(list, id), TestApp.waitFor(() -> {
            TestApp.layOut(list, 40000);
            return rows(list, id).equals(Arrays.asList(expected));
        }, 5000));
    }

    /** The text of the view with that id in each laid-out row. */
    public static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The laid-out view of the row at that adapter position. */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the screen, laid out at full length, shows that text. */
    public static void shows(Activity activity, String text) throws Exception {
        View screen = activity.getWindow().getDecorView();
        assertTrue(text + " in:\n" + TestApp.texts(activity), TestApp.waitFor(() -> {
            TestApp.layOut(screen, 20000);
            return TestApp.texts(activity).contains(text);
        }, 5000));
    }

    /** Waits for a toast with that text. */
    public static void toasted(int text) throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        assertTrue("toast " + expected, TestApp.waitFor(() -> ShadowToast.showedToast(expected), 5000));
    }

    /** Pulls the list up past its end, which asks for the next page. */
    public static void pullUp(View layout) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Waits for the payment popup (a settlement or a buy opens it) and gives it. */
    public static PopupWindow payPopup() throws Exception {
        assertTrue(TestApp.waitFor(() -> TestApp.popup() != null && TestApp.popup().isShowing(), 5000));
        return TestApp.popup();
    }

    /** Builds the Ping++ payment screen the activity started for a result. */
    public static com.pingplusplus.android.PaymentActivity payment(Activity from) throws Exception {
        String type = com.pingplusplus.android.PaymentActivity.class.getName();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(TestApp.waitFor(() -> { // skips what else was started, e.g. Home's permission request
            started[0] = shadowOf(from).getNextStartedActivityForResult();
            return started[0] != null && started[0].intent.getComponent() != null
                    && type.equals(started[0].intent.getComponent().getClassName());
        }, 5000));
        return Robolectric.buildActivity(com.pingplusplus.android.PaymentActivity.class, started[0].intent).setup().get();
    }

    /** Hands the finished payment screen's result back to the activity that started it. */
    public static void answer(Activity from, Activity payment) {
        assertTrue(payment.isFinishing());
        shadowOf(from).receiveResult(payment.getIntent(), shadowOf(payment).getResultCode(),
                shadowOf(payment).getResultIntent());
    }
}
