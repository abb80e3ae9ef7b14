package com.priletro.lab.user.presenter.fragment.inter;

/**
 * Loads expansion orders in slices given by start and size.
 */
public interface IExpansionOrderPresenter {

    /**
     * 加载扩容订单
     * @param start
     * @param size
     */
    void loadExpansionOrderList(int start, int size);
}
