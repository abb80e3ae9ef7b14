/*
 * Shows the user's uploaded materials as a paged list with pull-to-refresh and pull-up load more,
 * loaded through MyUploadPresenter, which answers through refreshMaterialList or loadFailed.
 * Refresh and retry reload page 1, while load more asks for the page after mPageIndex, which moves
 * on only once that page arrives. Tapping a row opens VideoDetailActivity with that row's
 * Material.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.ui.activity.impl.VideoDetailActivity;
import com.priletro.lab.user.adapter.UploadAdapter;
import com.priletro.lab.user.presenter.activity.impl.MyUploadPresenter;
import com.priletro.lab.user.ui.activity.inter.IMyUploadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyUploadActivity extends BaseActivity implements OnItemListener, View.OnClickListener,
        IMyUploadView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Also stored in the base class's mPresenter; initData attaches this activity as its view
     * before the first load.
     */
    private MyUploadPresenter mMyUploadPresenter;
    private LoadingLayout mLoadingView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private UploadAdapter mAdapter;
    private List<Material> mUploadList;
    /**
     * One-based page number of the last page shown; reset to 1 on refresh and retry, moved on
     * when a page that load more asked for arrives.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_upload);
    }

    @Override
    public void initViews() {
        mLoadingView = findViewById(R.id.loadingLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The retry button reaches onClick as btn_retry, which reloads from page 1.
        mLoadingView.setRetryListener(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Load more then runs only when the user pulls up at the end of the list, not
        // automatically.
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        mMyUploadPresenter = new MyUploadPresenter();
        mPresenter = mMyUploadPresenter;
        mMyUploadPresenter.attachView(this);

        // 1.初始化数据
        mUploadList = new ArrayList<>();

        // 2.初始化RecyclerView, 设置RecyclerView布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 3.初始化适配器
        mAdapter = new UploadAdapter(mRecyclerView, mUploadList, R.layout.item_upload);
        // 4.设置分割线
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this,
                LinearLayout.VERTICAL, R.drawable.divider_gray_1));
        // 5.给RecyclerView设置适配器
        mRecyclerView.setAdapter(mAdapter);
        // 6.给适配器设置点击事件
        mAdapter.setOnItemListener(this);

        // 7.获取数据
        mMyUploadPresenter.loadUploadList(mPageIndex, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent data = new Intent(this, VideoDetailActivity.class);
        // The whole Material goes as the materialInfo extra rather than only an id.
        data.putExtra("materialInfo", mUploadList.get(position));
        startActivity(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Assigning inside the call resets the index and requests page 1 in one step.
                mMyUploadPresenter.loadUploadList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshMaterialList(int type, List<Material> materialList) {
        // A type of REFRESH replaces the list; any other type appends a page.
        if (type == OtherConstant.REFRESH) {
            mUploadList.clear();
        } else {
            // The page that load more asked for has arrived.
            mPageIndex++;
        }

        // A null page adds nothing and shows a toast, yet a load-more reply has already advanced
        // the index above.
        if (materialList != null) {
            mUploadList.addAll(materialList);
        } else {
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }

        // The empty view shows only when no rows remain after merging, so an empty later page
        // leaves the current rows shown.
        if (mUploadList.size() > 0) {
            mLoadingView.showContent();
            mAdapter.notifyDataSetChanged();
        } else {
            mLoadingView.showEmpty();
        }
    }

    @Override
    public void loadFailed() {
        // On failure the error view replaces the list only when nothing is shown yet.
        if (mUploadList.size() == 0) {
            mLoadingView.showError();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the refresh animation after 2000 ms, whatever the load's outcome.
        mRefreshLayout.finishRefresh(2000);
        mMyUploadPresenter.loadUploadList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadMore(2000);
        // Asks for the page after the last one shown, so the first load more asks for page 2; the
        // index moves on only when that page arrives, so a failed page is asked for again.
        mMyUploadPresenter.loadUploadList(mPageIndex + 1, OtherConstant.PAGE_SIZE);
    }
}
