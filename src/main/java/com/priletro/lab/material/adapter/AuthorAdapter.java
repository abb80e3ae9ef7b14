/*
 * Binds Author objects into list rows showing avatar, nickname, attention count and comment. A tap
 * anywhere on the row is forwarded to an optional OnItemListener with the bound position.
 */
package com.priletro.lab.material.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.material.model.Author;

import java.util.List;

public class AuthorAdapter extends BaseRecyclerAdapter {

    /**
     * May stay null, in which case row taps do nothing.
     */
    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    public AuthorAdapter(RecyclerView recyclerView, List mDatas, int itemLayoutId) {
        super(recyclerView, mDatas, itemLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object data, boolean isScrolling) {
        Author author = (Author) data;

        // An empty avatar clears the row's Glide request and shows the default head, so a recycled
        // row does not keep the previous author's avatar.
        if (!TextUtils.isEmpty(author.getAvatar())) {
            ImageView imageView = holder.getView(R.id.image);
            Glide.with(cxt).load(author.getAvatar()).into(imageView);
        } else {
            ImageView imageView = holder.getView(R.id.image);
            Glide.with(cxt).clear(imageView);
            imageView.setImageResource(R.drawable.head_square_default);
        }
        // An empty nickname or comment is written as "" rather than skipped, so a recycled row
        // never shows the previous author's text.
        if (!TextUtils.isEmpty(author.getNickName())) {
            holder.setText(R.id.name, author.getNickName());
        } else {
            holder.setText(R.id.name, "");
        }

        // The count is placed before the localized attention_TA string, so a count of 12 shows as
        // 12 followed by that text.
        holder.setText(R.id.attention, author.getAttentionCount() + cxt.getString(R.string.attention_TA));

        if (!TextUtils.isEmpty(author.getComment())) {
            holder.setText(R.id.description, author.getComment());
        } else {
            holder.setText(R.id.description, "");
        }


        // Each bind sets a new listener on the row view, replacing the one from its previous use.
        // It reports the position given to this bind.
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(position, v);
                }
            }
        });

    }
}
