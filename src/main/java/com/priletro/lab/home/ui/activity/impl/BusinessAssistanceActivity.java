/*
 * Screen with a vertical, divider-separated list inside a pull-to-refresh layout. initViews finds
 * the views and sets this activity as both the refresh listener and the load-more listener.
 * initData then creates the backing list and builds the RecyclerView, so it needs initViews to
 * have run first. Refresh and load-more only end their animations after a delay and add no rows.
 */
package com.priletro.lab.home.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.home.adapter.AssistanceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BusinessAssistanceActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Raw list handed to the adapter; each entry becomes one row.
     */
    private List mList;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private AssistanceAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_assistance);
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // With auto load-more turned off, a load starts only when the user pulls up at the end of
        // the list.
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        mList = new ArrayList();

        initRecyclerView();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Ends the refresh animation 2000 ms later; nothing is reloaded.
        refreshlayout.finishRefresh(2000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadmore(2000);
    }

    private void initRecyclerView() {
        // Five empty strings give the adapter five rows to draw.
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mList.add("");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AssistanceAdapter(mRecyclerView, mList, R.layout.item_assistance);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
    }
}
