/*
 * A dropdown that shows the caller's list through an ArrayAdapter, one text row per item. A tap
 * passes only the row position to the optional callback, and the window stays open, so closing it
 * is up to the callback. The three-argument showAsDropDown refreshes the rows and sizes the window
 * to the anchor's width each time it is called.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * @Description: 下拉选择列表
 * @Note: 每项显示 toString()，宽度和锚点一致；点击后回调位置，不自动关闭
 */
public class SpinnerPopWindow<T> extends PopupWindow {

    public interface OnClickCallBack {
        void onItemClick(int position);
    }

    private ArrayAdapter<T> mAdapter;
    private OnClickCallBack onClickCallBack;

    public SpinnerPopWindow(Context context, List<T> list) {
        super(context);
        ListView listView = new ListView(context);
        // The adapter wraps the given list, so the positions passed to the callback index into
        // that same list.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onClickCallBack != null) {
                    onClickCallBack.onItemClick(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable, outside-touchable window with a background closes on a tap outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.onClickCallBack = onClickCallBack;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The list may have been refilled in place since the last show.
        mAdapter.notifyDataSetChanged();
        // The width is read at show time, so the anchor must already be laid out; before layout
        // its width is 0.
        setWidth(anchor.getWidth());
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
