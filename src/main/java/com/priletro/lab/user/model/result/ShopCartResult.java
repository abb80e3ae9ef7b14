package com.priletro.lab.user.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.user.model.ShopCart;

import java.util.List;

/**
 * Result of the cart list: the entries sit under data.shopCarts.
 */
public class ShopCartResult extends Result {

    private ShopCartData data;

    public ShopCartData getData() {
        return data;
    }

    public class ShopCartData {
        private List<ShopCart> shopCarts;

        public List<ShopCart> getShopCarts() {
            return shopCarts;
        }
    }
}
