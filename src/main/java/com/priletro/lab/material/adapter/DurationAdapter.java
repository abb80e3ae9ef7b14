/*
 * Shows plain-text duration options in a list and highlights one selected row with select_bg and
 * the theme color, while the other rows get gray text and no background. A tap only reports the
 * position to the optional OnItemListener. The highlight moves only when a caller passes that
 * position to selectPosition.
 */
package com.priletro.lab.material.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

public class DurationAdapter extends BaseRecyclerAdapter {

    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
    /**
     * Defaults to 0, so the first row is highlighted until selectPosition is called.
     */
    private int mPosition;

    public DurationAdapter(RecyclerView recyclerView, List mDatas, int itemLayoutId) {
        super(recyclerView, mDatas, itemLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object data, boolean isScrolling) {

        TextView textView = holder.getView(R.id.content);
        textView.setText(data.toString());
        if (position == mPosition) {
            textView.setBackgroundResource(R.drawable.select_bg);
            textView.setTextColor(cxt.getResources().getColor(R.color.theme_color));
        } else {
            textView.setTextColor(cxt.getResources().getColor(R.color.material_gray));
            // Resource 0 removes the background, which matters because a recycled row may still
            // carry select_bg.
            textView.setBackgroundResource(0);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(position, v);
                }
            }
        });
    }

    public void selectPosition(int position) {
        this.mPosition = position;
        // A full rebind repaints both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }
}
