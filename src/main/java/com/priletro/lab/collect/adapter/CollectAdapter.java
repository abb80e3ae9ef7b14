/*
 * Binds rows of ListItem data in a play list, numbering them from 1. The one row whose position
 * matches mSelectPosition gets the selected icon and blue text, and every other row gets the plain
 * icon and grey text.
 */
package com.priletro.lab.collect.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * @desc: 采集Adapter
 */
public class CollectAdapter extends BaseRecyclerAdapter {
    /**
     * -1 matches no position, so nothing is highlighted until setSelect is called.
     */
    private int mSelectPosition = -1;

    public CollectAdapter(RecyclerView recyclerView, List data, @LayoutRes int itemLayoutId) {
        super(recyclerView, data, itemLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {
        ListItem listItem = (ListItem) item;

        ImageView icon = holder.getView(R.id.iv_icon);
        TextView index = holder.getView(R.id.tv_index);
        TextView name = holder.getView(R.id.iv_name);
        TextView count = holder.getView(R.id.iv_count);

        // Position 0 shows "1".
        index.setText(String.valueOf(position + 1));
        name.setText(listItem.getItemName());
        // The play-count label is followed directly by the item time.
        count.setText(cxt.getString(R.string.play_count_desc) + listItem.getItemTime());

        // Both branches set the icon and every text colour, so a recycled row never keeps a stale
        // highlight.
        if (position == mSelectPosition) {
            icon.setImageResource(R.drawable.icon_videoselected);
            name.setTextColor(Color.rgb(0, 176, 255));
            count.setTextColor(Color.rgb(0, 176, 255));
            index.setTextColor(Color.rgb(0, 176, 255));
        } else {
            icon.setImageResource(R.drawable.icon_video);
            name.setTextColor(Color.rgb(84, 94, 112));
            count.setTextColor(Color.rgb(107, 105, 105));
            index.setTextColor(Color.rgb(107, 105, 105));
        }
    }

    /**
     * Only stores the position; the caller must redraw the rows for the highlight to move.
     */
    public void setSelect(int position) {
        mSelectPosition = position;
    }
}
