/*
 * Robolectric tests of the registration screen reached from login. They cover registering with an
 * SMS code and then logging in, the code button's sixty-second countdown, and refusals for unequal
 * passwords, a wrong code and a superseded code. Each test gets its form from registerScreen,
 * which fills everything except the code. Account.code reads the code the back end issued for a
 * number, which lets a test type the right code or prove none was sent. @After restores the users
 * so that a registered "newbie" never carries over into another test.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.user.ui.activity.impl.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Eleven digits starting with 1, so the screen accepts it. The second test shows that a
     * ten-digit number starting with 2 is refused.
     */
    private static final String MOBILE = "13911112222";

    @After
    public void restore() {
        // Registration adds a user to the shared user data, and the third test asserts that
        // "newbie" is absent, so every test must start from the same users.
        Account.restoreUsers();
    }

    /**
     * Leaves the code field empty on purpose, so that each test decides whether and how a code is
     * requested.
     */
    private Activity registerScreen(Activity login) throws Exception {
        login.findViewById(R.id.btn_register).performClick();
        Activity register = TestApp.openNext();
        assertTrue(register instanceof RegisterActivity);
        Account.type(register, R.id.et_name, "newbie");
        Account.type(register, R.id.et_pass, "newpass1");
        Account.type(register, R.id.et_confirm_pass, "newpass1");
        Account.type(register, R.id.et_phone, MOBILE);
        return register;
    }

    @Test
    public void registerWithTheSmsCodeThenLogInAsTheNewUser() throws Exception {
        Activity login = Account.loginScreen();
        Activity register = registerScreen(login);
        // A code must be requested before Account.code can return one for MOBILE.
        register.findViewById(R.id.btn_code).performClick();
        assertTrue(Account.toast("Send verification code success"));
        Account.type(register, R.id.et_code, Account.code(MOBILE));
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(Account.toast("Register success"));
        // Finishing returns to the login activity still held in login, which the rest of the test
        // reuses to sign in.
        assertTrue(register.isFinishing());

        // The login screen's phone field also takes a user name, here the newly registered one.
        Account.type(login, R.id.phone, "newbie");
        Account.type(login, R.id.password, "newpass1");
        login.findViewById(R.id.btn_login).performClick();
        // Reaching HomeActivity shows that the back end accepts the new name and password.
        assertTrue(TestApp.next() instanceof HomeActivity);
    }

    @Test
    public void theCodeNeedsAMobileNumberAndItsButtonCountsDownSixtySeconds() throws Exception {
        Activity register = registerScreen(Account.loginScreen());
        Button button = register.findViewById(R.id.btn_code);
        // This number is refused on the device: the format toast appears and no code is issued for
        // it.
        Account.type(register, R.id.et_phone, "2391111222");
        button.performClick();
        assertTrue(Account.toast("Incorrect format"));
        assertNull(Account.code("2391111222"));

        Account.type(register, R.id.et_phone, MOBILE);
        button.performClick();
        assertTrue(Account.toast("Send verification code success"));
        // The button shows the seconds left and is not clickable. After 59 s of main-looper time
        // it reads "1 s", and one more second resets it to "Get code" and makes it clickable
        // again, so it ticks once per second from 60.
        assertEquals("60 s", button.getText().toString());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1 s", button.getText().toString());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Get code", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void unequalPasswordsAWrongOrAnOldCodeRegisterNoOne() throws Exception {
        Activity register = registerScreen(Account.loginScreen());
        Account.type(register, R.id.et_confirm_pass, "newpass2");
        register.findViewById(R.id.btn_register).performClick();
        // The mismatch is caught on the device, so the toast is already the latest one and needs
        // no waiting.
        assertEquals("The passwords differ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        Account.type(register, R.id.et_confirm_pass, "newpass1");
        register.findViewById(R.id.btn_code).performClick();
        // Sending happens asynchronously, so the test waits up to 5 s for the first code to
        // appear.
        assertTrue(TestApp.waitFor(() -> Account.code(MOBILE) != null, 5000));
        String old = Account.code(MOBILE);
        // Keeps asking until the back end holds a code different from old, which makes old a
        // superseded code.
        while (old.equals(Account.code(MOBILE))) {
            register.findViewById(R.id.btn_code).performClick();
            TestApp.waitFor(() -> !old.equals(Account.code(MOBILE)), 5000);
        }
        // Tries the superseded code, then a wrong one made by prefixing "x". Each must leave the
        // screen open for 1.5 s.
        for (String code : new String[]{old, "x" + old}) {
            Account.type(register, R.id.et_code, code);
            register.findViewById(R.id.btn_register).performClick();
            assertFalse(TestApp.waitFor(register::isFinishing, 1500));
        }
        assertNull(Account.user("newbie"));
        // A code is still held for MOBILE after both failed attempts.
        assertNotNull("the newest code still works", Account.code(MOBILE));
    }
}
