package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Function;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 功能菜单Adapter: one icon and name per Function. Item taps go to the base class's OnItemListener.
 */
public class FunctionAdapter extends BaseRecyclerAdapter {

    public FunctionAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        // Items must be Function objects.
        Function function = (Function) item;
        holder.setBitmapImage(R.id.image, function.getFunctionImage());
        holder.setText(R.id.name, function.getFunctionName());
    }
}
