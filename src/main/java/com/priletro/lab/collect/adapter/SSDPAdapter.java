package com.priletro.lab.collect.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.priletro.lab.R;
import com.priletro.lab.collect.model.SsdpDevice;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Devices found on the LAN: name and IP; a tap on a row is reported.
 */
public class SSDPAdapter extends BaseRecyclerAdapter {

    /** The rows' listener under this adapter's name; the base adapter reports the taps. */
    public interface OnClickListener extends OnItemListener {
    }

    public SSDPAdapter(RecyclerView recyclerView, List data, @LayoutRes int itemLayoutId) {
        super(recyclerView, data, itemLayoutId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        setOnItemListener(onClickListener);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        SsdpDevice device = (SsdpDevice) item;
        holder.setText(R.id.name, device.getName());
        holder.setText(R.id.address, cxt.getString(R.string.ip_address_desc) + device.getIp());
    }
}
