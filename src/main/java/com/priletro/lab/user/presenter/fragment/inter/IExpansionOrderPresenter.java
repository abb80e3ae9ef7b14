package com.priletro.lab.user.presenter.fragment.inter;

/**
 * Loads expansion orders one page at a time, by page number and page size.
 */
public interface IExpansionOrderPresenter {

    /**
     * 加载扩容订单
     * @param page
     * @param pageSize
     */
    void loadExpansionOrderList(int page, int pageSize);
}
