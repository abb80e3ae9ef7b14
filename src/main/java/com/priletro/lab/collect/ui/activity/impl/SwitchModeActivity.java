/*
 * Switches the device between access-point and station Wi-Fi modes through SocketHelper. On each
 * resume the spinner is refilled with the SSIDs from the last Wi-Fi scan, leaving out 5 GHz
 * networks. Switching to station mode needs a chosen network and a password. Both directions ask
 * for confirmation in a CustomDialog before any command is sent.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.priletro.lab.R;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.CustomDialog;

import java.util.List;

public class SwitchModeActivity extends BaseActivity implements View.OnClickListener {

    private EditText          mPassWord;
    private Spinner           mWifiSpinner;
    /**
     * Backs the network spinner with SSID strings only; duplicate or empty SSIDs from the scan are
     * kept as they come.
     */
    private ArrayAdapter<String> mWifiAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_mode);
    }

    @Override
    public void initViews() {
        mPassWord = findViewById(R.id.password);
        mWifiAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.custom_spiner_text_item);
        mWifiAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        mWifiSpinner = findViewById(R.id.wifiSpinner);
        mWifiSpinner.setAdapter(mWifiAdapter);

        findViewById(R.id.switchAp2Sta).setOnClickListener(this);
        findViewById(R.id.switchSta2Ap).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initWifi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.switchAp2Sta :
                apToSta();
                break;
            case R.id.switchSta2Ap :
                staToAp();
                break;
        }
    }

    /**
     * 获取WiFi列表
     */
    private void initWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getScanResults returns the results of the most recent scan and does not start a new one,
        // so the list can be empty or stale; an empty list leaves the spinner with no selection.
        List<ScanResult> list = wifiManager.getScanResults();
        mWifiAdapter.clear();
        for (ScanResult result :list){
            if (!is5GHz(result.frequency)){
                mWifiAdapter.add(result.SSID) ;
            }
        }
    }

    private void apToSta() {
        Object selectedWifi = mWifiSpinner.getSelectedItem();
        // With an empty spinner getSelectedItem is null, which becomes an empty name and triggers
        // the incomplete-input toast.
        final String wifiName = selectedWifi == null ? "" : selectedWifi.toString();
        final String password = mPassWord.getText().toString();
        if (TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(password)){
            ToastUtils.showShort(R.string.tip_message_no_complete);
        }else {
            // Only the network name is checked for spaces; the password is checked only for being
            // non-empty.
            if (wifiName.contains(" ")){
                ToastUtils.showShort(R.string.tip_not_space);
            }else {
                CustomDialog mDialog = new CustomDialog(this);
                mDialog.setTitle(R.string.modeConfirmPassd);
                mDialog.builder().showDialog();
                mDialog.setOnPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This path clears isSocketFinish and sends without checking it first.
                        FFmpegUtils.isSocketFinish = false ;
                        SocketHelper.getInstance().setAp2Sta(wifiName,password);
                    }
                });
            }
        }
    }

    private void staToAp() {
        CustomDialog mDialog = new CustomDialog(this);
        mDialog.setTitle(R.string.modeConfirmToNormal);
        mDialog.builder().showDialog();
        mDialog.setOnPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return to AP mode is sent only when isSocketFinish is true, and the flag is
                // left unchanged.
                if (FFmpegUtils.isSocketFinish){
                    SocketHelper.getInstance().setSta2Ap();
                }
            }
        });
    }

    /**
     * 判断是否是5GHz
     * @param freq
     * @return {@code true} : yes <br> {@code false} : no
     */
    public static boolean is5GHz(int freq) {
        // Both bounds are exclusive: 5180 gives true and that network is dropped, 2412 gives false
        // and is kept, and exactly 4900 or 5900 count as not 5 GHz.
        return freq > 4900 && freq < 5900;
    }
}
