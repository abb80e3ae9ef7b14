package com.priletro.lab.collect.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.collect.model.SsdpDevice;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Devices found on the LAN: name and IP; a tap on a row is reported.
 */
public class SSDPAdapter extends BaseRecyclerAdapter {

    public interface OnClickListener {
        void onItemClick(int position, View view);
    }

    private OnClickListener onClickListener;

    public SSDPAdapter(RecyclerView recyclerView, List data, @LayoutRes int itemLayoutId) {
        super(recyclerView, data, itemLayoutId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        SsdpDevice device = (SsdpDevice) item;
        holder.setText(R.id.name, device.getName());
        holder.setText(R.id.address, cxt.getString(R.string.ip_address_desc) + device.getIp());
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position, v);
                }
            }
        });
    }
}
