/*
 * Shows a collapsible list block: a header with a description, an item count and an expand icon,
 * above a RecyclerView of selected items. The layout is inflated separately and added as a child
 * of this view. Tapping the icon hides or shows the list and its divider. setData refills the list
 * backing the adapter, refreshes the adapter and updates the count.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.SelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 展示选择的设备，材料等列表
 * @Note:
 */
public class SelectListView extends LinearLayout implements View.OnClickListener {

    //RecyclerView
    private RecyclerView mRecyclerView;//recycleView列表
    private SelectAdapter mAdapter;
    /**
     * This is the same list object handed to the adapter; setData refills it in place instead of
     * assigning a new list.
     */
    private List mList;

    private ImageView mUnfoldImage;//展开或隐藏图标
    private TextView mListCount;//设备列表数量
    private View mBottomLine;//分割线
    private TextView mHeadDesc;

    /**
     * False at start, so the first tap takes the hide branch and switches to the collapsed icon.
     */
    private boolean mHideState;

    public SelectListView(Context context) {
        super(context);
        // Passing null attrs means the header keeps whatever description the inflated layout
        // already shows.
        init(context, null);
    }

    public SelectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_select_list, null);
        mUnfoldImage = view.findViewById(R.id.iv_expand);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBottomLine = view.findViewById(R.id.bottom_line);
        mListCount = view.findViewById(R.id.device_count);
        mHeadDesc = view.findViewById(R.id.head_desc);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SelectListView);
        if (typedArray != null) {
            String desc = typedArray.getString(R.styleable.SelectListView_headDesc);
            if (!TextUtils.isEmpty(desc)) {
                mHeadDesc.setText(desc);
            }
        }
        typedArray.recycle();

        mUnfoldImage.setOnClickListener(this);
        initRecyclerView();
        // View.inflate with a null root returns the layout unattached, so it only appears once it
        // is added here.
        addView(view);
    }

    private void initRecyclerView() {
        mList = new ArrayList();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SelectAdapter(getContext(), mList);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_expand:
                //展开或者隐藏列表点击事件
                if (mHideState) {
                    mUnfoldImage.setImageResource(R.drawable.icon_down);
                    mRecyclerView.setVisibility(VISIBLE);
                    mBottomLine.setVisibility(VISIBLE);
                } else {
                    mUnfoldImage.setImageResource(R.drawable.icon_right);
                    mRecyclerView.setVisibility(GONE);
                    mBottomLine.setVisibility(GONE);
                }
                // The flag flips after the branch, so the branch always tests the state from
                // before this tap.
                mHideState = !mHideState;
                break;
        }
    }

    public void setData(List list){
        // A null list is ignored and keeps the old items, while an empty list clears them and sets
        // the count to 0.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
            mListCount.setText(String.valueOf(mList.size()));
        }
    }
}
