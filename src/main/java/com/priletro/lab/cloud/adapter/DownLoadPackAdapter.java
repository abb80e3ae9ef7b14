/*
 * Lists Material packages as rounded labels whose look shows whether each one is checked. A tap
 * does not change the Material itself. It only asks the listener to apply the opposite of the
 * current state, passing the position captured at bind time.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 文件下载引用套餐Adapter
 */
public class DownLoadPackAdapter extends BaseRecyclerAdapter {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DownLoadPackAdapter(RecyclerView mRV, List mList, int mLayoutId) {
        super(mRV, mList, mLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        final Material material = (Material) item;
        holder.setText(R.id.name, material.getName());
        TextView name = holder.getView(R.id.name);
        // Checked items get the blue background with white text, and others get the gray
        // background with gray text. Both styles are set on every bind because label views are
        // reused.
        if (material.isChecked()) {
            name.setBackgroundResource(R.drawable.button_blue_bg_radius20);
            name.setTextColor(cxt.getResources().getColor(R.color.white));
        } else {
            name.setBackgroundResource(R.drawable.button_gray_bg_radius20);
            name.setTextColor(cxt.getResources().getColor(R.color.download_material_gray));
        }
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The adapter leaves material unchanged here. The label's look changes only
                    // after the flag is updated elsewhere and the row is bound again.
                    onItemClickListener.onCheckedPackage(view, position, !material.isChecked());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onCheckedPackage(View v, int position, boolean check);
    }
}
