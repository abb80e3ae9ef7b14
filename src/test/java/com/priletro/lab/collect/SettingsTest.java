/*
 * Opens the device settings screen from a refreshed Collect page and checks each control against
 * the device's state. The controls covered are the three switches, the boot timer, the volume,
 * light and angle screens, the Bluetooth scan, the AP and STA mode change and the manual. A few
 * tests first change the device's state and pull again, so the settings screen reads the new
 * status. Each change is confirmed by a Setting saved toast or by waiting on
 * FFmpegUtils.isSocketFinish. Only after that is the device's state asserted.
 */
package com.priletro.lab.collect;

import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.collect.Collect.device;
import static com.priletro.lab.collect.Collect.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.collect.ui.activity.impl.AngleActivity;
import com.priletro.lab.collect.ui.activity.impl.LightActivity;
import com.priletro.lab.collect.ui.activity.impl.ManualActivity;
import com.priletro.lab.collect.ui.activity.impl.VolumeActivity;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.global.widget.AngleDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.Collections;

/** The device settings screen and its sub-screens, each change sent to the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachSwitchSetsTheDevice() throws Exception {
        // Settings opened from a refreshed page, so the switches reflect the status the device
        // just reported.
        Activity settings = Collect.settings(Collect.refreshed());
        Switch autoStart = settings.findViewById(R.id.electricSwitch);
        Switch bluetooth = settings.findViewById(R.id.blueToothSwitch);
        Switch breath = settings.findViewById(R.id.breathSwitch);
        // as the device reports them (breath shows inverted: on shows unchecked)
        assertTrue(autoStart.isChecked());
        assertFalse(bluetooth.isChecked());
        assertFalse(breath.isChecked());
        autoStart.performClick();
        // Each tap flips one value. Auto start was on and becomes 0, Bluetooth was off and becomes
        // 1, and breath showed unchecked while on, so the tap sends 0.
        assertTrue(TestApp.waitFor(() -> device.state.autoStart == 0 && FFmpegUtils.isSocketFinish, 5000));
        bluetooth.performClick();
        assertTrue(TestApp.waitFor(() -> device.state.bluetooth == 1 && FFmpegUtils.isSocketFinish, 5000));
        breath.performClick();
        assertTrue(TestApp.waitFor(() -> device.state.breath == 0 && FFmpegUtils.isSocketFinish, 5000));
    }

    @Test
    public void theTimerGoesOnWithItsTimesThenOff() throws Exception {
        Activity settings = Collect.settings(Collect.refreshed());
        // The label reads OFF while the device's timer is off.
        assertEquals("OFF", text(settings.getWindow().getDecorView(), R.id.isTimeOpen));
        settings.findViewById(R.id.timeGate).performClick();
        Activity timer = TestApp.openNext();
        // Switching the timer on shows the time fields but sends nothing yet. OK sends it.
        timer.findViewById(R.id.timer_switch).performClick();
        assertEquals(View.VISIBLE, timer.findViewById(R.id.time_layout).getVisibility());
        // Hour 7 and minute 5 are shown as 07:05:00, zero-padded with seconds at 00, and the
        // device receives that same text.
        TestApp.pickTime(timer, R.id.boot_time, 7, 5);
        TestApp.pickTime(timer, R.id.shutdown_time, 21, 30);
        assertEquals("07:05:00", text(timer.getWindow().getDecorView(), R.id.boot_time));
        timer.findViewById(R.id.btn_ok).performClick();
        assertEquals("Setting saved", toastAfter(0));
        assertEquals(1, device.state.timerOn);
        assertEquals("07:05:00", device.state.startTime);
        assertEquals("21:30:00", device.state.endTime);
        // Along with the times, the device receives the phone's current clock in the form
        // yyyy-MM-dd HH:mm:ss.
        assertTrue("the phone's clock", device.state.clock.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Switching off sends at once, without OK. Its toast is the second of the test, hence
        // toastAfter(1).
        timer.findViewById(R.id.timer_switch).performClick();
        assertEquals("Setting saved", toastAfter(1));
        assertEquals(0, device.state.timerOn);
    }

    @Test
    public void theTimerSwitchedOnWhileAnAnswerIsAwaitedStaysOnAndGoesOnWithOk() throws Exception {
        Activity settings = Collect.settings(Collect.refreshed());
        settings.findViewById(R.id.timeGate).performClick();
        Activity timer = TestApp.openNext();
        Switch timerSwitch = timer.findViewById(R.id.timer_switch);
        // Three taps: on (nothing sent), off (sent at once), then on again before the off answer
        // arrives.
        timerSwitch.performClick();
        // off: sent at once; on again before the device's answer is in
        timerSwitch.performClick();
        timerSwitch.performClick();
        // The last tap must leave the switch on and the times shown, even though the off answer is
        // still pending.
        assertTrue(timerSwitch.isChecked());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.time_layout).getVisibility());
        // The first toast is the answer to the off request. The on state is sent only by OK and
        // gives the second toast.
        assertEquals("Setting saved", toastAfter(0));
        timer.findViewById(R.id.btn_ok).performClick();
        assertEquals("Setting saved", toastAfter(1));
        assertEquals(1, device.state.timerOn);
    }

    @Test
    public void theVolumeSliderSetsTheDevice() throws Exception {
        Activity settings = Collect.settings(Collect.refreshed());
        assertEquals("6", text(settings.getWindow().getDecorView(), R.id.volumeSizeText));
        settings.findViewById(R.id.volumeGate).performClick();
        // Position 8 on the slider gives the tip text 8 and volume 8 on the device.
        assertEquals("8", slide(TestApp.openNext(), VolumeActivity.class, 8));
        assertEquals(8, device.state.volume);
    }

    @Test
    public void theLightSliderSetsTheDevice() throws Exception {
        Activity settings = Collect.settings(Collect.refreshed());
        assertEquals("5", text(settings.getWindow().getDecorView(), R.id.lightSizeText));
        settings.findViewById(R.id.lightGate).performClick();
        assertEquals("2", slide(TestApp.openNext(), LightActivity.class, 2));
        assertEquals(2, device.state.light);
    }

    @Test
    public void anAngleWithALowByteOf0x80OrMoreComesBackRight() throws Exception {
        CollectFragment page = Collect.home();
        // 199 is 0xC7, so its low byte is at least 0x80. The angle is set on the device before the
        // pull, so the status carries it to the settings screen, which must show 199.
        device.state.angle = 199;
        Collect.pull(page);
        Activity settings = Collect.settings(page);
        assertEquals("199", text(settings.getWindow().getDecorView(), R.id.angleSizeText));
        settings.findViewById(R.id.angleGate).performClick();
        Activity angle = TestApp.openNext();
        assertTrue(angle instanceof AngleActivity);
        // One tap of the add button sends 199 + 1 = 200. A second pull then has to read 200 back.
        angle.findViewById(R.id.addAngle).performClick();
        assertEquals("Setting saved", toastAfter(0));
        assertEquals(200, device.state.angle);

        Collect.pull(page);
        assertEquals("200", text(Collect.settings(page).getWindow().getDecorView(), R.id.angleSizeText));
    }

    @Test
    public void aTouchStraightAboveTheDialsCentreSetsZeroWhereverTheDialSits() throws Exception {
        Activity settings = Collect.settings(Collect.refreshed());
        settings.findViewById(R.id.angleGate).performClick();
        AngleDashboard dial = TestApp.openNext().findViewById(R.id.angleDashboard);
        // placed lower in its parent than half its own height
        dial.layout(0, 400, 300, 700);
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 50, 0));
        assertEquals("Setting saved", toastAfter(0));
        assertEquals(0, device.state.angle);
    }

    @Test
    public void theDeviceScansForBluetoothAndConnectsTheOnePicked() throws Exception {
        Activity settings = Collect.settings(Collect.refreshed());
        settings.findViewById(R.id.bluetooth_layout).performClick();
        Activity bluetooth = TestApp.openNext();
        bluetooth.findViewById(R.id.btn_search).performClick();
        RecyclerView found = bluetooth.findViewById(R.id.recyclerView);
        // The device reports two Bluetooth devices. The second, Counter Headset, is picked and
        // confirmed, and the device records its address as connected.
        assertTrue(TestApp.waitFor(() -> found.getAdapter().getItemCount() == 2, 5000));
        TestApp.layOut(found, 4000);
        assertEquals("Counter Headset", text(found.getChildAt(1), R.id.name));
        found.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Bluetooth connected", toastAfter(0));
        assertEquals("00:1A:7D:DA:71:42", device.state.bluetoothConnected);
        // A successful connection also closes the Bluetooth screen.
        assertTrue(bluetooth.isFinishing());
    }

    @Test
    public void modeSwitchesToANetworkAndBack() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One network is on 5180 MHz (5 GHz) and one on 2437 MHz (2.4 GHz). The spinner must list
        // only the 2.4 GHz one.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Shop-5G", "02:00:00:00:00:01", "[WPA2-PSK]", -40, 5180),
                ShadowScanResult.newInstance("Shop-WiFi", "02:00:00:00:00:02", "[WPA2-PSK]", -50, 2437)));
        CollectFragment page = Collect.refreshed();
        Activity settings = Collect.settings(page);
        // The mode row shows only when the status includes the cloud function.
        assertEquals("shown for models with the cloud function", View.VISIBLE,
                settings.findViewById(R.id.mode_layout).getVisibility());
        settings.findViewById(R.id.mode_layout).performClick();
        Activity mode = TestApp.openNext();
        Spinner networks = mode.findViewById(R.id.wifiSpinner);
        assertEquals("2.4 GHz only", 1, networks.getAdapter().getCount());
        assertEquals("Shop-WiFi", networks.getSelectedItem());
        ((EditText) mode.findViewById(R.id.password)).setText("counter-42");
        // Switching to STA asks for confirmation first. The device then receives the chosen
        // network and the typed password.
        mode.findViewById(R.id.switchAp2Sta).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("Setting saved", toastAfter(0));
        assertEquals("STA", device.state.mode);
        assertEquals("Shop-WiFi", device.state.ssid);
        assertEquals("counter-42", device.state.wifiPassword);

        // the device has left for that network; once the phone reaches it again, back to its own hotspot
        Collect.pull(page);
        // The same mode screen is still open, and its other button asks the device to go back to
        // AP.
        mode.findViewById(R.id.switchSta2Ap).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(TestApp.waitFor(() -> "AP".equals(device.state.mode) && FFmpegUtils.isSocketFinish, 5000));
    }

    @Test
    public void aNetworkNameAndPasswordInChineseReachTheDeviceWhole() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("\u5496\u5561\u5e97WiFi", "02:00:00:00:00:03", "[WPA2-PSK]", -50, 2437)));
        Activity settings = Collect.settings(Collect.refreshed());
        settings.findViewById(R.id.mode_layout).performClick();
        Activity mode = TestApp.openNext();
        ((EditText) mode.findViewById(R.id.password)).setText("\u5e97counter-42");
        mode.findViewById(R.id.switchAp2Sta).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("Setting saved", toastAfter(0));
        assertEquals("\u5496\u5561\u5e97WiFi", device.state.ssid);
        assertEquals("\u5e97counter-42", device.state.wifiPassword);
    }

    @Test
    public void theManualOpens() throws Exception {
        Activity settings = Collect.settings(Collect.home());
        settings.findViewById(R.id.manualGate).performClick();
        Activity manual = TestApp.openNext();
        assertTrue(manual instanceof ManualActivity);
        // The manual's text, read from the whole screen, must start with its heading and first
        // step.
        assertTrue(TestApp.texts(manual).startsWith("Manual\n1. Connect the phone"));
    }

    @Test
    public void aStatusWithoutTheExtensionBlockHidesTheModeRow() throws Exception {
        CollectFragment page = Collect.home();
        // With the cloud flag off, the next status carries no extension block, and the settings
        // screen hides the mode row.
        device.state.cloud = false;
        Collect.pull(page);
        assertEquals(View.GONE, Collect.settings(page).findViewById(R.id.mode_layout).getVisibility());
    }

    /** Moves a slider to value and lets go; gives the value the screen shows. */
    private static String slide(Activity screen, Class<?> type, int value) throws Exception {
        assertTrue(type.isInstance(screen));
        // The volume and light screens share this slider id, so the helper serves both.
        SeekBar bar = screen.findViewById(R.id.volumeSeekBar);
        bar.setProgress(value);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly,
        // the way a finger lifting would, and that is the call that sends the value.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("Setting saved", toastAfter(0));
        // The tip text under the slider shows the value that was set.
        return text(screen.getWindow().getDecorView(), R.id.volumeSeekBarTip);
    }
}
