package com.priletro.lab.user.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.user.model.MaterialOrder;

import java.util.List;

/**
 * Result of the material order list: the bought materials sit under data.orders.
 */
public class MaterialOrderResult extends Result {

    private MaterialOrderData data;

    public MaterialOrderData getData() {
        return data;
    }

    public class MaterialOrderData {
        private List<MaterialOrder> orders;

        public List<MaterialOrder> getOrders() {
            return orders;
        }
    }
}
