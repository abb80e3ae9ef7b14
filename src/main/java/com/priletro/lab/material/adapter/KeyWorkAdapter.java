package com.priletro.lab.material.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * Keyword chips of a material; a tap reports the word's position.
 */
public class KeyWorkAdapter extends BaseRecyclerAdapter {

    /**
     * Extends OnItemListener only so that setOnItemListener(this), from a screen that is both, picks
     * this overload rather than the base adapter's.
     */
    public interface onItemClickListener extends OnItemListener {
        void onWordClick(int position);
    }

    private onItemClickListener onItemListener;

    public void setOnItemListener(onItemClickListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public KeyWorkAdapter(RecyclerView recyclerView, List<String> list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object data, boolean isScrolling) {
        TextView textView = holder.getView(R.id.content);
        textView.setText(data.toString());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onWordClick(position);
                }
            }
        });
    }
}
