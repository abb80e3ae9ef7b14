/*
 * Binds Material items used as packages to rows with a name and an upload time, and passes taps on
 * the row or its more icon to an optional OnClickListener. Nothing is selected or stored here.
 * Both handlers just report the position captured when the row was bound.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.TimeUtils;

import java.util.List;

/**
 * 素材套餐列表Adapter
 */
public class PackAdapter extends BaseRecyclerAdapter {

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public PackAdapter(RecyclerView mRV, List mList, int mLayoutId) {
        super(mRV, mList, mLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        // An empty name is shown as empty text rather than a placeholder. That still clears any
        // text left in a reused row.
        Material material = (Material) item;
        //套餐名称
        holder.setText(R.id.name, !TextUtils.isEmpty(material.getName()) ? material.getName() : "");
        //上传时间
        holder.setText(R.id.date, cxt.getString(R.string.upload_time) + TimeUtils.millis2DateString(material.getAddTime()));
        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // With no listener set, taps on the more icon or the row have no effect.
                    onClickListener.OnOperateClick(position, view);
                }
            }
        });
        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.OnItemListener(position, view);
                }
            }
        });
    }

    public interface OnClickListener {
        void OnItemListener(int position, View view);

        void OnOperateClick(int position, View view);
    }
}
