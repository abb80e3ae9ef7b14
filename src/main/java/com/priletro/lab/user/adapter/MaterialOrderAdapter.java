/*
 * Binds material order rows: a cover image, a like control that is always set on, the discounted
 * price, name, duration, resolution and creation date. Taps on the row layout go to an optional
 * OnItemListener.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.widget.ClickLikeView;
import com.priletro.lab.user.model.MaterialOrder;

import java.util.List;

public class MaterialOrderAdapter extends BaseRecyclerAdapter {

    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public MaterialOrderAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {

        MaterialOrder material = (MaterialOrder) item;
        ImageView imageView = holder.getView(R.id.image);
        // The cover loads through GlideUtils only when the path is non-empty, with 0 for both
        // drawable arguments; otherwise the test drawable is shown, which also replaces a cover
        // left over from a reused row.
        if (!TextUtils.isEmpty(material.getCoverPath())) {
            GlideUtils.getInstance().LoadContextBitmap(cxt,
                    material.getCoverPath(),
                    imageView,
                    0,
                    0,
                    GlideUtils.LOAD_BITMAP);
        } else {
            imageView.setImageResource(R.drawable.test);
        }

        ClickLikeView clickLikeView = holder.getView(R.id.click_like);
        // The like control is set checked on every row, whatever the item holds.
        clickLikeView.setChecked(true);

        // The price is stored in hundredths and divided by 100f for display, so 1990 shows as 19.9
        // after the ￥ sign, since float text drops the trailing zero.
        holder.setText(R.id.price, cxt.getString(R.string.discount_price_desc)
                + "￥"
                + material.getPrice()/100f);

        // An empty or null name shows as "--".
        holder.setText(R.id.name, TextUtils.isEmpty(material.getName()) ? "--" : material.getName());
        holder.setText(R.id.duration, cxt.getString(R.string.duration_desc) + material.getDuration() + "s");
        holder.setText(R.id.resolution,cxt.getString(R.string.resolution)+material.getResolution());
        // getCtime is in seconds; multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so 1500000000 becomes 1500000000000 without overflowing an int.
        holder.setText(R.id.date, TimeUtils.millis2DateString(material.getCtime() * 1000L));

        holder.getView(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null){
                    onItemListener.onItemClick(position,v);
                }
            }
        });

    }
}
