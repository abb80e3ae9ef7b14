/*
 * Lets the user choose a version from a list fetched by UpdatePresenter and apply it to the
 * devices passed in as the "selectedDevices" extra. initData builds the device list and a dropdown
 * over an empty version list, then asks the presenter for versions, and setVersionData fills that
 * same list. Choosing an item records the version, and confirm sends the joined device ids
 * together with its id.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.Version;
import com.priletro.lab.cloud.presenter.activity.impl.UpdatePresenter;
import com.priletro.lab.cloud.ui.activity.inter.IUpdateView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.SizeUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.SelectListView;
import com.priletro.lab.global.widget.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class UpdateActivity extends BaseActivity implements View.OnClickListener, SpinnerPopWindow.OnClickCallBack, IUpdateView {
    private SelectListView mSelectDeviceView;
    private TextView mVersionView;
    private Button mBtnConfirm;
    private SpinnerPopWindow mSpinnerPopWindow;
    private List<Device> mSelectedList;
    private List<Version> mVersionList;
    private UpdatePresenter mUpdatePresenter;
    /**
     * Null until a dropdown item is chosen; confirmUpdate refuses to send while it is null.
     */
    private Version mSelectVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    public void initViews() {
        mVersionView = findViewById(R.id.select_version);
        mSelectDeviceView = findViewById(R.id.selectListView);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mVersionView.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void initData(){
        mVersionList = new ArrayList<>();
        mPresenter = mUpdatePresenter = new UpdatePresenter();
        mUpdatePresenter.attachView(this);

        initDeviceList();

        // The dropdown gets the mVersionList object itself, which setVersionData refills in place
        // instead of replacing.
        mSpinnerPopWindow = new SpinnerPopWindow<>(this, mVersionList);
        mSpinnerPopWindow.setOnClickCallBack(this);
        mUpdatePresenter.getVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_version:
                showUpdatePoppup(v);
                break;
            case R.id.btn_confirm:
                confirmUpdate();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Guards against a position beyond the current list; the popup is dismissed either way.
        if (mVersionList != null && mVersionList.size() > position){
            mSelectVersion = mVersionList.get(position);
            mVersionView.setText(mSelectVersion.getName());
        }
        if (mSpinnerPopWindow != null){
            mSpinnerPopWindow.dismiss();
        }
    }

    @Override
    public void setVersionData(List<Version> versionList) {
        if (versionList != null){
            mVersionList.clear();
            mVersionList.addAll(versionList);
        }else {
            // A null list is treated as already up to date: the confirm button is hidden so no
            // update can be sent.
            mBtnConfirm.setVisibility(View.GONE);
            ToastUtils.showShort(R.string.tip_version_latest);
        }
    }

    private void confirmUpdate(){
        if (mSelectVersion != null){
            StringBuffer deviceIds = new StringBuffer();
            // Joins ids with commas, e.g. devices 4 and 9 give "4,9"; an empty device list sends
            // an empty string.
            for (int i = 0; i < mSelectedList.size(); i++) {
                if (i > 0)
                    deviceIds.append(",");
                deviceIds.append(mSelectedList.get(i).getId());
            }
            mUpdatePresenter.updateDevice(deviceIds.toString(), mSelectVersion.getId());
        }else {
            ToastUtils.showShort(R.string.tip_select_update_version);
        }
    }

    /**
     * 显示版本更新列表
     */
    private void showUpdatePoppup(View v){
        // With no versions loaded a tip is shown instead of an empty dropdown; otherwise the list
        // opens 2 dp below the tapped field.
        if (mVersionList.size() == 0){
            ToastUtils.showShort(getString(R.string.tip_device_update_version));
            return;
        }
        if (mSpinnerPopWindow != null)
            mSpinnerPopWindow.showAsDropDown(v,0, SizeUtils.dp2px(2));
    }

    private void initDeviceList(){
        mSelectedList = new ArrayList<>();
        ArrayList<Device> selectedDevices = getIntent().getParcelableArrayListExtra("selectedDevices");

        if (selectedDevices != null){
            mSelectedList.addAll(selectedDevices);
        }
        mSelectDeviceView.setData(mSelectedList);
    }
}
