/*
 * Binds each row to one image loaded from a fixed address through GlideUtils, passing
 * banner_default for both drawable arguments. Neither the item nor the position is read, so every
 * row looks the same.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.GlideUtils;

import java.util.List;

public class IndexAdapter extends BaseRecyclerAdapter {

    public interface OnClickListener {
        void OnItemListener(int position, View view);
        void OnReserveListener(int position, View view);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public IndexAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {

        ImageView imageView = holder.getView(R.id.image);

        // Uses the LOAD_BITMAP mode of the same GlideUtils call that MaterialOrderAdapter uses for
        // covers.
        GlideUtils.getInstance().LoadContextBitmap(cxt,
                "http://www.vendor.example/image/show/show21.jpg",
                imageView,
                R.drawable.banner_default,
                R.drawable.banner_default,
                GlideUtils.LOAD_BITMAP);
    }

}
