package com.priletro.lab.user.presenter.fragment.inter;

/**
 * Loads video material orders in slices given by start and size.
 */
public interface IMaterialOrderPresenter {

    /**
     * 加载视频素材订单
     * @param start
     * @param size
     */
    void loadMaterialOrderList(int start, int size);
}
