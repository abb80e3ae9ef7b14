package com.priletro.lab.user.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.user.model.MaterialOrder;

import java.util.List;

/**
 * Receives one status's loaded material orders, or a load failure.
 */
public interface IMaterialOrderView extends IMvpView {
    void refreshOrderList(int status, List<MaterialOrder> orderList);

    void loadFailed();
}
