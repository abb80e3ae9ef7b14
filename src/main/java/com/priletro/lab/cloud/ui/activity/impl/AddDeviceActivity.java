/*
 * Lets the user pick one device from a paged, searchable list and add it to a device package
 * passed in through the intent. initData loads page 1 through the presenter, which hands results
 * back to setDeviceList. Search, pull-to-refresh and load-more all reuse the stored keyword and
 * page counter. setDeviceList hides devices already in the package, and the add button sends the
 * package's existing device ids plus the picked one. initData uses the RecyclerView found in
 * initViews, so initViews must run first.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.SelectDeviceAdapter;
import com.priletro.lab.cloud.adapter.SelectMaterialAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.cloud.presenter.activity.impl.AddDevicePresenter;
import com.priletro.lab.cloud.ui.activity.inter.IAddDeviceView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddDeviceActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, IAddDeviceView, SelectMaterialAdapter.OnClickCallBack, OnRefreshListener, OnLoadMoreListener, SelectDeviceAdapter.OnClickCallBack {

    private EditText mEditSearch;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AddDevicePresenter mAddDevicePresenter;
    private SelectDeviceAdapter mAdapter;
    private List<Device> mDeviceList;
    /**
     * Last search keyword, kept so that refresh and load-more query with the same filter the user
     * searched with; it starts empty.
     */
    private String mKey = "";
    /**
     * Index into mDeviceList of the checked row, or -1 when none is checked; onClick refuses to
     * add while it is -1.
     */
    private int mSelectPosition = -1;
    /**
     * Page the next request asks for; search and refresh reset it to 1, and setDeviceList advances
     * it.
     */
    private int mCurrentPage = 1;
    /**
     * Package read from the intent; its device list is both the filter in setDeviceList and the
     * base of the id list sent by addDevice.
     */
    private DevicePackage mDevicePackage;
    private ArrayList<Device> mCurrentDeviceList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
    }

    @Override
    public void initViews() {
        mEditSearch = findViewById(R.id.et_material_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        mEditSearch.setOnEditorActionListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        // Stores the presenter in the base field as well as the typed field, then attaches this
        // view so results come back through setDeviceList.
        mPresenter = mAddDevicePresenter = new AddDevicePresenter();
        mAddDevicePresenter.attachView(this);
        Intent intent = getIntent();
        mDevicePackage = intent.getParcelableExtra("devicePackage");
        initRecyclerView();
        // First load, with page 1 and an empty keyword.
        mAddDevicePresenter.getDeviceList(mCurrentPage, mKey);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                if (mSelectPosition == -1) {
                    ToastUtils.showShort(R.string.tip_select_device);
                } else {
                    addDevice();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is saved so later refreshes and load-mores keep the same filter; the
            // shown rows are only replaced when the result arrives.
            mKey = textView.getText().toString();
            mCurrentPage = 1;
            mAddDevicePresenter.getDeviceList(mCurrentPage, mKey);
            // Returning true consumes the search action; other IME actions fall through to default
            // handling.
            return true;
        }
        return false;
    }

    @Override
    public void setDeviceList(int type, List<Device> deviceList) {
        // Skip devices that are already in the package
        if (deviceList != null) {
            // An explicit Iterator lets matching devices be removed from the incoming list while
            // walking it; matching is by serial number, and TextUtils.equals treats two null
            // serials as equal.
            for (Iterator<Device> iterator = deviceList.iterator(); iterator.hasNext(); ) {
                Device device = iterator.next();
                for (Device packagedDevice : mDevicePackage.getDevices()) {
                    if (TextUtils.equals(device.getDeviceSn(), packagedDevice.getDeviceSn())) {
                        iterator.remove();
                    }
                }
            }
        }
        // A type of 17 replaces the list and drops the selection; any other type appends to it.
        if (type == OtherConstant.REFRESH) {
            mDeviceList.clear();
            // The checked index must be cleared here because it points into the rows being
            // discarded.
            mAdapter.setCheckedPosition(mSelectPosition = -1);
        }
        if (deviceList != null && deviceList.size() > 0) {
            // Appending leaves earlier indices unchanged, so a row checked before a load-more
            // stays valid.
            mDeviceList.addAll(deviceList);
        } else {
            // A null or empty page, including one emptied by the filter above, shows a tip but
            // still advances the page counter below.
            ToastUtils.showShort(getString(R.string.tip_no_add_device));
        }
        // The next load-more asks for the page after the one just loaded: page 1 (type 17) gives
        // 2, and a load-more of page 3 gives 4. Rows filtered out above don't shift the paging.
        mCurrentPage = type == OtherConstant.REFRESH ? 2 : mCurrentPage + 1;
        // The whole list is redrawn, since rows may have been cleared as well as appended.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a comma-separated id string of every device already in the package followed by the
     * checked device: package ids 4 and 7 with device 9 checked give "4,7,9", and an empty package
     * gives just "9". The presenter receives this full list together with the package id.
     */
    private void addDevice() {
        StringBuffer deviceIds = new StringBuffer();
        for (Device device : mDevicePackage.getDevices()) {
            if (deviceIds.length() > 0) {
                deviceIds.append(",");
            }
            deviceIds.append(device.getId());
        }
        // The separator is needed only when package ids come before the new one.
        if (deviceIds.length() > 0) {
            deviceIds.append(",");
        }
        deviceIds.append(mDeviceList.get(mSelectPosition).getId());
        mAddDevicePresenter.addDevice(mDevicePackage.getId(), deviceIds.toString());
    }

    private void initRecyclerView() {
        mDeviceList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectDeviceAdapter(mRecyclerView, mDeviceList, R.layout.item_select_device);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickCallBack(this);
    }

    @Override
    public void OnCheckClick(int pos, boolean state) {
        // Sets the adapter's highlight and mSelectPosition to the same index, so the add button
        // acts on the row the user sees checked.
        mAdapter.setCheckedPosition(pos);
        mSelectPosition = pos;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Tells the layout to end its refresh animation after 2000 ms instead of waiting for the
        // response, then reloads page 1 with the current keyword.
        mRefreshLayout.finishRefresh(2 * 1000);
        mCurrentPage = 1;
        mAddDevicePresenter.getDeviceList(mCurrentPage, mKey);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ends the load-more animation after 2000 ms and requests mCurrentPage, which
        // setDeviceList has already moved past the last loaded page.
        mRefreshLayout.finishLoadMore(2 * 1000);
        mAddDevicePresenter.getDeviceList(mCurrentPage, mKey);
    }
}
