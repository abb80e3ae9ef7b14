package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.material.adapter.VideoAdapter;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.ui.activity.impl.VideoDetailActivity;
import com.priletro.lab.user.presenter.activity.impl.MyLikePresenter;
import com.priletro.lab.user.ui.activity.inter.IMyLikeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的喜欢
 */
public class MyLikeActivity extends BaseActivity implements OnItemListener,
        IMyLikeView, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * 视频列表
     */
    private List<Material> mVideoList;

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
    private VideoAdapter mAdapter;

    /**
     * 加载布局
     */
    private LoadingLayout mLoadingView;

    /**
     * 喜欢处理类
     */
    private MyLikePresenter mLikePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
    }

    @Override
    public void initViews() {
        mLoadingView = findViewById(R.id.loadingLayout);
        mLoadingView.setRetryListener(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // 关闭自动加载功能
        mRefreshLayout.setEnableAutoLoadMore(false);

        initRecyclerView();
    }

    @Override
    public void initData() {
        mPresenter = mLikePresenter = new MyLikePresenter();
        mLikePresenter.attachView(this);
        // The first load asks for page 1 with 10 items per page. Later requests keep that size.
        mLikePresenter.loadLikeList(mPageIndex, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(this, VideoDetailActivity.class);
        // The selected Material is passed along under the key "materialInfo".
        intent.putExtra("materialInfo", mVideoList.get(position));
        startActivity(intent);
    }

    @Override
    public void refreshMaterialList(int loadType, List<Material> materialList) {
        if (loadType == OtherConstant.REFRESH) {
            mVideoList.clear();
        } else {
            // The page that load more asked for has arrived.
            mPageIndex++;
        }
        // A null result only shows a toast; the size check below still runs, so a list cleared
        // by a refresh turns into the empty view.
        if (materialList == null) {
            ToastUtils.showShort(R.string.tip_load_date_empty);
        } else {
            // New items are appended after any earlier pages. An empty page leaves the list
            // unchanged, and the size check below chooses between content and empty view.
            mVideoList.addAll(materialList);
        }
        //  统一处理是否有数据
        if (mVideoList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            mLoadingView.showContent();
        } else {
            mLoadingView.showEmpty();
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The indicator closes after a fixed 2000 ms, whenever the request actually answers.
        mRefreshLayout.finishRefresh(2000);
        // Refresh resets paging to page 1. Only a result with load type REFRESH clears the list before
        // adding.
        mLikePresenter.loadLikeList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mRefreshLayout.finishLoadMore(2000);
        // Requests the page after the last one shown, e.g. page 2 right after the first load of
        // page 1; the index moves on only when that page arrives, so a failed page is asked again.
        mLikePresenter.loadLikeList(mPageIndex + 1, OtherConstant.PAGE_SIZE);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        mVideoList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);
        //  布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //  适配器
        mAdapter = new VideoAdapter(mRecyclerView, mVideoList, R.layout.item_material_video_land);
        //  设置适配器
        mRecyclerView.setAdapter(mAdapter);
        //  设置条目点击监听
        mAdapter.setOnItemListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry restarts from page 1, the same as pull-to-refresh.
                mLikePresenter.loadLikeList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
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
        // The error view appears only when nothing is listed, so a failed later page keeps the
        // items already shown.
        if (mVideoList.size() == 0) {
            mLoadingView.showError();
        }
    }
}
