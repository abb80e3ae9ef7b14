package com.priletro.lab.user.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.user.model.Order;

import java.util.List;

/**
 * Result of the service and expansion order lists: the orders sit under data.orders.
 */
public class OrderResult extends Result {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public class OrderData {
        private List<Order> orders;

        public List<Order> getOrders() {
            return orders;
        }
    }
}
