/*
 * Shows one device's details and its video playlist, and lets the user reorder, delete or play
 * entries and then save the edited list. initData reads the Device from the "device" intent extra,
 * builds the popup and list, and asks the presenter for details. The presenter answers through
 * showDeviceInfo(DeviceDetail), which refills mVideoList, the same list the adapter displays.
 * Moves, repeat changes and deletions edit the lists locally and enable the save button. Saving,
 * after a confirm dialog, sends the current order together with the removed items to the
 * presenter.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.VideoAdapter;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DeviceDetail;
import com.priletro.lab.cloud.model.PlayInfo;
import com.priletro.lab.cloud.presenter.activity.impl.DeviceDetailPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IDeviceDetailView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.popup.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailActivity extends BaseActivity implements
        VideoAdapter.OnClickCallBack, IDeviceDetailView, View.OnClickListener {

    private TextView mDeviceName;
    private TextView mDeviceRemark;
    private TextView mDeviceState;
    private TextView mDeviceSpace;
    private TextView mOpenTime;
    private TextView mCloseTime;
    private TextView mDeviceIp;
    private RecyclerView mRecyclerView;
    private Button mBtnSave;

    /**
     * The same instance is handed to VideoAdapter, so edits made here followed by
     * notifyDataSetChanged change the displayed rows directly.
     */
    private List<PlayInfo> mVideoList;
    /**
     * Collects entries removed through the popup so the save request can report them; nothing here
     * clears it after saving.
     */
    private List<PlayInfo> mDeleteList;
    private VideoAdapter mAdapter;
    private OperatePopupWindow mOperatePopup;
    private LinearLayoutManager mLayoutManager;
    private DeviceDetailPresenter mDeviceDetailPresenter;

    /**
     * Its id keys every presenter call: detail query, play and playlist update.
     */
    private Device mDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
    }

    @Override
    public void initViews() {
        mDeviceName = findViewById(R.id.device_name);
        mDeviceRemark = findViewById(R.id.device_remark);
        mDeviceState = findViewById(R.id.device_state);
        mDeviceSpace = findViewById(R.id.device_space);
        mOpenTime = findViewById(R.id.open_time);
        mCloseTime = findViewById(R.id.close_time);
        mDeviceIp = findViewById(R.id.device_ip);

        mRecyclerView = findViewById(R.id.recyclerView);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mVideoList = new ArrayList<>();
        mDeleteList = new ArrayList<>();
        mDeviceDetailPresenter = new DeviceDetailPresenter();
        // Also stored in the inherited mPresenter field, presumably so the base activity can
        // manage it; attachView lets the presenter call back into this view.
        mPresenter = mDeviceDetailPresenter;
        mDeviceDetailPresenter.attachView(this);

        // showDeviceInfo accepts a null device, but mDevice.getId() below requires the extra to be
        // present.
        mDevice = getIntent().getParcelableExtra("device");
        initPopup();
        // showDeviceInfo reads the TextViews bound in initViews, so initViews must have run before
        // initData.
        showDeviceInfo(mDevice);
        // The adapter is created before the query is submitted, so mAdapter already exists when
        // showDeviceInfo(DeviceDetail) answers.
        initRecyclerView();
        mDeviceDetailPresenter.submitQueryRequest(mDevice.getId());
    }

    @Override
    public void updateRepeat(int position, int count) {
        // Position and count are not used here; a repeat change only marks the playlist as edited
        // by enabling save.
        setButtonAvailable(true);
    }

    @Override
    public void movePosition(int currentPosition, int targetPosition) {
        // The adapter moves the item inside mVideoList, which it shares, so the saved order
        // follows the drag.
        mAdapter.onItemMove(currentPosition, targetPosition);
        setButtonAvailable(true);
    }

    @Override
    public void videoOperate(int position, View view) {
        mOperatePopup.show(view, position, mRecyclerView, mLayoutManager);
    }

    @Override
    public void showDeviceInfo(DeviceDetail deviceDetail) {
        // Only status 1 counts as running; every other value is shown as stopped.
        if (deviceDetail.getStatus() == 1) {
            mDeviceState.setText(getString(R.string.device_status_run));
        } else {
            mDeviceState.setText(getString(R.string.device_status_stop));
        }
        mDeviceSpace.setText(getString(R.string.sd_card_space_desc)+deviceDetail.getStorage());
        mOpenTime.setText(getString(R.string.boot_time_desc)+deviceDetail.getBegin());
        mCloseTime.setText(getString(R.string.shutdown_time_desc)+deviceDetail.getEnd());
        mDeviceIp.setText(getString(R.string.ip_address_desc)+deviceDetail.getIp());
        // A null list keeps the current rows, while an empty list clears them.
        if (deviceDetail.getList() != null) {
            mVideoList.clear();
            mVideoList.addAll(deviceDetail.getList());
            mAdapter.notifyDataSetChanged();
        }

        // An isTiming of 0 hides both boot and shutdown times; any other value shows them.
        if (deviceDetail.getIsTiming() == 0) {
            mOpenTime.setVisibility(View.GONE);
            mCloseTime.setVisibility(View.GONE);
        } else {
            mOpenTime.setVisibility(View.VISIBLE);
            mCloseTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void playerSuccess(int position) {
        // position indexes mVideoList, so the toast names whatever entry currently sits at that
        // index.
        ToastUtils.showShort(getString(R.string.start_playing) + " " + mVideoList.get(position).getName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                DialogUtils.showDialog(this, getString(R.string.dialog_update_play_list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the list in its current, possibly reordered state plus every
                        // removed item; the save button is not disabled again here.
                        mDeviceDetailPresenter.updatePlayList(mDevice.getId(), mVideoList, mDeleteList);
                    }
                });
                break;
        }
    }

    /**
     * Overload for the intent's Device; empty serial or name leaves the layout's text for that
     * field unchanged.
     */
    private void showDeviceInfo(Device device) {
        if (device != null) {
            if (!TextUtils.isEmpty(device.getDeviceSn())) {
                mDeviceName.setText(device.getDeviceSn());
            }
            if (!TextUtils.isEmpty(device.getDeviceName())) {
                mDeviceRemark.setText(getString(R.string.note_desc)+device.getDeviceName());
            }
        }
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VideoAdapter(mRecyclerView, mVideoList, R.layout.item_video);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this,
                1, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickCallBack(this);
    }

    private void initPopup() {
        // Entry order sets the type codes in the listener: player first (type 0), delete second
        // (type 1).
        mOperatePopup = new OperatePopupWindow(getString(R.string.player),
                getString(R.string.delete));
        mOperatePopup.setOnOperateListener(new OperatePopupWindow.OnOperateListener() {

            @Override
            public void onOperateClick(int type, int position, View v) {
                // type is the index of the chosen popup entry: 0 = play, 1 = delete
                switch (type) {
                    case 0:
                        mDeviceDetailPresenter.playVideo(mDevice.getId(), position);
                        break;
                    case 1:
                        // Fetched before removal so the item is kept in mDeleteList while it
                        // leaves the visible list.
                        PlayInfo playInfo = mVideoList.get(position);
                        mVideoList.remove(position);
                        mDeleteList.add(playInfo);
                        mAdapter.notifyDataSetChanged();
                        setButtonAvailable(true);
                        break;
                }
            }
        });
    }

    /**
     * Enables or disables the save button and updates its colors accordingly.
     */
    private void setButtonAvailable(boolean isAvailable) {
        // Skips the work when the button is already in the requested state, so repeated edits do
        // not reset colors each time.
        if (mBtnSave.isEnabled() != isAvailable) {
            mBtnSave.setEnabled(isAvailable);
            if (isAvailable) {
                mBtnSave.setTextColor(Color.WHITE);
                mBtnSave.setBackgroundResource(R.drawable.button_blue_bg);
            } else {
                mBtnSave.setTextColor(getResources().getColor(R.color.text_black));
                mBtnSave.setBackgroundResource(R.drawable.button_gray_bg);
            }
        }
    }
}
