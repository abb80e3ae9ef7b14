/*
 * ViewHolder that caches an item's child views by id in a SparseArray, so findViewById runs once
 * per id for each holder. The text and image setters all find their view through getView.
 */
package com.priletro.lab.global.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 功
 * 能：RecycleView的ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder{
    View currentView;

    private SparseArray<View> arrayView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        currentView = itemView;
        arrayView = new SparseArray<View>();
    }

    /**
     * 通过ID值获取ID所对应的控件
     */
    public <T extends View> T getView(int itemId) {
        View view = arrayView.get(itemId);
        // A null from findViewById is also stored, but get() then returns null again, so a missing
        // id is looked up on every call.
        if(view == null) {
            view = itemView.findViewById(itemId);
            arrayView.put(itemId, view);
        }
        // Unchecked cast: if T does not match the real view type, the ClassCastException surfaces
        // where the caller assigns the result.
        return (T) view;
    }

    /**
     * 设置文字
     */
    public void setText(int itemId, CharSequence text) {
        // Null or empty text clears the view, so a recycled holder keeps no text of an earlier row.
        TextView tv = getView(itemId);
        tv.setText(text);
    }

    /**
     * 通过一个字符串Id设置文字
     */
    public void setText(int itemId, int stringId) {
        // A stringId of 0 or less is ignored, leaving the view's current text unchanged.
        if(stringId > 0) {
            TextView tv = getView(itemId);
            tv.setText(stringId);
        }
    }

    /**
     * 通过一个图片ID设置图片
     */
    public void setBitmapImage(int itemId, int res) {
        ImageView iv = getView(itemId);
        iv.setImageResource(res);
    }

    /**
     * 获取当前的本地视图
     */
    public View getCurrentView(){
        return currentView;
    }

    /**
     * 设置条目点击事件
     */
    public void setOnViewItemClickListener(){
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
            }
        });
    }
}
