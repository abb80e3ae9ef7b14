/*
 * Groups the devices passed in the intent into a new device package under a name the user types.
 * The same list drives both the SelectListView and the id string sent on confirm. The presenter
 * calls createSuccess when creation succeeds, which closes the screen.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.presenter.activity.impl.DeviceBalePresenter;
import com.priletro.lab.cloud.ui.activity.inter.IDeviceBaleView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.SelectListView;

import java.util.List;

public class DeviceBaleActivity extends BaseActivity implements View.OnClickListener, IDeviceBaleView {
    private SelectListView mSelectDeviceView;
    private List<Device> mDeviceList;
    private EditText mPackageName;
    private DeviceBalePresenter mDeviceBalePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bale);
    }

    @Override
    public void initViews() {
        mSelectDeviceView = findViewById(R.id.selectListView);
        mPackageName = findViewById(R.id.package_name);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mDeviceBalePresenter = new DeviceBalePresenter();
        mDeviceBalePresenter.attachView(this);
        // The intent list is kept as it is; whatever it holds is both what is shown and what is
        // submitted.
        mDeviceList = getIntent().getParcelableArrayListExtra("deviceList");
        mSelectDeviceView.setData(mDeviceList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Joins every device id with commas, with no leading or trailing separator: ids 3
                // and 5 give "3,5", and an empty list gives an empty string.
                StringBuffer deviceIds = new StringBuffer();
                for (Device device : mDeviceList) {
                    if (deviceIds.length() > 0) {
                        deviceIds.append(",");
                    }
                    deviceIds.append(device.getId());
                }
                // The name is trimmed before sending, and no check is made here on its content.
                mDeviceBalePresenter.createDeviceBale(mPackageName.getText().toString().trim(), deviceIds.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void createSuccess() {
        // The tip and finish come only on success, so the user returns to the previous screen only
        // after the package is created.
        ToastUtils.showShort(R.string.tip_create_device_bale_success);
        finish();
    }
}
