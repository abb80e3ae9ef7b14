package com.priletro.lab.user.presenter.fragment.inter;

/**
 * Pages by page number, unlike the start and size of the other order presenters, and filters by
 * status and a time range.
 */
public interface IServiceOrderPresenter {

    /**
     * 加载服务订单
     */
    void loadServiceOrderList(int status, int page, String startTime, String endTime);
}
