package com.priletro.lab.user.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.user.model.MaterialOrder;

import java.util.List;

/**
 * Receives a loaded page of material orders with its load method, or a load failure.
 */
public interface IMaterialOrderView extends IMvpView {
    void refreshOrderList(int loadMethod, List<MaterialOrder> orderList);

    void loadFailed();
}
