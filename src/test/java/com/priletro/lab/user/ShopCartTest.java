/*
 * Robolectric tests of the shop cart opened from Home. Checking rows updates the total and the
 * settlement count. The tests also delete a checked row, load the next page by pulling up, reload
 * by pulling down, and settle checked rows into an order paid through Ping++'s PaymentActivity.
 * openCart saves the shop data with Screens.keep and waits for the first page of ten rows. restore
 * writes that copy back after each test, so deletions and new orders never reach the next test.
 * check and isChecked act on a row's iv_check icon by adapter position.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.model.Order;
import com.priletro.lab.user.presenter.activity.impl.MyShopCartPresenter;
import com.priletro.lab.user.ui.fragment.impl.MaterialOrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shop cart: check, total, delete, settle into an order and pay through the Ping++ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {

    /**
     * The shop data as it was before the cart opened, written back by restore.
     */
    private JsonObject kept;
    private HomeActivity home;
    private Activity cart;
    private RecyclerView list;
    private TextView total;

    @Before
    public void openCart() throws Exception {
        kept = Screens.keep();
        home = TestApp.home();
        cart = Screens.open(home.findViewById(R.id.my_shop_cart));
        list = cart.findViewById(R.id.recyclerView);
        total = cart.findViewById(R.id.tv_total);
        // The first page holds ten rows; pulling up adds the eleventh.
        Screens.waitRows(list, 10);
    }

    @After
    public void restore() {
        Screens.restore(kept);
    }

    @Test
    public void checkTwoForTheTotalDeleteOneSettleAndTheUnpaidOrderShowsInMaterialOrders() throws Exception {
        // Checking row 0 alone gives ￥:5.9.
        check(0);
        assertEquals("￥:5.9", total.getText().toString());
        ((ViewGroup) cart.findViewById(R.id.baseTitle)).getChildAt(2).performClick(); // Delete
        // Confirms the deletion dialog. Without this the checked row stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // After the delete the list reloads ten rows, now reaching "Ocean Waves", the row that
        // pulling up shows as the eleventh before any deletion. The total resets with it.
        Screens.listed(list, R.id.name, "Rotating Cube", "Snow Fall", "Golden Particles", "Neon Grid",
                "Fireworks Night", "Galaxy Flight", "Spinning Logo", "Particle Storm", "City Lights", "Ocean Waves");
        assertEquals("￥:0.0", total.getText().toString());

        check(0);
        check(1);
        // Settlement(2) counts the checked rows, and the total adds both of their prices.
        assertEquals("￥:22.8", total.getText().toString());
        assertEquals("Settlement(2)", ((TextView) cart.findViewById(R.id.btn_settlement)).getText().toString());
        cart.findViewById(R.id.btn_settlement).performClick();
        // The pay button in the popup starts PaymentActivity for a result. Handing its finished
        // result back makes the cart report a failed payment.
        Screens.payPopup().getContentView().findViewById(R.id.btn_pay).performClick();
        Activity payment = Screens.payment(cart);
        Screens.answer(cart, payment);
        Screens.toasted(R.string.tip_pay_failed);

        // Even though it is unpaid, the settled order exists: the two checked items head the
        // material order list.
        FragmentActivity orders = (FragmentActivity) Screens.open(home.findViewById(R.id.order_manager));
        orders.findViewById(R.id.layout_material).performClick();
        Screens.listed(TestApp.fragment(orders, MaterialOrderFragment.class)
                .getView().findViewById(R.id.recyclerView), R.id.name, "Snow Fall", "Rotating Cube", "Rain Drops",
                "Fireworks Night");
    }

    @Test
    public void pullingUpAppendsTheNextPage() throws Exception {
        // The drag runs from y=600 up to y=100 on the refresh layout, past the end of the list.
        Screens.pullUp(cart.findViewById(R.id.refreshLayout));
        Screens.waitRows(list, 11);
        assertEquals("Ocean Waves", Screens.rows(list, R.id.name).get(10));
    }

    @Test
    public void refreshDropsTheCheckedItemsAndTheirTotal() throws Exception {
        check(0);
        // Reloading resets the total at once, but the check mark only clears once the reloaded row
        // is laid out, hence the wait.
        TestApp.pullDown(cart.findViewById(R.id.refreshLayout));
        assertEquals("￥:0.0", total.getText().toString());
        assertTrue(TestApp.waitFor(() -> !isChecked(0), 5000)); // the reloaded row
        // Checking again counts the row once: 5.9 and Settlement(1), not double.
        check(0);
        assertEquals("￥:5.9", total.getText().toString());
        assertEquals("Settlement(1)", ((TextView) cart.findViewById(R.id.btn_settlement)).getText().toString());
    }

    /** The app offers alipay and wx only; the cart's presenter is handed a wap channel for its order. */
    @Test
    public void aWapChannelPaysInTheSdkWebViewWithItsChooserAndClosingCancelsSilently() throws Exception {
        check(1);
        cart.findViewById(R.id.btn_settlement).performClick();
        Screens.payPopup();
        // mOrder is the order created by settlement. Calling orderPay directly lets the test hand
        // in alipay_wap, which the popup does not offer.
        Order order = ReflectionHelpers.getField(cart, "mOrder");
        ((MyShopCartPresenter) ReflectionHelpers.getField(cart, "mShopCartPresenter")).orderPay(order.getId(), "alipay_wap");
        PaymentActivity payment = Screens.payment(cart);
        WebView page = (WebView) ((ViewGroup) payment.findViewById(android.R.id.content)).getChildAt(0);
        // The SDK's web view loads the back end's pay page for that order and channel, through the
        // SDK's own WebPayHandler client.
        assertEquals(TestApp.backEnd.address + "/shop/pay/" + order.getId() + "?channel=alipay_wap",
                shadowOf(page).getLastLoadedUrl());
        assertEquals("com.pingplusplus.android.a.WebPayHandler$1", shadowOf(page).getWebViewClient().getClass().getName());

        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser(page, uris -> picked[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(payment).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        // Closing the web window finishes the payment screen with pay_result "cancel", and the
        // cart shows no failure toast for it.
        chrome.onCloseWindow(page);
        Screens.answer(cart, payment);
        assertEquals("cancel", shadowOf(payment).getResultIntent().getStringExtra("pay_result"));
        assertFalse(ShadowToast.showedToast(cart.getString(R.string.tip_pay_failed)));
    }

    private void check(int position) {
        // The row must already be laid out, since row() reads its view holder.
        Screens.row(list, position).findViewById(R.id.iv_check).performClick();
    }

    private boolean isChecked(int position) {
        // Laying the list out first makes sure the holder for the position exists before its
        // icon's source resource is compared with icon_checked.
        TestApp.layOut(list, 40000);
        ImageView icon = Screens.row(list, position).findViewById(R.id.iv_check);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_checked;
    }
}
