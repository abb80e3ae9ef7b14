/*
 * Binds followed authors to rows that show avatar, nickname, mail and comment. Two kinds of tap go
 * through the adapter's own OnClickListener: a tap on the row layout calls onItemClick, and a tap
 * on the cancel button calls onCancelAttention, each with the row position.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.material.model.Author;

import java.util.List;

public class AttentionAdapter extends BaseRecyclerAdapter {

    /**
     * Two callbacks let a single listener tell a row tap from a cancel tap; both get the bound
     * position.
     */
    public interface OnClickListener {
        void onItemClick(int position, View view);
        void onCancelAttention(int position, View view);
    }

    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public AttentionAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {

            // Items must be Author objects; any other type fails the cast.
            Author attention = (Author) item;
            // The avatar is loaded with Glide only when its string is non-empty.
            if (!TextUtils.isEmpty(attention.getAvatar())) {
                ImageView imageView = holder.getView(R.id.image);
                Glide.with(cxt).load(attention.getAvatar()).into(imageView);
            }
            // Each text field falls back to an empty string, so a recycled row never keeps text
            // from the author it showed before.
            if (!TextUtils.isEmpty(attention.getNickName())){
                holder.setText(R.id.name,attention.getNickName());
            } else {
                holder.setText(R.id.name,"");
            }

        if (!TextUtils.isEmpty(attention.getMail())){
            holder.setText(R.id.email,attention.getMail());
        } else {
            holder.setText(R.id.email,"");
        }

        if (!TextUtils.isEmpty(attention.getComment())){
            holder.setText(R.id.description,attention.getComment());
        } else {
            holder.setText(R.id.description,"");
        }

        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onItemClick(position,v);
                }
            }
        });
        // The button has its own listener, so a tap on it is handled by the button and reported as
        // onCancelAttention.
        holder.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onCancelAttention(position,v);
                }
            }
        });

    }
}
