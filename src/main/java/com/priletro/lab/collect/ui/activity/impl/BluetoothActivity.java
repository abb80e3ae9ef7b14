/*
 * Lists Bluetooth devices reported through the socket and lets the user pick one to collect.
 * Pressing search clears the list, calls SocketHelper.readBluetooth and shows a progress dialog.
 * BluetoothPresenter later calls setBluetoothList from the RxBus, which fills the list and
 * dismisses the dialog. Tapping an item asks for confirmation, then sends that device's address
 * through collectBluetooth. btCollectSuccess shows a toast and closes the screen.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.collect.adapter.BluetoothAdapter;
import com.priletro.lab.collect.model.BtInfo;
import com.priletro.lab.collect.presenter.activity.impl.BluetoothPresenter;
import com.priletro.lab.collect.ui.activity.inter.IBluetoothView;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BluetoothActivity extends BaseActivity implements View.OnClickListener, IBluetoothView, BluetoothAdapter.OnClickListener {

    private RecyclerView mRecyclerView;
    private BluetoothAdapter mAdapter;
    private BluetoothPresenter mBluetoothPresenter;
    private List<BtInfo> mBtList;
    private LoadProgressDialog mSearchDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.btn_search).setOnClickListener(this);

        mSearchDialog = new LoadProgressDialog(this, R.style.LoadingDialog);

        initRecyclerView();
    }

    @Override
    public void initData() {
        // The presenter is also stored in BaseActivity's mPresenter. It is attached before
        // subscribing so that bus callbacks find a view.
        mPresenter = mBluetoothPresenter = new BluetoothPresenter();
        mBluetoothPresenter.attachView(this);
        mBluetoothPresenter.registerRxBus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Old results are cleared first so stale devices are not shown while the new
                // search runs.
                mBtList.clear();
                mAdapter.notifyDataSetChanged();

                SocketHelper.getInstance().readBluetooth();

                mSearchDialog.show();
                mSearchDialog.setMessage(R.string.dialog_searching);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBluetoothList(List<BtInfo> btInfoList) {
        // The list's contents are replaced in place rather than by assigning a new list, because
        // the adapter was built with this same mBtList object and reads from it.
        mBtList.clear();
        mBtList.addAll(btInfoList);
        mAdapter.notifyDataSetChanged();

        // Closes the searching dialog that the search button opened.
        mSearchDialog.dismiss();
    }

    @Override
    public void btCollectSuccess() {
        ToastUtils.showShort(R.string.tip_bt_collect_success);
        finish();
    }

    private void initRecyclerView() {
        // The list is created here and handed to the adapter. Later updates must change this
        // instance and then notify the adapter.
        mBtList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BluetoothAdapter(mRecyclerView, mBtList, R.layout.item_ssdp);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));

        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(final int position, View view) {
        DialogUtils.showDialog(this, "确定要连接这个蓝牙设备吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SocketHelper.getInstance().collectBluetooth(mBtList.get(position).getAddress());
            }
        });
    }
}
