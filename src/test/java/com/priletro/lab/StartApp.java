package com.priletro.lab;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the stand-ins, the settings, LaunchActivity and its 1.5 s splash, then the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.start();
        TestApp.device();
        Activity screen = TestApp.launch();
        TestApp.waitFor(() -> false, 500);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + TestApp.texts(screen));
    }
}
