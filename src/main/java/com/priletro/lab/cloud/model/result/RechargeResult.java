/*
 * Maps a response whose data object wraps the Recharge products, read as getData().getProducts().
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.Recharge;
import com.priletro.lab.global.model.Result;

import java.util.List;

/**
 * The recharge products, under data.products.
 */
public class RechargeResult extends Result {

    private RechargeData data;

    public RechargeData getData() {
        return data;
    }

    /**
     * A non-static inner class tied to its enclosing result.
     */
    public class RechargeData {
        private List<Recharge> products;

        public List<Recharge> getProducts() {
            return products;
        }
    }
}
