/*
 * Takes a single login screen through its refusals and then a success: an empty name, a password
 * under six characters, a wrong password, and finally the right one. After the right one, Home
 * opens, Login finishes, and the token saved in dseeLabSP equals the back end's token for the
 * user. The users saved by Account.loginScreen are put back after the test.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void restore() {
        Account.restoreUsers();
    }

    @Test
    public void loginRefusesEmptyNameShortOrWrongPasswordThenSavesTheTokenAndOpensHome() throws Exception {
        Activity login = Account.loginScreen();
        // The empty-name and short-password cases are checked right after the click, with no wait.
        Account.type(login, R.id.phone, "");
        Account.type(login, R.id.password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("User name cannot be empty", ShadowToast.getTextOfLatestToast());

        Account.type(login, R.id.phone, TestApp.USER);
        // 12345 has five characters, one short of the six required.
        Account.type(login, R.id.password, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Password must have at least 6 characters", ShadowToast.getTextOfLatestToast());

        Account.type(login, R.id.password, "secret2");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password has no toast to check here; the pass is that no activity starts within
        // the 1500 wait.
        assertFalse("a wrong password opens nothing", TestApp.waitFor(TestApp::started, 1500));

        Account.type(login, R.id.password, TestApp.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestApp.next() instanceof HomeActivity);
        assertTrue(login.isFinishing());
        assertEquals(Account.user(TestApp.USER).get("token").getAsString(),
                SPUtils.getInstance("dseeLabSP").getString("token"));
    }
}
