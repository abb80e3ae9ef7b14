package com.priletro.lab;

import android.app.Activity;

import com.priletro.lab.home.ui.activity.impl.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the stand-ins, the settings, LaunchActivity and its 1.5 s splash, then the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.start();
        DeviceStandIn device = new DeviceStandIn();
        device.start();
        System.setProperty("dsee.device", device.host);
        System.setProperty("dsee.ssdp", device.host + ":" + device.ssdpPort);
        Robolectric.buildActivity(LaunchActivity.class).setup();
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Activity screen = TestApp.openNext();
        TestApp.waitFor(() -> false, 500);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + TestApp.texts(screen));
    }
}
