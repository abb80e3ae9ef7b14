package com.priletro.lab.user.presenter.fragment.inter;

/**
 * Loads video material orders one page at a time, by page number and page size.
 */
public interface IMaterialOrderPresenter {

    /**
     * 加载视频素材订单
     * @param page
     * @param pageSize
     */
    void loadMaterialOrderList(int page, int pageSize);
}
