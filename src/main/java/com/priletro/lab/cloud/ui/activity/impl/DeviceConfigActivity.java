/*
 * Loads a device's settings through the presenter, shows them as three switches and five seek bars
 * with value labels, and sends the current values back on save. initData asks for the config of
 * the intent's device, the presenter answers through showDeviceConfig, and onProgressChanged keeps
 * each label in step with its bar. The horizontal and vertical offsets are shown shifted by 128
 * but stored and sent unshifted.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DeviceConfig;
import com.priletro.lab.cloud.presenter.activity.impl.DeviceConfigPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IDeviceConfigView;
import com.priletro.lab.global.base.activity.BaseActivity;

public class DeviceConfigActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, IDeviceConfigView {
    private TextView mVolume;
    private TextView mLight;
    private TextView mAngle;
    private TextView mHorizontal;
    private TextView mVertical;

    private Switch mBreath;
    private Switch mPower;
    private Switch mBluetooth;

    private SeekBar mVolumeSeekBar;
    private SeekBar mLightSeekBar;
    private SeekBar mAngleSeekBar;
    private SeekBar mHorizontalSeekBar;
    private SeekBar mVerticalSeekBar;

    private DeviceConfigPresenter mDeviceConfigPresenter;

    /**
     * Device from the intent; when it is null, no query or save request is made.
     */
    private Device mDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_config);
    }

    @Override
    public void initViews() {
        mVolume = findViewById(R.id.tv_volume);
        mLight = findViewById(R.id.tv_light);
        mAngle = findViewById(R.id.tv_angle);
        mHorizontal = findViewById(R.id.tv_horizontal);
        mVertical = findViewById(R.id.tv_vertical);
        mBreath = findViewById(R.id.switch_breath);
        mPower = findViewById(R.id.switch_power);
        mBluetooth = findViewById(R.id.switch_bluetooth);
        mVolumeSeekBar = findViewById(R.id.volume_seekBar);
        mLightSeekBar = findViewById(R.id.light_seekBar);
        mAngleSeekBar = findViewById(R.id.angle_seekBar);
        mHorizontalSeekBar = findViewById(R.id.horizontal_seekBar);
        mVerticalSeekBar = findViewById(R.id.vertical_seekBar);
        mVolumeSeekBar.setOnSeekBarChangeListener(this);
        mLightSeekBar.setOnSeekBarChangeListener(this);
        mAngleSeekBar.setOnSeekBarChangeListener(this);
        mHorizontalSeekBar.setOnSeekBarChangeListener(this);
        mVerticalSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mDeviceConfigPresenter = new DeviceConfigPresenter();
        mDeviceConfigPresenter.attachView(this);
        mDevice = getIntent().getParcelableExtra("device");
        if (mDevice != null) {
            // The query runs only with a device; otherwise the controls keep their layout
            // defaults.
            mDeviceConfigPresenter.submitQueryRequest(mDevice.getId());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.angle_seekBar:
                // The angle, light and volume labels show the raw progress.
                mAngle.setText(String.valueOf(progress));
                break;
            case R.id.horizontal_seekBar:
                // Offsets display progress minus 128, so progress 128 reads 0, 100 reads -28 and
                // 200 reads 72.
                mHorizontal.setText(String.valueOf(progress - 128));
                break;
            case R.id.light_seekBar:
                mLight.setText(String.valueOf(progress));
                break;
            case R.id.vertical_seekBar:
                mVertical.setText(String.valueOf(progress - 128));
                break;
            case R.id.volume_seekBar:
                mVolume.setText(String.valueOf(progress));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Switches are sent as 1 or 0. Offsets are sent as raw progress, not the shifted
                // value shown; a label of -28 is sent as 100. Without a device nothing is sent.
                if (mDevice != null) {
                    mDeviceConfigPresenter.updateDeviceConfig(mDevice.getId(), mBreath.isChecked() ? 1 : 0, mPower.isChecked() ? 1 : 0, mBluetooth.isChecked() ? 1 : 0, mVolumeSeekBar.getProgress(), mLightSeekBar.getProgress(), mAngleSeekBar.getProgress(), mHorizontalSeekBar.getProgress(), mVerticalSeekBar.getProgress());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDeviceConfig(DeviceConfig deviceConfig) {
        // A null config leaves every control unchanged.
        if (deviceConfig != null) {
            // Each switch is on only when its flag equals 1, so any other value, not just 0,
            // leaves it off; breath drives mBreath, startmotor drives mPower and speaker drives
            // mBluetooth.
            mBreath.setChecked(deviceConfig.getBreath() == 1);
            mPower.setChecked(deviceConfig.getStartmotor() == 1);
            mBluetooth.setChecked(deviceConfig.getSpeaker() == 1);
            // Labels are also set directly from the config values, so they are correct whether or
            // not setProgress reports a change to onProgressChanged. A value beyond a bar's range
            // is clamped by the bar but still shown as given in the label.
            mVolumeSeekBar.setProgress(deviceConfig.getVolume());
            mVolume.setText(String.valueOf(deviceConfig.getVolume()));
            mLightSeekBar.setProgress(deviceConfig.getLighten());
            mLight.setText(String.valueOf(deviceConfig.getLighten()));
            mAngleSeekBar.setProgress(deviceConfig.getAngle());
            mAngle.setText(String.valueOf(deviceConfig.getAngle()));
            mHorizontalSeekBar.setProgress(deviceConfig.getHorOffset());
            // The offset label uses the same minus-128 shift as onProgressChanged, so a stored 100
            // shows -28.
            mHorizontal.setText(String.valueOf(deviceConfig.getHorOffset() - 128));
            mVerticalSeekBar.setProgress(deviceConfig.getVerOffset());
            mVertical.setText(String.valueOf(deviceConfig.getVerOffset() - 128));
        }
    }
}
