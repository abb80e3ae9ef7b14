/*
 * View callbacks for Bluetooth collection: report success and deliver the list of found BtInfo
 * entries.
 */
package com.priletro.lab.collect.ui.activity.inter;

import com.priletro.lab.collect.model.BtInfo;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IBluetoothView extends IMvpView {
    void btCollectSuccess();
    void setBluetoothList(List<BtInfo> btInfoList);
}
