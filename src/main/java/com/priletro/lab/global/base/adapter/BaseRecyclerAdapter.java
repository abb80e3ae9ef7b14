/*
 * Shifts adapter positions by one when a header view is set. getItemViewType maps position 0 to
 * the header, getItemCount adds one, and onBindViewHolder subtracts the header count before it
 * calls bindConvert or the click listener. A scroll listener registered in the constructor keeps
 * isScrolling current, and each bind passes that flag on so subclasses can skip heavy work while
 * the list moves.
 */
package com.priletro.lab.global.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 功
 * 能：RecyclerView的通用Adapter. Rows are inflated from one layout and bound by bindConvert; an
 * optional header view sits above the data rows, and positions given to subclasses and listeners
 * are data indexes.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Only positions below getHeaderCount get TYPE_HEADER, so with no header every row is
     * TYPE_ITEM.
     */
    private static final int TYPE_HEADER = 1;

    private static final int TYPE_ITEM = 0;

    protected Context cxt;

    /**
     * Belongs to the caller and is read on every count and bind, so the caller must call a notify
     * method after changing it.
     */
    protected List lists;

    private int layoutId;

    /**
     * Only one header is held; a second addHeaderView replaces the first.
     */
    private View headerView;

    private OnItemListener onItemListener;

    /**
     * True while the RecyclerView is scrolling.
     */
    private boolean isScrolling;

    public BaseRecyclerAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        this.cxt = recyclerView.getContext();
        this.lists = lists;
        this.layoutId = layoutId;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any non-idle state, dragging or settling, counts as scrolling. The flag affects
                // only rows bound afterwards; rows on screen are not rebound when scrolling stops.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param position    index of item in lists
     * @param isScrolling true while the list scrolls
     */
    public abstract void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling);

    public void addHeaderView(View view) {
        // A header without layout params gets match_parent width and wrap_content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerView = view;
        // A full refresh, because the header shifts the adapter position of every data row.
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so only the header, if any, is shown and no data row is
        // ever bound.
        return (lists == null ? 0 : lists.size()) + getHeaderCount();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerViewHolder(headerView);
        }
        return new RecyclerViewHolder(LayoutInflater.from(cxt).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Example: with a header, adapter position 3 binds lists.get(2) and clicks report 2;
        // without a header it binds lists.get(3).
        final int index = position - getHeaderCount();
        if (onItemListener != null) {
            // Set again at every bind, because holders are recycled and the captured index
            // changes.
            holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemListener.onItemClick(index, v);
                }
            });
        }
        bindConvert(holder, index, lists.get(index), isScrolling);
    }

    /**
     * In a grid the header takes a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Runs when the adapter is attached, so the GridLayoutManager must already be set on the
        // RecyclerView for the header to span the row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 3 the header takes all 3 spans and each data
                    // item takes 1, so three items share each row below it.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
