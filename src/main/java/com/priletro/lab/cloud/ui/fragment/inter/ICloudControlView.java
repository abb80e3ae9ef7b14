package com.priletro.lab.cloud.ui.fragment.inter;

import com.priletro.lab.cloud.model.ControlInfo;
import com.priletro.lab.global.base.activity.IMvpView;

/**
 * 云操控页面的控制信息切换
 */

public interface ICloudControlView extends IMvpView {

    /**
     * 显示控制信息
     *
     * @param controlInfo 控制信息
     */
    void showControlInfo(ControlInfo controlInfo);
}
