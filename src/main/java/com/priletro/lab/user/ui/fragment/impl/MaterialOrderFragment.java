/*
 * Lists MaterialOrder items page by page from MaterialOrderPresenter, with pull-to-refresh,
 * load-more, a retry button and a content, empty or error overlay. Tapping an item opens
 * MaterialOrderDetailActivity with the tapped order. initData attaches the presenter, builds the
 * adapter over mOrderList and requests page 1. refreshOrderList and loadFailed then edit that list
 * in place and adjust mCurrentPage. The count label is blank while the list is empty.
 */
package com.priletro.lab.user.ui.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.user.adapter.MaterialOrderAdapter;
import com.priletro.lab.user.model.MaterialOrder;
import com.priletro.lab.user.presenter.fragment.impl.MaterialOrderPresenter;
import com.priletro.lab.user.ui.activity.impl.MaterialOrderDetailActivity;
import com.priletro.lab.user.ui.fragment.inter.IMaterialOrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MaterialOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, IMaterialOrderView, OnItemListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mOrderCount;
    private LoadingLayout mLoadingView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Shared with the adapter and read by position in onItemClick, so it is only cleared and
     * appended after initRecyclerView creates it.
     */
    private List<MaterialOrder> mOrderList;
    private MaterialOrderAdapter mAdapter;
    /**
     * 1-based number of the last requested page; refresh and retry set it to 1.
     */
    private int mCurrentPage = 1;
    private MaterialOrderPresenter mMaterialOrderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mLoadingView = view.findViewById(R.id.loadingLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mOrderCount = view.findViewById(R.id.order_count);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mLoadingView.setRetryListener(this);
    }

    @Override
    protected void initData() {
        mMaterialOrderPresenter = new MaterialOrderPresenter();
        mPresenter = mMaterialOrderPresenter;
        mMaterialOrderPresenter.attachView(this);
        // Must precede the first request: the result callbacks touch mOrderList and mAdapter.
        initRecyclerView();
        mMaterialOrderPresenter.loadMaterialOrderList(mCurrentPage,OtherConstant.PAGE_SIZE);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Closes the refresh header after 2000 ms regardless of the result.
        mRefreshLayout.finishRefresh(2000);
        // Resets to page 1 inside the argument and requests that page.
        mMaterialOrderPresenter.loadMaterialOrderList(mCurrentPage=1,OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadMore(2000);
        // Pre-increment: the first load-more requests page 2. loadFailed steps the counter back.
        mMaterialOrderPresenter.loadMaterialOrderList(++mCurrentPage,OtherConstant.PAGE_SIZE);
    }


    @Override
    public void refreshOrderList(int loadMethod, List<MaterialOrder> orderList) {
        // REFRESH starts over; other load methods append, so a refresh of ten plus a load-more of
        // ten leaves 20 orders.
        if (loadMethod == OtherConstant.REFRESH) {
            mOrderList.clear();
        }
        if (orderList != null) {
            mOrderList.addAll(orderList);
        } else {
            // On a null result nothing is added; a null REFRESH therefore leaves the list empty
            // and shows the empty state.
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }
        if (mOrderList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            mLoadingView.showContent();
            updateOrderCount();
        } else {
            mLoadingView.showEmpty();
            updateOrderCount();
        }
    }

    @Override
    public void loadFailed() {
        // A failed load-more steps the counter back, so the next pull asks for the same page again.
        if (mCurrentPage > 1) {
            // Page 1 is the floor, so a failed refresh leaves the counter at 1.
            mCurrentPage--;
        }
        // Already loaded orders stay on screen after a failed load-more; only an empty list
        // switches to the error view.
        if (mOrderList.size() == 0) {
            mLoadingView.showError();
        }
    }

    private void initRecyclerView() {
        mOrderList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new MaterialOrderAdapter(mRecyclerView, mOrderList, R.layout.item_material_order);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        // Item taps come back to onItemClick with the adapter position.
        mAdapter.setOnItemListener(this);
    }

    private void updateOrderCount() {
        // An empty list clears the label; three orders show (3).
        mOrderCount.setText(mOrderList.size() == 0 ? "" : "(" + mOrderList.size() + ")");
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(mActivity, MaterialOrderDetailActivity.class);
        // Positions index mOrderList directly because the adapter was built over that same list.
        intent.putExtra("order", mOrderList.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry from the loading layout restarts at page 1.
                mMaterialOrderPresenter.loadMaterialOrderList(mCurrentPage = 1,OtherConstant.PAGE_SIZE);
                break;
        }
    }
}
