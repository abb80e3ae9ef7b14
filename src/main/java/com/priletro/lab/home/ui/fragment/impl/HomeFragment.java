/*
 * Builds the home screen as a pull-to-refresh list whose first row is a header view holding a
 * banner carousel, a flipping announcement marquee and shortcut buttons. initView looks up the
 * views, fills the banner and marquee from local data and attaches the header to an IndexAdapter
 * list seeded with fixed rows. initData creates the HomePresenter, attaches this fragment to it
 * and registers it on the Rx bus. Pulling down resets the page counter and asks the presenter for
 * banners and page 1. Pulling up asks for the next page.
 */
package com.priletro.lab.home.ui.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.MarqueeItem;
import com.priletro.lab.global.widget.banner.BannerLayout;
import com.priletro.lab.home.presenter.fragment.impl.HomePresenter;
import com.priletro.lab.home.ui.activity.impl.BusinessAssistanceActivity;
import com.priletro.lab.home.ui.fragment.inter.IHomeView;
import com.priletro.lab.material.adapter.BannerAdapter;
import com.priletro.lab.material.model.Banner;
import com.priletro.lab.user.adapter.IndexAdapter;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements IHomeView, View.OnClickListener,
        IndexAdapter.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;

    private MarqueeView mMarqueeView;

    private IndexAdapter mAdapter;

    private View mHeadView;

    private BannerLayout mBannerLayout;

    private List<Banner> mBannerList;

    private CharSequence[] mNewsArray;

    private List mFieldList;

    private HomePresenter mHomePresenter;

    private RefreshLayout mRefreshLayout;

    /**
     * Page number passed to loadFieldList: set to 1 on refresh and incremented before each load
     * more.
     */
    private int mCurrentPage = 1;
    public static final int REFRESH = 1000;
    public static final int LOAD_MORE = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The header is inflated with no parent and later handed to addHeaderView, so its children
        // (banner, marquee, buttons) must be looked up on mHeadView rather than on the fragment
        // root.
        mHeadView = View.inflate(mActivity, R.layout.head_home, null);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mBannerLayout = mHeadView.findViewById(R.id.banner_layout);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // With auto load more off, paging only starts when the user pulls up past the end, not
        // whenever the list scrolls to its bottom.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mHeadView.findViewById(R.id.assistance).setOnClickListener(this);
        mHeadView.findViewById(R.id.enjoyment).setOnClickListener(this);
        mHeadView.findViewById(R.id.accessories).setOnClickListener(this);
        // All three helpers read mHeadView or the found views, so they run after the lookups
        // above.
        initBanner();
        initAnnouncement();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The same instance goes into the base class's mPresenter and into the typed field, so the
        // base class can reach it while this class calls HomePresenter-only methods.
        mPresenter = mHomePresenter = new HomePresenter();
        mHomePresenter.attachView(this);
        mHomePresenter.registerRxBus();
    }


    private void initBanner() {
        mBannerList = new ArrayList<>();
        // Three fixed entries fill the carousel before any presenter data arrives.
        mBannerList.add(new Banner(0, "http://f.hiphotos.baidu.com/image/h%3D300/sign=0eaa7d0c75f0f736c7fe4a013a54b382/f603918fa0ec08faf4f358d454ee3d6d54fbdad6.jpg", "", 1, 1, 1, ""));
        mBannerList.add(new Banner(0, "http://f.hiphotos.baidu.com/image/h%3D300/sign=1ee0b4c4dc58ccbf04bcb33a29d8bcd4/aa18972bd40735fa4bf353cf93510fb30f240840.jpg", "", 1, 1, 1, ""));
        mBannerList.add(new Banner(0, "http://f.hiphotos.baidu.com/image/h%3D300/sign=d6b4ecc2dc58ccbf04bcb33a29d9bcd4/aa18972bd40735fa83a70bc993510fb30f24086e.jpg", "", 1, 1, 1, ""));
        mBannerLayout.setAdapter(new BannerAdapter(mActivity, mBannerList));
    }

    private void initAnnouncement() {
        // The resource strings are copied into an Object list because the marquee factory is typed
        // on Object.
        mNewsArray = getResources().getStringArray(R.array.newsArray);
        List<Object> complexDatas = new ArrayList<>();

        for (int i = 0; i < mNewsArray.length; i++) {
            complexDatas.add(mNewsArray[i]);
        }

        MarqueeFactory<RelativeLayout, Object> marqueeFactory = new MarqueeItem(mActivity);
        marqueeFactory.setData(complexDatas);
        mMarqueeView = mHeadView.findViewById(R.id.marqueeView);
        mMarqueeView.setOnItemClickListener(new OnItemClickListener<RelativeLayout, Object>() {
            @Override
            public void onItemClickListener(RelativeLayout view, Object data, int position) {
                ToastUtils.showShort("您点击了" + position + "项，内容为：" + data.toString());
            }
        });
        // Animations and factory are set before startFlipping so the first flip already uses them.
        mMarqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        mMarqueeView.setMarqueeFactory(marqueeFactory);
        mMarqueeView.startFlipping();
    }


    private void initRecyclerView() {
        mFieldList = new ArrayList<>();
        // Four empty strings give the list four rows under the header before any server data.
        mFieldList.add("");
        mFieldList.add("");
        mFieldList.add("");
        mFieldList.add("");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new IndexAdapter(mRecyclerView, mFieldList, R.layout.item_index);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeadView);
        mAdapter.setOnClickListener(this);
    }

    @Override
    public void showBanner(List<Banner> data) {

    }

    @Override
    public void onClick(View v) {
        // Only the assistance button opens a screen; clicks from the enjoyment and accessories
        // buttons reach here but match no case.
        switch (v.getId()) {
            case R.id.assistance:
                startActivity(new Intent(mActivity, BusinessAssistanceActivity.class));
                break;
        }
    }

    @Override
    public void OnItemListener(int position, View view) {

    }

    @Override
    public void OnReserveListener(int position, View view) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh header closes after a 2000 ms delay, whether or not the requests below have
        // finished.
        mRefreshLayout.finishRefresh(2000);
        mHomePresenter.loadBanner();
        // The counter is reset before the request so a refresh always asks for page 1.
        mCurrentPage = 1;
        mHomePresenter.loadFieldList(mCurrentPage, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mRefreshLayout.finishLoadMore(2000);
        // Pre-increment: after a refresh the first pull-up requests page 2, the next page 3. The
        // counter has already advanced whatever the request's outcome.
        mHomePresenter.loadFieldList(++mCurrentPage, OtherConstant.PAGE_SIZE);
    }
}
