package com.priletro.lab.user.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.user.model.Order;

import java.util.List;

/**
 * Receives one status's loaded service orders, or a load failure.
 */
public interface IServiceOrderView extends IMvpView {
    void refreshOrderList(int status, List<Order> orderList);

    void loadFailed();
}
