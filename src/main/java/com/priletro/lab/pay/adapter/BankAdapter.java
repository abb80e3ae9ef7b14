/*
 * Binds each row of a bank card list to one fixed image, bank name and card label, and passes row
 * taps with their position to an optional OnItemListener. The item object is never read, so every
 * row shows the same content and only the divider changes with position.
 */
package com.priletro.lab.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

public class BankAdapter extends BaseRecyclerAdapter {

    /**
     * Receives row taps; it may stay null, and then taps do nothing.
     */
    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public BankAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        ImageView imageView = holder.getView(R.id.bank_image);
        imageView.setImageResource(R.drawable.china_bank);

        holder.setText(R.id.bank_name, "中国银行");
        holder.setText(R.id.bank_number,"尾号5454存储卡");

        // A new listener is set on every bind and replaces the one from a previous binding of a
        // recycled view, so the position it reports is always the one bound last.
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null){
                    onItemListener.onItemClick(position,v);
                }
            }
        });
        // Hides the divider only on the final row, where position equals getItemCount() - 1. With
        // three items that is position 2. Other rows show it again, as their view may be reused
        // from a final row.
        if (position == getItemCount() - 1){
            holder.getView(R.id.line).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }

    }
}
