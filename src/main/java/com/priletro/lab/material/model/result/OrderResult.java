/*
 * Describes the order reply, in which data wraps a single Order. VideoDetailPresenter decodes its
 * order-creation, payment-channel and cart replies into this class.
 */
package com.priletro.lab.material.model.result;

import com.priletro.lab.R;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Order;

public class OrderResult extends Result{
    private OrderDate data;

    public OrderDate getData() {
        return data;
    }

    public void setData(OrderDate data) {
        this.data = data;
    }

    public class OrderDate {
        private Order order;

        public Order getOrder() {
            return order;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

    }

    /**
     * For status 500 this sets the inherited resourceId to the server-error tip before delegating
     * to Result's version, whose return value is passed through. Any other status leaves
     * resourceId as it was.
     */
    @Override
    public int showErrorMessage(int status) {
        switch(status) {
            case 500:
                resourceId = R.string.tip_server_error;
                break;
            default:
                break;
        }
        return super.showErrorMessage(status);
    }
}
