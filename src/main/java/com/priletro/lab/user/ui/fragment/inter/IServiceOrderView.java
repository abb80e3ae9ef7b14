package com.priletro.lab.user.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.user.model.Order;

import java.util.List;

/**
 * Receives a loaded page of service orders with its load method, or a load failure.
 */
public interface IServiceOrderView extends IMvpView {
    void refreshOrderList(int loadMethod, List<Order> orderList);

    void loadFailed();
}
