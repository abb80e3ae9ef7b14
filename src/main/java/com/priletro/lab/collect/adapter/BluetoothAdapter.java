package com.priletro.lab.collect.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;

import com.priletro.lab.R;
import com.priletro.lab.collect.model.BtInfo;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Bluetooth devices the unit reports: name and address; a tap on a row is reported.
 */
public class BluetoothAdapter extends BaseRecyclerAdapter {

    /** The rows' listener under this adapter's name; the base adapter reports the taps. */
    public interface OnClickListener extends OnItemListener {
    }

    public BluetoothAdapter(RecyclerView recyclerView, List data, @LayoutRes int itemLayoutId) {
        super(recyclerView, data, itemLayoutId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        setOnItemListener(onClickListener);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        BtInfo btInfo = (BtInfo) item;
        holder.setText(R.id.name, btInfo.getName());
        holder.setText(R.id.address, btInfo.getAddress());
    }
}
