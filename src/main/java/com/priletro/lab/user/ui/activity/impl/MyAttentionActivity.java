/*
 * Shows the user's followed authors as a paged list and lets the user open an author or unfollow
 * one. MyAttentionPresenter does the loading and unfollowing, and it reports back through
 * refreshAuthorList, loadFailed and cancelSuccess. Those callbacks update mAttentionList, the
 * adapter and the LoadingLayout state. Pull-to-refresh and the retry button reload page 1, while
 * load more asks for mPageIndex + 1. An unfollow records its row in mCancelPosition, and the row
 * is removed only when cancelSuccess arrives.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.material.model.Author;
import com.priletro.lab.material.ui.activity.impl.AuthorDetailActivity;
import com.priletro.lab.user.adapter.AttentionAdapter;
import com.priletro.lab.user.presenter.activity.impl.MyAttentionPresenter;
import com.priletro.lab.user.ui.activity.inter.IMyAttentionView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseActivity implements AttentionAdapter.OnClickListener,
        IMyAttentionView, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * 关注列表
     */
    private List<Author> mAttentionList;

    /**
     * 页面索引
     */
    private int mPageIndex = 1;

    /**
     * 下拉刷新
     */
    private SmartRefreshLayout mRefreshLayout;

    /**
     * 列表
     */
    private RecyclerView mRecyclerView;
    /**
     * The activity calls notifyDataSetChanged after it changes mAttentionList, so rows match the
     * list contents.
     */
    private AttentionAdapter mAdapter;

    /**
     * 加载布局
     */
    private LoadingLayout mLoadingView;

    /**
     * 关注处理类
     */
    private MyAttentionPresenter mAttentionPresenter;

    /**
     * 要取消关注的位置
     */
    private int mCancelPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
    }

    @Override
    public void initViews() {
        mLoadingView = findViewById(R.id.loadingLayout);
        mLoadingView.setRetryListener(this);

        // This runs first because it creates mAttentionList and mAdapter, which every later
        // callback uses.
        initRecyclerView();

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        //  关闭自动加载功能
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        mPresenter = mAttentionPresenter = new MyAttentionPresenter();
        mAttentionPresenter.attachView(this);
        // The first load asks for page 1 with OtherConstant.PAGE_SIZE items; its result arrives
        // through refreshAuthorList.
        mAttentionPresenter.loadAttentionList(mPageIndex, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onCancelAttention(int position, View view) {
        // The row stays in the list for now and is removed only in cancelSuccess. A second
        // unfollow before that overwrites the recorded position.
        mCancelPosition = position;
        mAttentionPresenter.cancelAttention(mAttentionList.get(position).getId());
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(this, AuthorDetailActivity.class);
        // putExtra with an object needs Author to be Parcelable or Serializable; the detail screen
        // reads it under the key "author".
        intent.putExtra("author", mAttentionList.get(position));
        startActivity(intent);
    }

    @Override
    public void refreshAuthorList(int loadType, List<Author> authorList) {
        if (loadType == OtherConstant.REFRESH) {
            mAttentionList.clear();
        } else {
            // The page that load more asked for has arrived.
            mPageIndex++;
        }
        // Any load type other than REFRESH appends, so pages build up in the order the results arrive.
        // A null result only shows a toast, but the check below still runs, so a list cleared by a
        // refresh turns into the empty view.
        if (authorList != null) {
            mAttentionList.addAll(authorList);
        } else {
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }
        //  统一处理是否有数据
        if (mAttentionList.size() > 0) {
            mLoadingView.showContent();
            mAdapter.notifyDataSetChanged();
        } else {
            mLoadingView.showEmpty();
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The header closes after a fixed 2000 ms delay, no matter when the presenter answers.
        mRefreshLayout.finishRefresh(2000);
        // Paging goes back to page 1. The old rows are cleared only when a result with load type
        // REFRESH arrives, so until then they stay visible.
        mAttentionPresenter.loadAttentionList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // As with refresh, the footer closes after 2000 ms, independent of the request.
        mRefreshLayout.finishLoadMore(2000);
        // Requests the page after the last one shown, e.g. page 2 right after the first load of
        // page 1; the index moves on only when that page arrives, so a failed page is asked again.
        mAttentionPresenter.loadAttentionList(mPageIndex + 1, OtherConstant.PAGE_SIZE);

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        mAttentionList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);
        //  布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //  适配器
        mAdapter = new AttentionAdapter(mRecyclerView, mAttentionList, R.layout.item_attention);
        //  设置适配器
        mRecyclerView.setAdapter(mAdapter);
        //  设置条目点击监听
        mAdapter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry behaves like a pull-to-refresh, resetting to page 1 so a failed first load
                // starts over.
                mAttentionPresenter.loadAttentionList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
                break;
            default:
                break;
        }
    }

    /**
     * 数据加载失败
     */
    @Override
    public void loadFailed() {
        // If rows are already shown, a failed refresh or load more leaves them in place. Only an
        // empty list switches to the error view, whose retry button is handled in onClick.
        if (mAttentionList.size() == 0) {
            mLoadingView.showError();
        }
    }

    @Override
    public void cancelSuccess() {
        // A value of -1 means no unfollow is pending. Resetting it after the removal means a
        // repeated success callback removes nothing. For example, unfollowing row 2 sets the
        // position to 2, then success removes that row and sets it back to -1.
        if (mCancelPosition != -1) {
            mAttentionList.remove(mCancelPosition);
            mAdapter.notifyDataSetChanged();
            mCancelPosition = -1;
        }
    }
}
