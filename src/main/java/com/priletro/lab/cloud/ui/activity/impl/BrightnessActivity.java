/*
 * Shows the devices handed over in the intent extra "selectedDevices" in a SelectListView; the
 * screen only reads and displays them.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.widget.SelectListView;

import java.util.ArrayList;
import java.util.List;

public class BrightnessActivity extends BaseActivity {
    private SelectListView mSelectDeviceView;
    private List<Device> mSelectedList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness);
    }

    @Override
    public void initViews() {
        mSelectDeviceView = findViewById(R.id.selectListView);
    }

    @Override
    public void initData() {
        initDeviceList();
    }

    private void initDeviceList() {
        // The list is created before the extra is read, so the view always receives a non-null
        // list, empty when the extra is missing. It holds its own list of the references, not the
        // intent's ArrayList.
        mSelectedList = new ArrayList<>();
        ArrayList<Device> selectedDevices = getIntent().getParcelableArrayListExtra("selectedDevices");
        if (selectedDevices != null) {
            mSelectedList.addAll(selectedDevices);
        }
        mSelectDeviceView.setData(mSelectedList);
    }
}
