package com.priletro.lab.user.presenter.fragment.inter;

/**
 * Pages by page number and page size, like the other order presenters, and filters by a time
 * range.
 */
public interface IServiceOrderPresenter {

    /**
     * 加载服务订单
     */
    void loadServiceOrderList(int page, int pageSize, String startTime, String endTime);
}
