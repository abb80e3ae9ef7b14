/*
 * Fills an order row with the trade number, added storage in gigabytes, the total amount with the
 * yuan unit string, and the add time as a date.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.user.model.Order;

import java.util.List;

public class ExpansionOrderAdapter extends BaseRecyclerAdapter {

    public ExpansionOrderAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        Order order = (Order) item;
        holder.setText(R.id.order_number,String.valueOf(order.getTradeNo()));
        // The storage number gets a literal "G" suffix, so 50 becomes "50G".
        holder.setText(R.id.add_space,String.valueOf(order.getStorage()) + "G");
        holder.setText(R.id.total_amount,String.valueOf(order.getAmounts()) + cxt.getString(R.string.unit_yuan));
        // getAddTime is passed straight to millis2DateString, so it is read as milliseconds,
        // unlike the seconds value in MaterialOrderAdapter.
        holder.setText(R.id.order_time, TimeUtils.millis2DateString(order.getAddTime()));
    }
}
