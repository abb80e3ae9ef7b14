/*
 * Binds service order rows with the trade number, device count, duration in days, total amount in
 * yuan and add time, and reports row taps to the adapter's own OnItemClickListener.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.user.model.Order;

import java.util.List;

public class ServiceOrderAdapter extends BaseRecyclerAdapter {

    /**
     * Unlike OnItemListener, this callback takes the view first and the position second.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ServiceOrderAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {

        Order order = (Order) item;
        holder.setText(R.id.order_number,order.getTradeNo());
        holder.setText(R.id.device_count,String.valueOf(order.getDeviceCounts()));
        holder.setText(R.id.recharge_duration,order.getDuration() + cxt.getString(R.string.unit_day));
        holder.setText(R.id.total_amount,order.getAmounts() + cxt.getString(R.string.unit_yuan));
        // The time is formatted with millis2String here, not millis2DateString, which
        // ExpansionOrderAdapter uses for the same field.
        holder.setText(R.id.order_time, TimeUtils.millis2String(order.getAddTime()));

        // A null listener makes taps do nothing; the listener is set again on every bind, so it
        // always reports the latest bound position.
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });

    }
}
