/*
 * Covers the forgotten-password screen reached from Login: a full reset with an SMS code followed
 * by a login with the new password, and the checks that refuse an empty name or unequal passwords.
 * Account.loginScreen saves a deep copy of the back end's users, and restore puts that copy back
 * after each test, so the changed password does not carry over to other tests.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.user.ui.activity.impl.ForgetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetTest {

    @After
    public void restore() {
        Account.restoreUsers();
    }

    @Test
    public void forgetPasswordThenLogInWithTheNewPassword() throws Exception {
        Activity login = Account.loginScreen();
        login.findViewById(R.id.forget_pass).performClick();
        Activity forget = TestApp.openNext();
        assertTrue(forget instanceof ForgetActivity);
        Account.type(forget, R.id.et_name, TestApp.USER);
        // Asking for a code makes the back end store one under the user's number, and Account.code
        // reads it from smsCodes, so the code can be typed without any SMS.
        forget.findViewById(R.id.btn_code).performClick();
        assertTrue(Account.toast("Send verification code success"));
        Account.type(forget, R.id.et_code, Account.code("13800000000"));
        Account.type(forget, R.id.et_pass, "renewed1");
        Account.type(forget, R.id.et_confirm_pass, "renewed1");
        // A successful change shows the toast and finishes this screen, which leaves the Login
        // activity held in login.
        forget.findViewById(R.id.btn_modify).performClick();
        assertTrue(Account.toast("Modify pass success"));
        assertTrue(forget.isFinishing());

        // Logging in with renewed1 shows the back end kept the new password; the next activity
        // must be Home.
        Account.type(login, R.id.phone, TestApp.USER);
        Account.type(login, R.id.password, "renewed1");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestApp.next() instanceof HomeActivity);
    }

    @Test
    public void anEmptyNameGetsNoCodeAndUnequalPasswordsAreRefused() throws Exception {
        Account.loginScreen().findViewById(R.id.forget_pass).performClick();
        Activity forget = TestApp.openNext();
        // With the name left empty, the code button is refused with a toast.
        forget.findViewById(R.id.btn_code).performClick();
        assertEquals("User name cannot be empty", ShadowToast.getTextOfLatestToast());
        Account.type(forget, R.id.et_pass, "renewed1");
        Account.type(forget, R.id.et_confirm_pass, "renewed2");
        // The name and the code are still empty, yet the toast is about the passwords, so the
        // modify button compares them before checking the other fields.
        forget.findViewById(R.id.btn_modify).performClick();
        assertEquals("The passwords differ", ShadowToast.getTextOfLatestToast());
    }
}
