/*
 * Displays the devices in one device package, lets the user delete or drag-reorder them and save
 * the result, and opens AddDeviceActivity to add devices. The package comes from the
 * "devicePackage" extra, and the device list is fetched from the presenter on every resume and
 * delivered through showDeviceList. Local edits change mDeviceList, which the adapter shares, and
 * reveal the save button. Saving sends the remaining device ids as one comma-joined string.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.JointPackageAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.cloud.presenter.activity.impl.DevicePackagePresenter;
import com.priletro.lab.cloud.ui.activity.inter.IJointPackageView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.widget.popup.OperatePopupWindow;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DevicePackageActivity extends BaseActivity implements View.OnClickListener,
        IJointPackageView, JointPackageAdapter.OnClickListener {

    private DevicePackage mDevicePackage;
    private SwipeMenuRecyclerView mRecyclerView;
    private JointPackageAdapter mAdapter;
    private DevicePackagePresenter mDevicePackagePresenter;
    private LinearLayoutManager mLayoutManager;
    private OperatePopupWindow mOperatePopup;
    private TextView mPackageName;

    /**
     * Shared with JointPackageAdapter; the order of this list is the order that updateList sends.
     */
    private List<Device> mDeviceList;
    /**
     * Receives each device removed through the popup.
     */
    private List<Device> mDeleteList;
    private Button mBtnSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_package);
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mPackageName = findViewById(R.id.package_name);
        mBtnSave = findViewById(R.id.btn_save);
        findViewById(R.id.add_device).setOnClickListener(this);
        // Same view as mBtnSave, bound again to register this activity as its click listener.
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mDevicePackagePresenter = new DevicePackagePresenter();
        mPresenter = mDevicePackagePresenter;
        mDevicePackagePresenter.attachView(this);

        mDevicePackage = getIntent().getParcelableExtra("devicePackage");
        // Requires the "devicePackage" extra; there is no null check before use.
        mPackageName.setText(mDevicePackage.getName());
        initRecyclerView();
        initPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from AddDeviceActivity, and
        // it replaces any unsaved local deletions or moves with the loaded list.
        mDevicePackagePresenter.loadDeviceList(mDevicePackage.getId());
    }

    private void initPopup() {
        // Single-entry popup, so its only type code is 0 for delete.
        mOperatePopup = new OperatePopupWindow(getString(R.string.delete));
        mOperatePopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {
            @Override
            public void onOperateClick(int type, int position, View v) {
                // the popup has a single entry: 0 = delete
                switch (type) {
                    case 0:
                        deleteDevice(position);
                        break;
                }
            }
        });
    }

    private void initRecyclerView() {
        mDeviceList = new ArrayList<>();
        mDeleteList = new ArrayList<>();
        mAdapter = new JointPackageAdapter(mRecyclerView, mDeviceList, R.layout.item_joint_package);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.gray2)));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device:
                Intent addDeviceIntent = new Intent(DevicePackageActivity.this, AddDeviceActivity.class);
                addDeviceIntent.putExtra("devicePackage", mDevicePackage);
                // Passes the devices as last loaded, so the add screen sees what the package
                // already contains.
                addDeviceIntent.putParcelableArrayListExtra("deviceList",mDevicePackage.getDevices());
                startActivity(addDeviceIntent);
                break;
            case R.id.btn_save:
                updateList();
                break;
        }
    }

    @Override
    public void showDeviceList(ArrayList<Device> devices) {
        if (devices != null) {
            // Storing the list on the package keeps the extra sent to AddDeviceActivity in step
            // with the last load.
            mDevicePackage.setDevices(devices);
            mDeviceList.clear();
            mDeviceList.addAll(devices);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins ids with commas and no trailing separator: devices 3, 7 and 9 give "3,7,9", and an
     * empty list gives "".
     */
    private void updateList() {
        StringBuffer buffer = new StringBuffer();
        for (Device device : mDeviceList) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }
            buffer.append(device.getId());
        }
        mDevicePackagePresenter.updateDevices(mDevicePackage.getId(), buffer.toString());
    }

    private void deleteDevice(int position) {
        // Read before remove so the removed device is the one recorded.
        mDeleteList.add(mDeviceList.get(position));
        mDeviceList.remove(position);
        mAdapter.notifyDataSetChanged();
        // Edits only ever reveal the save button; nothing in this class hides it again.
        mBtnSave.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnOperate(int position, View view) {
        mOperatePopup.show(view, position, mRecyclerView, mLayoutManager);
    }

    @Override
    public void movePosition(int currentPosition, int targetPosition) {
        mAdapter.onItemMove(currentPosition, targetPosition);
        mBtnSave.setVisibility(View.VISIBLE);
    }
}
