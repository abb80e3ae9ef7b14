/*
 * Shows the devices chosen on the previous screen next to a grid of recharge products that the
 * presenter loads. initData attaches the presenter, builds both lists and only then requests the
 * products, which arrive through setRechargeData. In this code the buy button and product taps
 * only show toasts.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.RechargeAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.Recharge;
import com.priletro.lab.cloud.presenter.activity.impl.RechargePresenter;
import com.priletro.lab.cloud.ui.activity.inter.IRechargeView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.SelectListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值Activity
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener, IRechargeView, RechargeAdapter.OnClickListener {
    private SelectListView mSelectDeviceView;
    private List<Device> mSelectedList;
    private RecyclerView mRechargeRecycler;
    private List<Recharge> mRechargeList;
    private RechargeAdapter mAdapter;
    private RechargePresenter mRechargePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void initViews() {
        mSelectDeviceView = (SelectListView) findViewById(R.id.selectListView);
        mRechargeRecycler = (RecyclerView) findViewById(R.id.recharge_recyclerView);
        findViewById(R.id.buy_now).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mRechargePresenter = new RechargePresenter();
        mRechargePresenter.attachView(this);
        // Both lists are built before the product request, because setRechargeData writes into
        // mRechargeList and notifies its adapter.
        initDeviceList();
        initRechargeList();
        mRechargePresenter.loadRechargeProducts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buy_now:
                ToastUtils.showShort("您点击了立即购买");
                break;
        }
    }

    @Override
    public void setRechargeData(List<Recharge> rechargeList) {
        if(rechargeList!=null){
            // Products are appended without clearing, so each call adds to the rows already shown.
            mRechargeList.addAll(rechargeList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设备的选择
     */
    private void initDeviceList() {
        mSelectedList = new ArrayList<>();
        ArrayList<Device> selectedDevices = getIntent().getParcelableArrayListExtra("selectedDevices");
        // A missing extra leaves the device list empty instead of stopping the screen.
        if (selectedDevices != null) {
            mSelectedList.addAll(selectedDevices);
        }
        mSelectDeviceView.setData(mSelectedList);
    }

    /**
     * 初始化充值产品列表
     */
    private void initRechargeList() {
        mRechargeList = new ArrayList<>();
        // Products are laid out two per row.
        mRechargeRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new RechargeAdapter(mRechargeRecycler, mRechargeList, R.layout.item_recharge);
        mRechargeRecycler.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        // Only reports the tapped position in a toast; no product is selected or bought here.
        ToastUtils.showShort("您选中了"+position+"项");
    }
}
