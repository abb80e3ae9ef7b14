package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Order;
import com.priletro.lab.user.model.ShopCart;

import java.util.List;

/**
 * Shopping cart screen: list updates, item removal, and two creation results, one carrying a
 * payment JSON and one an Order.
 */
public interface IMyShopCartView extends IMvpView {

    void loadFailed();

    void refreshMaterialList(int loadMethod, List<ShopCart> productModelList);

    void removeSuccess();

    void createSuccess(String json);

    void createOrderSuccess(Order order);
}
