package com.priletro.lab.user;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.user.ui.fragment.impl.UserFragment;

import org.robolectric.shadows.ShadowToast;

/** The account tests' few helpers: reaching Login, typing, the latest toast, the stand-in's users. */
final class Account {

    private static JsonElement savedUsers;

    private Account() {
    }

    /** From the app's start (no one signed in) to the login screen; keeps the stand-in's users to restore. */
    static Activity loginScreen() throws Exception {
        keepUsers();
        return TestApp.launch();
    }

    /** Home after signing in as the seeded user; keeps the stand-in's users to restore. */
    static HomeActivity home() throws Exception {
        keepUsers();
        return TestApp.home();
    }

    /** Starts the stand-in and keeps its users (once per test) for restoreUsers. */
    static void keepUsers() throws Exception {
        TestApp.start();
        if (savedUsers == null) {
            savedUsers = TestApp.backEnd.state.get("users").deepCopy();
        }
    }

    /** Puts the stand-in's users back as they were before the test. */
    static void restoreUsers() {
        if (savedUsers != null) {
            TestApp.backEnd.state.add("users", savedUsers);
            savedUsers = null;
        }
    }

    /** Opens the User tab and waits for its profile: the page's root view. */
    static View userTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.tb_user).performClick();
        View root = TestApp.fragment(home, UserFragment.class).getView();
        assertTrue(TestApp.waitFor(() -> ((TextView) root.findViewById(R.id.name)).length() > 0, 5000));
        return root;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for a toast with the text; false when none came. */
    static boolean toast(String text) throws InterruptedException {
        return TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    static JsonObject user(String name) {
        return TestApp.backEnd.findUser(name);
    }

    /** The newest SMS code the stand-in sent to the number, or null. */
    static String code(String mobile) {
        JsonElement code = TestApp.backEnd.state.getAsJsonObject("smsCodes").get(mobile);
        return code == null ? null : code.getAsString();
    }
}
