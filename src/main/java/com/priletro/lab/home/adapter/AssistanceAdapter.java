package com.priletro.lab.home.adapter;

import android.support.v7.widget.RecyclerView;

import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Rows of the business assistance list. The items are empty placeholders, so every row shows the
 * layout as it is and nothing is bound.
 */
public class AssistanceAdapter extends BaseRecyclerAdapter {

    public AssistanceAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
    }
}
