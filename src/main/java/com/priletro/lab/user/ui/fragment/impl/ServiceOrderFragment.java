/*
 * Lists Order items page by page from ServiceOrderPresenter, with pull-to-refresh, load-more and a
 * retry button. A filter dialog narrows the list by begin and end date. Refresh, load-more and
 * retry send the text of the dialog's two date fields, so they keep the current filter, while the
 * dialog's reset and filter buttons restart at page 1. One CustomDatePicker serves both fields:
 * mCurrentType records which field opened it, and its handler writes that field, plus mStartDate
 * for the begin field. Results arrive through refreshOrderList and loadFailed, which edit the list
 * the adapter shares. Tapping a row opens its detail screen.
 */
package com.priletro.lab.user.ui.fragment.impl;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.global.widget.datePicker.CustomDatePicker;
import com.priletro.lab.user.adapter.ServiceOrderAdapter;
import com.priletro.lab.user.model.Order;
import com.priletro.lab.user.presenter.fragment.impl.ServiceOrderPresenter;
import com.priletro.lab.user.ui.activity.impl.OrderDetailActivity;
import com.priletro.lab.user.ui.fragment.inter.IServiceOrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, IServiceOrderView, ServiceOrderAdapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private TextView mOrderCount;
    private LoadingLayout mLoadingView;
    private SmartRefreshLayout mRefreshLayout;
    private List<Order> mOrderList;
    private ServiceOrderAdapter mAdapter;
    private int mCurrentPage = 1;
    private ServiceOrderPresenter mServiceOrderPresenter;
    /**
     * Built once by initFilterDialog; holds the two date fields and the reset and filter buttons.
     */
    private AlertDialog mFilterDialog;
    private TextView mBeginTime;
    private TextView mEndTime;
    private CustomDatePicker mDatePicker;
    /**
     * Which field the shared picker fills: 1 means the begin field, any other value the end field.
     */
    private int mCurrentType;
    /**
     * Start bound given to the end-date picker and to the picker at construction; each begin-date
     * pick replaces it with the full picked string.
     */
    private String mStartDate="2010-01-01 00:00";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_order;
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
        view.findViewById(R.id.iv_filter).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mServiceOrderPresenter = new ServiceOrderPresenter();
        mPresenter = mServiceOrderPresenter;
        mServiceOrderPresenter.attachView(this);
        initRecyclerView();
        initDatePicker();
        // Must run before any refresh, load-more or retry, as they read mBeginTime and mEndTime,
        // which it assigns.
        initFilterDialog();
        // The first load sends empty strings for both dates, which is what the dialog fields hold
        // (today's date is only their hint).
        mServiceOrderPresenter.loadServiceOrderList(mCurrentPage, OtherConstant.PAGE_SIZE,"","");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry:
                // Retry keeps the current date filter but restarts at page 1.
                mServiceOrderPresenter.loadServiceOrderList(mCurrentPage = 1, OtherConstant.PAGE_SIZE,mBeginTime.getText().toString(),mEndTime.getText().toString());
                break;
            case R.id.iv_filter://筛选
                mFilterDialog.show();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Closes the refresh header after 2000 ms however the request ends.
        mRefreshLayout.finishRefresh(2000);
        // A refresh keeps the dialog's current dates and resets to page 1.
        mServiceOrderPresenter.loadServiceOrderList(mCurrentPage = 1, OtherConstant.PAGE_SIZE,mBeginTime.getText().toString(),mEndTime.getText().toString());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mRefreshLayout.finishLoadmore(2000);
        // Pre-increment with the same dates as the earlier pages. loadFailed steps the counter back.
        mServiceOrderPresenter.loadServiceOrderList(++mCurrentPage, OtherConstant.PAGE_SIZE,mBeginTime.getText().toString(),mEndTime.getText().toString());
    }


    @Override
    public void refreshOrderList(int loadMethod, List<Order> orderList) {
        // REFRESH replaces the rows; other load methods append, so a refresh of ten plus a
        // load-more of ten gives 20.
        if (loadMethod == OtherConstant.REFRESH) {
            mOrderList.clear();
        }
        if (orderList != null) {
            mOrderList.addAll(orderList);
        } else {
            // A null result adds nothing; after a REFRESH the list is already cleared, so the
            // empty state follows.
            ToastUtils.showShort(getString(R.string.tip_load_date_empty));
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
            // Never goes below 1, so a failed first page keeps the counter at 1.
            mCurrentPage--;
        }
        if (mOrderList.size() == 0) {
            // Orders already shown stay visible after a failed load-more; only an empty list shows
            // the error view.
            mLoadingView.showError();
        }
    }

    private void initRecyclerView() {
        mOrderList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new ServiceOrderAdapter(mRecyclerView, mOrderList, R.layout.item_service_order);
        // Taps come back to onItemClick with a position in mOrderList, the list the adapter
        // shares.
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
    }

    private void updateOrderCount() {
        mOrderCount.setText("(" + mOrderList.size() + ")");
    }

    private void initFilterDialog() {
        // The null check makes repeat calls reuse the existing dialog and fields.
        if (mFilterDialog == null) {
            View dialogView = View.inflate(mActivity, R.layout.dialog_order_filter, null);
            mFilterDialog = new AlertDialog.Builder(mActivity)
                    .setView(dialogView)
                    .create();
            // Not cancelable, so back presses and outside taps do not close it; only the reset and
            // filter buttons dismiss it.
            mFilterDialog.setCancelable(false);

            mBeginTime = dialogView.findViewById(R.id.begin_time);
            mEndTime = dialogView.findViewById(R.id.end_time);
            // Keeps the text before the first space of the now-string as both fields' hint: the
            // fields stay empty until a filter is applied, as the first load has none.
            String currentDate=TimeUtils.getNowString().split(" ")[0];
            mBeginTime.setHint(currentDate);
            mEndTime.setHint(currentDate);
            dialogView.findViewById(R.id.begin_time_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the begin field as the target; its picker start is reset to the fixed
                    // literal each time, ignoring earlier picks.
                    mCurrentType = 1;
                    mDatePicker.setStartDate("2010-01-01 00:00");
                    mDatePicker.show(TimeUtils.getNowString());
                }
            });
            dialogView.findViewById(R.id.end_time_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end field's picker starts from mStartDate, the last full begin-date
                    // pick, or the fixed literal if none was made.
                    mCurrentType = 2;
                    mDatePicker.setStartDate(mStartDate);
                    mDatePicker.show(TimeUtils.getNowString());
                }
            });
            dialogView.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset clears both fields and reloads page 1 with no dates, matching the
                    // first load.
                    mFilterDialog.dismiss();
                    mBeginTime.setText("");
                    mEndTime.setText("");
                    mServiceOrderPresenter.loadServiceOrderList(mCurrentPage = 1, OtherConstant.PAGE_SIZE,"","");
                }
            });
            dialogView.findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterDialog.dismiss();
                    // Applies the fields' current text, which may still be empty for either bound,
                    // and restarts at page 1.
                    mServiceOrderPresenter.loadServiceOrderList(mCurrentPage = 1, OtherConstant.PAGE_SIZE,mBeginTime.getText().toString(),mEndTime.getText().toString());
                }
            });
        }
    }

    private void initDatePicker() {
        // End bound of the picker's range, computed by TimeUtils.getAfterMonthTime with 12.
        String endTime = TimeUtils.getAfterMonthTime(12);
        mDatePicker = new CustomDatePicker(mActivity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Both branches keep only the text before the first space of the picked string,
                // dropping the hours and minutes that follow it in the start literal's format.
                if(mCurrentType==1){
                    mBeginTime.setText(time.split(" ")[0]);
                    // The begin branch also stores the whole string, so the end picker opens with
                    // it as its start.
                    mStartDate=time;
                }else {
                    mEndTime.setText(time.split(" ")[0]);
                }
            }
        }, mStartDate, endTime);
        mDatePicker.setOnlyData(false);
        mDatePicker.setIsLoop(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
        // Passes the tapped Order under the extra key orderInfo; positions index mOrderList, which
        // the adapter shares.
        intent.putExtra("orderInfo", mOrderList.get(position));
        startActivity(intent);
    }
}
