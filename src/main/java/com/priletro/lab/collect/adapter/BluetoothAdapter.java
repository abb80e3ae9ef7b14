package com.priletro.lab.collect.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.collect.model.BtInfo;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Bluetooth devices the unit reports: name and address; a tap on a row is reported.
 */
public class BluetoothAdapter extends BaseRecyclerAdapter {

    public interface OnClickListener {
        void onItemClick(int position, View view);
    }

    private OnClickListener onClickListener;

    public BluetoothAdapter(RecyclerView recyclerView, List data, @LayoutRes int itemLayoutId) {
        super(recyclerView, data, itemLayoutId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        BtInfo btInfo = (BtInfo) item;
        holder.setText(R.id.name, btInfo.getName());
        holder.setText(R.id.address, btInfo.getAddress());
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
