/*
 * Robolectric tests of the settings screen, reached from Home's user tab. They cover changing the
 * password, binding a phone with an SMS code, and logging out. For password changes they check the
 * device's own rules, the server's replies, and that the passwords never appear in the logged
 * request URL. settings() opens the screen and modifyPass() goes one step further; each checks the
 * type of the activity it opened. passwords() fills the three fields and confirms in a single
 * call. Changes land in the back end's user data, read through Account.user, so @After restores
 * the users after each test.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.user.ui.activity.impl.BindPhoneActivity;
import com.priletro.lab.user.ui.activity.impl.LoginActivity;
import com.priletro.lab.user.ui.activity.impl.ModifyPassActivity;
import com.priletro.lab.user.ui.activity.impl.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The user tab's view, set by settings(); only that helper uses it.
     */
    private View page;

    @After
    public void restore() {
        Account.restoreUsers();
    }

    /** Home -> User tab -> Settings. */
    private Activity settings() throws Exception {
        page = Account.userTab(Account.home());
        page.findViewById(R.id.system_setting).performClick();
        Activity setting = TestApp.openNext();
        assertTrue(setting instanceof SettingActivity);
        return setting;
    }

    private Activity modifyPass() throws Exception {
        settings().findViewById(R.id.modify_pass).performClick();
        Activity modify = TestApp.openNext();
        assertTrue(modify instanceof ModifyPassActivity);
        return modify;
    }

    /**
     * Typing all three fields and then clicking in one step means each call yields exactly one
     * answer: a device check or a server reply.
     */
    private static void passwords(Activity modify, String old, String fresh, String again) {
        Account.type(modify, R.id.old_pass, old);
        Account.type(modify, R.id.new_pass, fresh);
        Account.type(modify, R.id.renew_pass, again);
        modify.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void modifyPasswordRefusesAWrongOriginalThenChangesIt() throws Exception {
        Activity modify = modifyPass();
        passwords(modify, "secret9", "changed1", "changed1");
        // After the server refuses the wrong original, the screen stays open, so the second
        // submission reuses it.
        assertTrue(Account.toast("The original password is incorrect"));
        passwords(modify, TestApp.PASSWORD, "changed1", "changed1");
        assertTrue(Account.toast("Modify pass success"));
        assertTrue(modify.isFinishing());
        // Two toasts in total mean the device checks passed silently on both submissions and
        // nothing else was shown.
        assertEquals("one toast per answer", 2, ShadowToast.shownToastCount());
        assertEquals("changed1", Account.user(TestApp.USER).get("password").getAsString());
    }

    /** The stand-in logs each request's URL: the passwords of a change go in the body, not there. */
    @Test
    public void theChangedPasswordsStayOutOfTheUrl() throws Exception {
        Activity modify = modifyPass();
        // The original stream is restored in finally, so a failing assertion cannot leave output
        // captured for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setOut(new PrintStream(logged, true));
        try {
            passwords(modify, TestApp.PASSWORD, "changed1", "changed1");
            assertTrue(Account.toast("Modify pass success"));
        } finally {
            System.setOut(out);
        }
        // Finding the path proves the request was logged at all, which is what gives the absence
        // check below its meaning.
        assertTrue(logged.toString(), logged.toString().contains("v2/user/password"));
        assertFalse(logged.toString(), logged.toString().contains("changed1") || logged.toString().contains(TestApp.PASSWORD));
        assertEquals("changed1", Account.user(TestApp.USER).get("password").getAsString());
    }

    @Test
    public void passwordRules() throws Exception {
        Activity modify = modifyPass();
        // Empty, five-character and mismatched passwords are refused on the device with an
        // immediate toast. The seventeen-character one passes those checks, so the refusal comes
        // from the server and must be waited for.
        passwords(modify, TestApp.PASSWORD, "", "");
        assertEquals("Pass not empty", ShadowToast.getTextOfLatestToast());
        passwords(modify, TestApp.PASSWORD, "short", "short");
        assertEquals("Pass length error", ShadowToast.getTextOfLatestToast());
        passwords(modify, TestApp.PASSWORD, "changed1", "changed2");
        assertEquals("The passwords differ", ShadowToast.getTextOfLatestToast());
        passwords(modify, TestApp.PASSWORD, "seventeen-chars-1", "seventeen-chars-1");
        assertTrue("the server's rule", Account.toast("New password must be 6 to 16 characters"));
        // None of the four attempts changed the stored password.
        assertEquals(TestApp.PASSWORD, Account.user(TestApp.USER).get("password").getAsString());
    }

    @Test
    public void bindPhoneWithItsSmsCodeShowsTheNumberOnTheUserPage() throws Exception {
        settings().findViewById(R.id.bind_phone).performClick();
        Activity bind = TestApp.openNext();
        assertTrue(bind instanceof BindPhoneActivity);
        Account.type(bind, R.id.phone, "13722223333");
        bind.findViewById(R.id.btn_code).performClick();
        assertTrue(Account.toast("Send verification code success"));
        // Sending a code starts the same countdown at 60 seconds as registration does.
        assertEquals("60 s", ((Button) bind.findViewById(R.id.btn_code)).getText().toString());
        String code = Account.code("13722223333");

        // Dropping the first character makes the code one shorter than the issued one, and the
        // screen refuses it on length before anything is sent.
        Account.type(bind, R.id.code, code.substring(1));
        bind.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Verification code length error", ShadowToast.getTextOfLatestToast());
        Account.type(bind, R.id.code, code);
        bind.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Account.toast("Bind phone success"));
        assertTrue(bind.isFinishing());
        // The bound number is stored on the logged-in user's record in the back end.
        assertEquals("13722223333", Account.user(TestApp.USER).get("mobile").getAsString());

        // A freshly launched Home shows the new number on the user tab, so the page reads it from
        // the reloaded user data.
        View again = Account.userTab((HomeActivity) TestApp.launch());
        assertEquals("13722223333", ((TextView) again.findViewById(R.id.bind_phone)).getText().toString());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        settings().findViewById(R.id.btn_logout).performClick();
        // Peeking leaves the intent in place so that openNext can still build the activity.
        // CLEAR_TASK means the settings and Home screens do not stay behind login.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity login = TestApp.openNext();
        assertTrue(login instanceof LoginActivity);
        // The login name field keeps the user name, while the stored token under "dseeLabSP" is
        // emptied.
        assertEquals("the name stays", TestApp.USER, ((TextView) login.findViewById(R.id.phone)).getText().toString());
        assertEquals("", SPUtils.getInstance("dseeLabSP").getString("token"));
    }
}
