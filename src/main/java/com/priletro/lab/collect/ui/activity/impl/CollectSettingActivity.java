/*
 * Settings screen for the device. Three switches send on/off commands through SocketHelper, and
 * the other rows open sub-screens for timer, volume, light, angle, Bluetooth, manual control and
 * mode. Every shown value comes from static fields of FFmpegUtils, which showSetInfo reads on each
 * onResume, so a value such as angleSize changed in AngleActivity appears on return. Each toggle
 * proceeds only when FFmpegUtils.isSocketFinish is true; it then updates the shared field, clears
 * the flag and sends the command.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;

public class CollectSettingActivity extends BaseActivity implements View.OnClickListener {

    private Switch mAutoStartSwitch;
    private Switch mBlueToothSwitch;
    private Switch mBreathSwitch;
    private TextView mTimeResult;
    private TextView mVolumeResult;
    private TextView mLightResult;
    private TextView mAngleResult;
    /**
     * The mode row and its divider line are shown or hidden together in showSetInfo.
     */
    private View mModeLayout;
    private View mModelLine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_setting);
    }

    @Override
    public void initViews() {
        mAutoStartSwitch = findViewById(R.id.electricSwitch);
        mBlueToothSwitch = findViewById(R.id.blueToothSwitch);
        mBreathSwitch = findViewById(R.id.breathSwitch);
        mTimeResult = findViewById(R.id.isTimeOpen);
        mVolumeResult = findViewById(R.id.volumeSizeText);
        mLightResult = findViewById(R.id.lightSizeText);
        mAngleResult = findViewById(R.id.angleSizeText);
        mModeLayout = findViewById(R.id.mode_layout);
        mModelLine = findViewById(R.id.ModelGateLine);

        findViewById(R.id.timeGate).setOnClickListener(this);
        findViewById(R.id.volumeGate).setOnClickListener(this);
        findViewById(R.id.lightGate).setOnClickListener(this);
        findViewById(R.id.angleGate).setOnClickListener(this);
        findViewById(R.id.bluetooth_layout).setOnClickListener(this);
        findViewById(R.id.manualGate).setOnClickListener(this);
        mModeLayout.setOnClickListener(this);

        mAutoStartSwitch.setOnClickListener(this);
        mBlueToothSwitch.setOnClickListener(this);
        mBreathSwitch.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        showSetInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electricSwitch:
                // A Switch flips its checked state before onClick runs, so isChecked already holds
                // the state the user asked for.
                toggleAutoStart((Switch) v);
                break;
            case R.id.blueToothSwitch:
                toggleBlueTooth((Switch) v);
                break;
            case R.id.breathSwitch:
                toggleBreath((Switch) v);
                break;
            case R.id.timeGate:
                startActivity(new Intent(this, TimerActivity.class));
                break;
            case R.id.volumeGate:
                startActivity(new Intent(this, VolumeActivity.class));
                break;
            case R.id.lightGate:
                startActivity(new Intent(this, LightActivity.class));
                break;
            case R.id.angleGate:
                startActivity(new Intent(this, AngleActivity.class));
                break;
            case R.id.bluetooth_layout:
                startActivity(new Intent(this, BluetoothActivity.class));
                break;
            case R.id.manualGate:
                startActivity(new Intent(this, ManualActivity.class));
                break;
            case R.id.mode_layout:
                startActivity(new Intent(this, SwitchModeActivity.class));
                break;
            default:
                break;
        }
    }

    private void toggleAutoStart(Switch ss) {
        if (FFmpegUtils.isSocketFinish) {
            // Maps checked to 1 and unchecked to 0, matching the == 1 test in showSetInfo.
            FFmpegUtils.is_autoStart_on = ss.isChecked() ? 1 : 0;

            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().switchElectric(FFmpegUtils.is_autoStart_on);
        } else {
            // A command is still pending: undo the user's toggle
            ss.setChecked(!ss.isChecked());
        }
    }

    private void toggleBlueTooth(Switch ss) {
        if (FFmpegUtils.isSocketFinish) {
            FFmpegUtils.is_blueTooth_on = ss.isChecked() ? 1 : 0;

            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().switchBluetooth(FFmpegUtils.is_blueTooth_on);
        } else {
            // Same undo as the auto-start switch. setChecked restores the previous state without
            // calling onClick again.
            ss.setChecked(!ss.isChecked());
        }
    }

    private void toggleBreath(Switch ss) {
        if (FFmpegUtils.isSocketFinish) {
            // Breath state is inverted: checked means 0
            FFmpegUtils.is_breath_on = ss.isChecked() ? 0 : 1;

            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().switchBreath(FFmpegUtils.is_breath_on);
        } else {
            ss.setChecked(!ss.isChecked());
        }
    }

    private void showSetInfo() {
        mAutoStartSwitch.setChecked(FFmpegUtils.is_autoStart_on == 1);
        mBlueToothSwitch.setChecked(FFmpegUtils.is_blueTooth_on == 1);
        // Checked is shown when is_breath_on is 0, the reverse of the other two switches, which
        // matches the inversion in toggleBreath.
        mBreathSwitch.setChecked(FFmpegUtils.is_breath_on == 0);
        mTimeResult.setText(FFmpegUtils.is_time_on == 1 ? "ON" : "OFF");
        // Concatenating with "" makes the number into text. Passing an int to setText would be
        // read as a string resource id instead.
        mVolumeResult.setText("" + FFmpegUtils.volumeSize);
        mLightResult.setText("" + FFmpegUtils.lightSize);
        mAngleResult.setText("" + FFmpegUtils.angleSize);

        // The mode row and its line appear only when hasCloudFunction is set. GONE also removes
        // the space they would take in the layout.
        if (FFmpegUtils.hasCloudFunction) {
            mModeLayout.setVisibility(View.VISIBLE);
            mModelLine.setVisibility(View.VISIBLE);
        } else {
            mModeLayout.setVisibility(View.GONE);
            mModelLine.setVisibility(View.GONE);
        }
    }
}
