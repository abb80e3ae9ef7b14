/*
 * Binds Material objects into video rows showing cover, like count, price, name, duration,
 * resolution and creation date. A tap on the row's layout_parent is forwarded to an optional
 * OnItemListener.
 */
package com.priletro.lab.material.adapter;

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
import com.priletro.lab.material.model.Material;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter {

    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    public VideoAdapter(RecyclerView recyclerView, List mDatas, int itemLayoutId) {
        super(recyclerView, mDatas, itemLayoutId);
    }


    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object data, boolean isScrolling) {
        Material material = (Material) data;
        ImageView imageView = holder.getView(R.id.image);
        // The cover is loaded through GlideUtils with 0, 0 as the size arguments. An empty path
        // falls back to the local test drawable.
        if (!TextUtils.isEmpty(material.getCoverPath())) {
            GlideUtils.getInstance().LoadContextBitmap(cxt, material.getCoverPath(), imageView, 0, 0, GlideUtils.LOAD_BITMAP);
        } else {
            imageView.setImageResource(R.drawable.test);
        }

        ClickLikeView likeView = holder.getView(R.id.click_like);
        // Every row's like view is set checked; only the displayed count comes from the material.
        likeView.setChecked(true);
        likeView.setContent(String.valueOf(material.getLikeCount()));

        // The price is divided by 100 after the cast to double, so the cents survive: 1999 shows
        // as ￥19.99 and 1990 as ￥19.9.
        holder.setText(R.id.price, cxt.getString(R.string.discount_price_desc)
                + "￥" + (double) (material.getPrice()) / 100);

        // A missing or empty name shows as "--".
        holder.setText(R.id.name, TextUtils.isEmpty(material.getName()) ? "--" : material.getName());

        holder.setText(R.id.duration, cxt.getString(R.string.duration_desc) + material.getDuration() + "s");

        holder.setText(R.id.resolution, cxt.getString(R.string.resolution) + material.getResolution());

        // ctime is treated as seconds and turned into milliseconds. The 1000L literal makes the
        // product a long, since any value above about 2,147,483 would overflow an int multiply.
        holder.setText(R.id.date, TimeUtils.millis2DateString(material.getCtime() * 1000L));

        // Listener on layout_parent, rebound on each bind with that bind's position. Taps are
        // ignored while no OnItemListener is set.
        holder.getView(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(position, v);
                }
            }
        });
    }
}
