/*
 * Opens the account-related screens from Home and checks the fixed figures, lists and toasts they
 * show, ending with the payment screen. There is no setup or teardown: each test reaches Home
 * itself through TestApp.home, or builds the payment activity directly.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.model.Order;
import com.priletro.lab.pay.ui.activity.impl.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My account, bill, income and withdraw (fixed figures); expansion opens the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void accountBillIncomeAndWithdrawScreensOpen() throws Exception {
        Activity account = Screens.open(TestApp.home().findViewById(R.id.my_account));
        Screens.shows(account, "￥1314");

        // The bill screen is opened from the third child, index 2, of the account's title bar, so
        // the title's child order matters here.
        Activity bill = Screens.open(((ViewGroup) account.findViewById(R.id.baseTitle)).getChildAt(2));
        RecyclerView bills = bill.findViewById(R.id.recyclerView);
        Screens.waitRows(bills, 3);
        // Row 0 of the three bills opens the income detail, recognised by the number shown on it.
        Activity income = Screens.open(Screens.row(bills, 0));
        Screens.shows(income, "54445121545");

        Activity withdraw = Screens.open(account.findViewById(R.id.withdraw));
        Screens.shows(withdraw, "650,003,000.00");
        // Withdraw only shows a toast, and its text is read straight from the latest toast.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("何必骗自己,你的银行卡已经空空如也了!", ShadowToast.getTextOfLatestToast());
    }

    /** Its Buy hands the payment screen no order: the payment screen opens with its channels, nothing is bought. */
    @Test
    public void expansionOpensThePaymentScreenWithItsChannels() throws Exception {
        HomeActivity home = TestApp.home();
        Activity expansion = Screens.open(home.findViewById(R.id.btn_expansion));
        Screens.shows(expansion, "总金额:￥321");
        Activity payment = Screens.open(expansion.findViewById(R.id.btn_buy));
        assertEquals(PaymentActivity.class, payment.getClass());
        RecyclerView channels = payment.findViewById(R.id.recyclerView);
        Screens.listed(channels, R.id.pay_name, "支付宝支付", "微信支付");
        // Picking row 1 of the channels gives the toast checked below instead of going on to pay.
        Screens.row(channels, 1).performClick();
        assertEquals("抱歉，暂时只支持支付宝支付!", ShadowToast.getTextOfLatestToast());
    }

    /** Paying an order that is paid already: the back end refuses it and the payment screen says so. */
    @Test
    public void aRefusedPayRequestShowsAToast() throws Exception {
        HomeActivity home = TestApp.home();
        // Only the id is set; Gson leaves every field absent from the JSON at its default.
        Order paid = GsonUtil.GsonToBean("{\"id\": \"100002\"}", Order.class);
        // The activity is built directly with the order extra rather than reached through the app;
        // setup() takes it through create, start and resume before the click.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(home, PaymentActivity.class).putExtra("order", paid)).setup().get();
        payment.findViewById(R.id.btn_buy).performClick();
        Screens.toasted(R.string.tip_request_failed);
    }
}
