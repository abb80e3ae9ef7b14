/*
 * Robolectric tests of the user tab on the home screen. They check the storage and profile text
 * shown from the server record, that each row opens its screen, the update toast and the sales
 * dial. They also check that a cached profile shows when the server refuses. Each test opens the
 * tab through Account, and the @After step resets the users afterwards.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static com.priletro.lab.TestApp.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.user.ui.activity.impl.AboutActivity;
import com.priletro.lab.user.ui.activity.impl.ExpansionActivity;
import com.priletro.lab.user.ui.activity.impl.FeedBackActivity;
import com.priletro.lab.user.ui.activity.impl.MyAccountActivity;
import com.priletro.lab.user.ui.activity.impl.MyAttentionActivity;
import com.priletro.lab.user.ui.activity.impl.MyLikeActivity;
import com.priletro.lab.user.ui.activity.impl.MyShopCartActivity;
import com.priletro.lab.user.ui.activity.impl.MyUploadActivity;
import com.priletro.lab.user.ui.activity.impl.OrderManagerActivity;
import com.priletro.lab.user.ui.activity.impl.SettingActivity;
import com.priletro.lab.user.ui.activity.impl.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @After
    public void restore() {
        // JUnit runs this after every test, even one that failed, so changes made to the server's
        // users by one test do not leak into the next.
        Account.restoreUsers();
    }

    @Test
    public void userPageShowsStorageUsedOfTotalAndTheProfileFromTheServer() throws Exception {
        Account.keepUsers();
        // 2684354560 bytes is 2.5 × 1024³, so the page should read 2.50GB of the 10.00GB total,
        // which is the 25% checked below.
        Account.user(TestApp.USER).addProperty("storage", 2684354560L);
        View page = Account.userTab(Account.home());
        // The storage text is polled through TestApp.waitFor rather than read once, and the other
        // fields are asserted only after this wait succeeds.
        assertTrue(TestApp.waitFor(() -> text(page, R.id.space_size).equals("2.50GB/10.00GB"), 5000));
        assertEquals("25%", text(page, R.id.space_accounting));
        assertEquals(TestApp.USER, text(page, R.id.name));
        assertEquals("13800000000", text(page, R.id.bind_phone));
        assertEquals("tester@example.com", text(page, R.id.email));
    }

    @Test
    public void rowsOpenTheirScreensAndContactSalesDials() throws Exception {
        HomeActivity home = Account.home();
        View page = Account.userTab(home);
        // rows and screens are parallel arrays: index i of rows must open screens[i]. A count and
        // its label each appear, since both open the same screen. A row added to one array needs
        // its screen at the same index in the other.
        int[] rows = {R.id.info, R.id.attention_count, R.id.tv_attention, R.id.like_count, R.id.tv_like,
                R.id.my_account, R.id.order_manager, R.id.my_shop_cart, R.id.my_upload, R.id.system_setting,
                R.id.btn_expansion, R.id.feed_back, R.id.about_us};
        Class<?>[] screens = {UserInfoActivity.class, MyAttentionActivity.class, MyAttentionActivity.class,
                MyLikeActivity.class, MyLikeActivity.class, MyAccountActivity.class, OrderManagerActivity.class,
                MyShopCartActivity.class, MyUploadActivity.class, SettingActivity.class, ExpansionActivity.class,
                FeedBackActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes each intent off the queue, so every click is checked
            // against its own intent. A row that starts nothing gives null here.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        page.findViewById(R.id.feed_back).performClick();
        assertTrue(TestApp.texts(TestApp.openNext()).contains("please contact sales"));
        page.findViewById(R.id.about_us).performClick();
        assertTrue(TestApp.texts(TestApp.openNext()).contains("Version"));

        page.findViewById(R.id.check_update).performClick();
        assertEquals("This is the latest version", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.contact_sales).performClick();
        // Contact sales shows a dialog first, and the dial intent starts only after its OK button
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }

    @Test
    public void whenTheServerRefusesTheProfileTheCachedOneShows() throws Exception {
        // Opening the tab once before the server record changes lets the page keep a copy of the
        // profile.
        Account.userTab(Account.home());
        Account.user(TestApp.USER).addProperty("mail", "new@example.com");
        Account.user(TestApp.USER).remove("token");
        View page = Account.userTab((HomeActivity) TestApp.launch());
        assertEquals(TestApp.USER, text(page, R.id.name));
        assertEquals("tester@example.com", text(page, R.id.email));
    }
}
