/*
 * Shows a paged order list from ExpansionOrderPresenter in a RecyclerView with pull-to-refresh,
 * load-more and a loading overlay that switches between content, empty and error states. initData
 * relies on the views found in initView: it attaches the presenter, builds the adapter over
 * mOrderList and asks for page 1. Results come back through refreshOrderList or loadFailed. These
 * edit mOrderList in place and adjust mCurrentPage, and the header label tracks the list size.
 */
package com.priletro.lab.user.ui.fragment.impl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.user.adapter.ExpansionOrderAdapter;
import com.priletro.lab.user.model.Order;
import com.priletro.lab.user.presenter.fragment.impl.ExpansionOrderPresenter;
import com.priletro.lab.user.ui.fragment.inter.IServiceOrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ExpansionOrderFragment extends BaseFragment implements OnRefreshListener,OnLoadMoreListener,IServiceOrderView,View.OnClickListener {
    private RecyclerView mRecyclerView;
    private TextView mOrderCount;
    private LoadingLayout mLoadingView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The one list instance the adapter was given in initRecyclerView; it is cleared and appended
     * in place so notifyDataSetChanged sees each change.
     */
    private List mOrderList;
    private ExpansionOrderAdapter mAdapter;
    /**
     * Number of the page last requested, counting from 1; refresh and retry set it back to 1.
     */
    private int mCurrentPage=1;
    private ExpansionOrderPresenter mExpansionOrderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_expansion_order;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mLoadingView = view.findViewById(R.id.loadingLayout);
        mRecyclerView=view.findViewById(R.id.recyclerView);
        mOrderCount=view.findViewById(R.id.order_count);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mLoadingView.setRetryListener(this);
    }

    @Override
    protected void initData() {
        mExpansionOrderPresenter=new ExpansionOrderPresenter();
        mPresenter=mExpansionOrderPresenter;
        mExpansionOrderPresenter.attachView(this);
        // Runs before the first request because refreshOrderList and loadFailed dereference
        // mOrderList and mAdapter, which would still be null otherwise.
        initRecyclerView();
        mExpansionOrderPresenter.loadExpansionOrderList(mCurrentPage,OtherConstant.PAGE_SIZE);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Hides the refresh header after 2000 ms whatever the request returns; neither result
        // callback finishes it.
        mRefreshLayout.finishRefresh(2000);
        // The assignment inside the argument resets the page to 1 and requests that page.
        mExpansionOrderPresenter.loadExpansionOrderList(mCurrentPage=1,OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mRefreshLayout.finishLoadmore(2000);
        // Pre-increment: the first load-more requests page 2. loadFailed steps the counter back, so
        // the next pull asks for the failed page again.
        mExpansionOrderPresenter.loadExpansionOrderList(++mCurrentPage,OtherConstant.PAGE_SIZE);
    }


    @Override
    public void refreshOrderList(int loadMethod,List<Order> orderList) {
        // REFRESH replaces the list; any other load method appends, so ten items from a refresh
        // plus ten from a load-more give 20 rows.
        if (loadMethod == OtherConstant.REFRESH){
            mOrderList.clear();
        }
        if(orderList != null){
            mOrderList.addAll(orderList);
        }else {
            // A null result keeps what is shown; after a REFRESH the list was already cleared, so
            // it ends in the empty state.
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }
        if (mOrderList.size() > 0){
            mAdapter.notifyDataSetChanged();
            mLoadingView.showContent();
            updateOrderCount();
        }else {
            mLoadingView.showEmpty();
            updateOrderCount();
        }
    }

    @Override
    public void loadFailed() {
        // A failed load-more steps the counter back, so the next pull asks for the same page again.
        if (mCurrentPage > 1){
            mCurrentPage--;
        }
        // The error view appears only when nothing is listed; after a failed load-more the rows
        // already loaded stay visible.
        if(mOrderList.size() == 0){
            mLoadingView.showError();
        }
    }

    private void initRecyclerView() {
        mOrderList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ExpansionOrderAdapter(mRecyclerView, mOrderList, R.layout.item_expansion_order);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
    }

    private void updateOrderCount() {
        // Shows the size in parentheses, such as (12), and (0) for an empty list.
        mOrderCount.setText("(" + mOrderList.size() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The loading layout's retry listener is this fragment, so its retry button restarts
            // from page 1.
            case R.id.btn_retry:
                mExpansionOrderPresenter.loadExpansionOrderList(mCurrentPage = 1,OtherConstant.PAGE_SIZE);
                break;
        }
    }
}
