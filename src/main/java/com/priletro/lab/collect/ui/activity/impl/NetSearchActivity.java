/*
 * Lists devices found by UPnP discovery and connects to the one the user taps. The search icon
 * starts UPnPDiscovery.discoverDevices along with a searching animation. The INetSearchView
 * callbacks either copy the static UPnPDiscovery.addresses into mList or just stop the animation.
 * Choosing a row writes the device's ip and name into FFmpegUtils statics, then asks SocketHelper
 * for a network-mode connection.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.collect.adapter.SSDPAdapter;
import com.priletro.lab.collect.model.SsdpDevice;
import com.priletro.lab.collect.presenter.activity.impl.NetSearchPresenter;
import com.priletro.lab.collect.ui.activity.inter.INetSearchView;
import com.priletro.lab.collect.util.DeviceVersionInfoUtil;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.UPnPDiscovery;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.widget.SearchingView;

import java.util.ArrayList;
import java.util.List;

public class NetSearchActivity extends BaseActivity implements View.OnClickListener, INetSearchView, SSDPAdapter.OnClickListener {

    private NetSearchPresenter mNetSearchPresenter ;
    private SearchingView mSearchingView ;
    private RecyclerView mRecyclerView ;
    /**
     * This is the same list object handed to SSDPAdapter; it is refilled in place and then
     * followed by notifyDataSetChanged.
     */
    private List<SsdpDevice> mList ;
    private SSDPAdapter mAdapter ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_search);
    }

    @Override
    public void initViews() {
        mSearchingView = findViewById(R.id.searchView) ;
        initRecyclerView() ;
        findViewById(R.id.searchImg).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mNetSearchPresenter = new NetSearchPresenter() ;
        // The presenter is also stored in the base class field mPresenter, and it is attached to
        // this view before its RxBus registration.
        mPresenter = mNetSearchPresenter ;
        mNetSearchPresenter.attachView(this);
        mNetSearchPresenter.registerRxBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills from the discovery results on every resume, so devices found earlier appear
        // without a new search; initViews must have created mList and mAdapter first.
        mList.clear();
        mList.addAll(UPnPDiscovery.addresses);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchImg :
                searchDevice();
                break;
        }
    }

    private void initRecyclerView() {
        mList = new ArrayList<>() ;
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SSDPAdapter(mRecyclerView,mList,R.layout.item_ssdp) ;
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);
    }

    private void searchDevice() {
        // Ignores taps while the animation runs, so a second discovery is not started on top of a
        // running one.
        if (!mSearchingView.isStarting()){
            UPnPDiscovery.discoverDevices(this);
            mSearchingView.start() ;
        }
    }

    @Override
    public void searchSuccess() {
        mList.clear();
        mList.addAll(UPnPDiscovery.addresses);
        mAdapter.notifyDataSetChanged();
        mSearchingView.stop();
    }

    @Override
    public void searchFailed() {
        mSearchingView.stop();
    }

    @Override
    public void onItemClick(int position, View view) {
        SsdpDevice ssdp = mList.get(position) ;
        // The device name doubles as the serial number, and the static IP and serial are set even
        // when the connection is skipped because isSocketFinish is false.
        DeviceVersionInfoUtil.resetIPandResolution(ssdp.name);
        FFmpegUtils.Util_IP = ssdp.ip ;
        FFmpegUtils.Util_DeviceSn = ssdp.name ;
        if (FFmpegUtils.isSocketFinish){
            SocketHelper.getInstance().networkModeConn(this);
        }
    }
}
