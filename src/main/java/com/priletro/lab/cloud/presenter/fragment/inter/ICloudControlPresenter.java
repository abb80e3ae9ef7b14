/*
 * Contract with one void, no-argument method for loading control information.
 */
package com.priletro.lab.cloud.presenter.fragment.inter;

public interface ICloudControlPresenter {
    /**
     * 加载控制信息
     */
    void loadControlInfo();
}
