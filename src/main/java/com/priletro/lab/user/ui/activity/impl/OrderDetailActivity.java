/*
 * Shows one order's details, taken from the orderInfo parcelable extra, and lists the devices that
 * belong to it. initData fills the text fields, sets up an empty device list and adapter, then
 * asks OrderDetailPresenter for the devices by order id; the reply arrives in setDeviceList.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.SelectAdapter;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.user.model.Order;
import com.priletro.lab.user.presenter.activity.impl.OrderDetailPresenter;
import com.priletro.lab.user.ui.activity.inter.IOrderDetailView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements IOrderDetailView {
    private OrderDetailPresenter mOrderDetailPresenter;
    private Order mOrder;
    private TextView mOrderNumber;
    private TextView mRechargeDuration;
    private TextView mOrderTime;
    private TextView mTotalAmount;
    private RecyclerView mRecyclerView;
    private SelectAdapter mAdapter;
    private List mDeviceList;
    private TextView mDeviceCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void initViews() {
        mOrderNumber = findViewById(R.id.order_number);
        mRechargeDuration = findViewById(R.id.recharge_duration);
        mOrderTime = findViewById(R.id.order_time);
        mTotalAmount = findViewById(R.id.total_amount);
        mRecyclerView = findViewById(R.id.recyclerView);
        mDeviceCount = findViewById(R.id.device_count);
    }

    @Override
    public void initData() {
        mOrderDetailPresenter = new OrderDetailPresenter();
        mPresenter = mOrderDetailPresenter;
        mOrderDetailPresenter.attachView(this);

        // The order must arrive as a parcelable under orderInfo; its id is used below for the
        // device request.
        mOrder = getIntent().getParcelableExtra("orderInfo");
        showOrderInfo();
        initRecyclerView();
        // The adapter and list must exist before this request, since setDeviceList appends to
        // them.
        mOrderDetailPresenter.loadDeviceListByOrderId(mOrder.getId());
    }

    private void showOrderInfo() {
        if (mOrder != null) {
            mOrderNumber.setText(mOrder.getTradeNo());
            // The duration is shown with the day unit string appended, for example 30 followed by
            // that unit.
            mRechargeDuration.setText(mOrder.getDuration() + getString(R.string.unit_day));
            // The amount is shown as the order returns it, with a ¥ prefix and no scaling.
            mTotalAmount.setText("¥:" + mOrder.getAmounts());
            mOrderTime.setText(TimeUtils.millis2String(mOrder.getAddTime()));
        }
    }

    private void initRecyclerView() {
        // A raw List, so the element type is whatever the presenter supplies.
        mDeviceList = new ArrayList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectAdapter(this, mDeviceList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setDeviceList(List list) {
        // The count shows the size of the list just received, and its rows are appended to any
        // already held.
        mDeviceCount.setText(String.valueOf(list.size()));
        mDeviceList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
