/*
 * Shows a banner, a two-column video grid and an author list, with tabs to switch between the
 * lists, sort buttons for each, a price and duration filter for videos, a load-more button and
 * pull-to-refresh. initData creates the presenter, attaches this view, builds both adapters, then
 * asks for banners and the first video page. The presenter answers through refreshBannerList,
 * refreshMaterialList, refreshAuthorList and loadFailed, which update the shared lists and call
 * notifyDataSetChanged. Page counters, filter values and the isLoading flag are shared by the
 * click, refresh and callback paths, and isLoading decides whether a load-more tap sends a
 * request.
 */
package com.priletro.lab.material.ui.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Page;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.ObservableScrollView;
import com.priletro.lab.global.widget.ScrollViewListener;
import com.priletro.lab.global.widget.banner.BannerLayout;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.adapter.AuthorAdapter;
import com.priletro.lab.material.adapter.BannerAdapter;
import com.priletro.lab.material.adapter.VideoAdapter;
import com.priletro.lab.material.model.Author;
import com.priletro.lab.material.model.Banner;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.model.result.AuthorResult;
import com.priletro.lab.material.model.result.BannerResult;
import com.priletro.lab.material.model.result.MaterialResult;
import com.priletro.lab.material.presenter.fragment.impl.MaterialCenterPresenter;
import com.priletro.lab.material.ui.activity.impl.AuthorDetailActivity;
import com.priletro.lab.material.ui.activity.impl.SearchActivity;
import com.priletro.lab.material.ui.activity.impl.VideoDetailActivity;
import com.priletro.lab.material.ui.fragment.inter.IMaterialCenterView;

import java.util.ArrayList;
import java.util.List;

public class MaterialCenterFragment extends BaseFragment implements View.OnClickListener,
        IMaterialCenterView, SwipeRefreshLayout.OnRefreshListener, ScrollViewListener {

    /**
     * Most header controls have a twin in the top layout; every click handler and style change is
     * applied to both, so the two copies always look and act the same.
     */
    private View mFilterView;
    private View mTopFilterView;
    private RecyclerView mVideoRecyclerView;
    private RecyclerView mAuthorRecyclerView;
    private TextView mVideoType;
    private TextView mTopVideoType;
    private TextView mAuthorType;
    private TextView mTopAuthorType;
    /**
     * The order in which views are added sets the filter code. Index i is the value sent to the
     * presenter and the one highlighted, so the order in initView must match the codes used in
     * onClick.
     */
    private List<View> mVideoTypes = new ArrayList<>();
    private List<View> mAuthorTypes = new ArrayList<>();
    /**
     * Video sort code 0 to 3 and author sort code 0 to 2, both starting at 0. Tapping the already
     * selected button sends nothing.
     */
    private int mVideoFilter = 0; // 视频筛选类型
    private int mAuthorFilter = 0; // 作者筛选类型
    private View mVideoLayout;
    private View mAuthorLayout;
    private List<Material> mVideoList;
    private List<Author> mAuthorList;
    private VideoAdapter mVideoAdapter;
    private AuthorAdapter mAuthorAdapter;
    private MaterialCenterPresenter mMaterialPresenter;

    /**
     * 0 means the video list is shown and 1 the author list. load-more and pull-to-refresh read it
     * to decide which list to request.
     */
    private int mSortPosition; // 素材分类位置
    private BannerLayout mBannerLayout;
    private TextView mMaterialCount;
    private ObservableScrollView mScrollView;

    /**
     * Pages start at 1. Load-more pre-increments them, and an empty result or a failed request
     * steps them back one so the next tap asks for the same page again.
     */
    private int mMaterialPage = 1;
    private int mAuthorPage = 1;

    /**
     * The duration filter starts at 0 (any) and the price range at the one the drawer's reset posts,
     * until filterMaterial accepts a range.
     */
    private int mDurationInterval;
    private float mMinPrice;
    private float mMaxPrice = 9999999999f;
    private TextView mLoadMore;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material_center;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mBannerLayout = view.findViewById(R.id.banner_layout);
        mMaterialCount = view.findViewById(R.id.tv_count);

        mFilterView = view.findViewById(R.id.iv_filter);
        mTopFilterView = view.findViewById(R.id.iv_top_filter);

        mVideoRecyclerView = view.findViewById(R.id.video_recyclerView);
        mAuthorRecyclerView = view.findViewById(R.id.author_recyclerView);
        mVideoLayout = view.findViewById(R.id.video_layout);
        mAuthorLayout = view.findViewById(R.id.type_layout);

        mVideoType = view.findViewById(R.id.video_type);
        mTopVideoType = view.findViewById(R.id.top_video_type);
        mAuthorType = view.findViewById(R.id.author_type);
        mTopAuthorType = view.findViewById(R.id.top_author_type);

        mScrollView = view.findViewById(R.id.scrollView);
        mProgressBar = view.findViewById(R.id.progress);
        mLoadMore = view.findViewById(R.id.tv_load_more);

        // Videos are added as related, new, popularity, featured, giving codes 0 to 3. Authors are
        // added as related, popularity, featured, giving codes 0 to 2. setVideoFilter and
        // setAuthorFilter cast these entries to TextView.
        mVideoTypes.add(view.findViewById(R.id.video_related));
        mVideoTypes.add(view.findViewById(R.id.video_new));
        mVideoTypes.add(view.findViewById(R.id.video_popularity));
        mVideoTypes.add(view.findViewById(R.id.video_featured));
        mAuthorTypes.add(view.findViewById(R.id.author_related));
        mAuthorTypes.add(view.findViewById(R.id.author_popularity));
        mAuthorTypes.add(view.findViewById(R.id.author_featured));

        // 刷新
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh calls onRefresh, which reloads page 1 of whichever list is showing.
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnabled(true);

        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.load_more).setOnClickListener(this);

        mFilterView.setOnClickListener(this);
        mTopFilterView.setOnClickListener(this);
        mVideoType.setOnClickListener(this);
        mTopVideoType.setOnClickListener(this);
        mAuthorType.setOnClickListener(this);
        mTopAuthorType.setOnClickListener(this);
        mScrollView.setScrollViewListener(this);

        for (View typeView : mVideoTypes) typeView.setOnClickListener(this);
        for (View typeView : mAuthorTypes) typeView.setOnClickListener(this);
        // Once the first layout pass is done, the on-screen y of the video tab, less 80, is saved
        // in mY. The listener then removes itself, so later layouts do not change mY.
        mVideoType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                mVideoType.getLocationOnScreen(location);
                //得到x和y的坐标
                mY = location[1] - 80;
                mVideoType.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        topLayout = view.findViewById(R.id.top_layout);
    }

    @Override
    protected void initData() {
        // One presenter object fills both the base class field and the typed field used for the
        // calls below.
        mPresenter = mMaterialPresenter = new MaterialCenterPresenter();
        mMaterialPresenter.attachView(this);
        // The lists and adapters must exist before any request goes out, because every callback
        // adds to mVideoList or mAuthorList and notifies their adapters.
        initRecyclerView();
        mMaterialPresenter.loadBannerList();
        // The first request uses the defaults: page 1, sort 0, price 0 to 9999999999 and duration
        // 0.
        mMaterialPresenter.loadMaterialList(mMaterialPage, OtherConstant.PAGE_SIZE, mVideoFilter, mMinPrice, mMaxPrice,
                mDurationInterval);
        mMaterialPresenter.registerRxBus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(mActivity, SearchActivity.class));
                break;
            case R.id.iv_filter:
            case R.id.iv_top_filter:
                ((HomeActivity) mActivity).openRightMenu();
                break;
            case R.id.video_related:
                setVideoFilter(0);
                break;
            case R.id.video_new:
                setVideoFilter(1);
                break;
            case R.id.video_popularity:
                setVideoFilter(2);
                break;
            case R.id.video_featured:
                setVideoFilter(3);
                break;
            case R.id.top_video_type:
            case R.id.video_type:
                // Tapping the tab that is already active does nothing, so no list is rebuilt and
                // no request is sent.
                if (mSortPosition != 0)
                    switchMaterialList(0);
                break;
            case R.id.author_related:
                setAuthorFilter(0);
                break;
            case R.id.author_popularity:
                setAuthorFilter(1);
                break;
            case R.id.author_featured:
                setAuthorFilter(2);
                break;
            case R.id.top_author_type:
            case R.id.author_type:
                if (mSortPosition != 1)
                    switchMaterialList(1);
                break;
            case R.id.load_more:
                // isLoading is true while a request is in flight and before the first response, so
                // taps in that time are ignored. toggleLoadMore then sets it true and shows the
                // progress bar.
                if (!isLoading) {
                    toggleLoadMore();
                    if (mSortPosition == 0) {
                        // The page is raised before the call. From page 1 the request is for page
                        // 2, and if that page comes back empty or fails, the callbacks step the
                        // counter back to 1.
                        mMaterialPresenter.loadMaterialList(++mMaterialPage, OtherConstant.PAGE_SIZE, mVideoFilter, mMinPrice, mMaxPrice,
                                mDurationInterval);
                    } else {
                        mMaterialPresenter.loadAuthorList(++mAuthorPage, OtherConstant.PAGE_SIZE, mAuthorFilter);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 实例化视频和作者列表
     */
    private void initRecyclerView() {
        // The refresh methods clear and refill these same list objects in place, then notify the
        // adapters.
        mVideoList = new ArrayList<>();
        // Vertical scrolling is turned off in both layout managers, so the lists do not scroll on
        // their own inside the surrounding ObservableScrollView.
        mVideoRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mVideoAdapter = new VideoAdapter(mVideoRecyclerView, mVideoList, R.layout.item_material_video);
        mVideoRecyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnItemListener(new VideoListener());

        mAuthorList = new ArrayList<>();
        mAuthorRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAuthorAdapter = new AuthorAdapter(mAuthorRecyclerView, mAuthorList, R.layout.item_author);
        mAuthorRecyclerView.setAdapter(mAuthorAdapter);
        mAuthorAdapter.setOnItemListener(new AuthorListener());
    }

    /**
     * 设置视频筛选条件
     *
     * @param position
     */
    private void setVideoFilter(int position) {
        // Choosing a new sort restyles all the buttons and reloads from page 1.
        if (position != mVideoFilter) {
            mVideoFilter = position;
            for (int i = 0; i < mVideoTypes.size(); i++) {
                TextView textView = (TextView) mVideoTypes.get(i);
                if (i == position) {
                    textView.setTextColor(getResources().getColor(R.color.theme_color));
                    textView.setBackgroundResource(R.drawable.select_bg);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.material_gray));
                    textView.setBackgroundResource(0);
                }
            }
            // The assignment resets mMaterialPage to 1 and passes that 1 as the page, so a later
            // load-more asks for page 2.
            mMaterialPresenter.loadMaterialList(mMaterialPage = 1, OtherConstant.PAGE_SIZE, mVideoFilter, mMinPrice, mMaxPrice,
                    mDurationInterval);
        }
    }

    /**
     * 设置作者筛选条件
     *
     * @param position
     */
    private void setAuthorFilter(int position) {
        if (position != mAuthorFilter) {
            mAuthorFilter = position;
            for (int i = 0; i < mAuthorTypes.size(); i++) {
                TextView textView = (TextView) mAuthorTypes.get(i);
                if (i == position) {
                    textView.setTextColor(getResources().getColor(R.color.theme_color));
                    textView.setBackgroundResource(R.drawable.select_bg);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.material_gray));
                    textView.setBackgroundResource(0);
                }
            }
            // The same reset applies to authors: mAuthorPage becomes 1 and is sent as the page.
            mMaterialPresenter.loadAuthorList(mAuthorPage = 1, OtherConstant.PAGE_SIZE, mAuthorFilter);
        }
    }

    /**
     * 切换列表
     * 改变按钮颜色、是否显示筛选、列表内容
     *
     * @param type
     */
    private void switchMaterialList(int type) {
        // Both the header and the top-layout copies of the tabs are restyled, so the pinned header
        // matches the one in the list.
        mSortPosition = type;
        if (type == 0) {
            mVideoLayout.setVisibility(View.VISIBLE);
            mAuthorLayout.setVisibility(View.GONE);
            mVideoType.setTextColor(getResources().getColor(R.color.theme_color));
            mVideoType.setBackgroundResource(R.drawable.line_bottom);
            mTopVideoType.setTextColor(getResources().getColor(R.color.theme_color));
            mTopVideoType.setBackgroundResource(R.drawable.line_bottom);

            mAuthorType.setTextColor(getResources().getColor(R.color.space_size_color));
            mAuthorType.setBackgroundResource(0);
            mTopAuthorType.setTextColor(getResources().getColor(R.color.space_size_color));
            mTopAuthorType.setBackgroundResource(0);
            mFilterView.setVisibility(View.VISIBLE);
            mTopFilterView.setVisibility(View.VISIBLE);
        } else {
            // Authors are fetched only the first time their tab opens, or while their list is
            // still empty, using the current mAuthorPage. Switching back and forth keeps the list
            // already loaded.
            if (mAuthorList.size() == 0)
                mMaterialPresenter.loadAuthorList(mAuthorPage, OtherConstant.PAGE_SIZE, mAuthorFilter);
            mVideoLayout.setVisibility(View.GONE);
            mAuthorLayout.setVisibility(View.VISIBLE);
            mVideoType.setTextColor(getResources().getColor(R.color.space_size_color));
            mVideoType.setBackgroundResource(0);
            mTopVideoType.setTextColor(getResources().getColor(R.color.space_size_color));
            mTopVideoType.setBackgroundResource(0);

            mAuthorType.setTextColor(getResources().getColor(R.color.theme_color));
            mAuthorType.setBackgroundResource(R.drawable.line_bottom);
            mTopAuthorType.setTextColor(getResources().getColor(R.color.theme_color));
            mTopAuthorType.setBackgroundResource(R.drawable.line_bottom);
            // The price and duration filter applies only to videos, so its icons are hidden on the
            // author tab.
            mFilterView.setVisibility(View.GONE);
            mTopFilterView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新banner列表
     *
     * @param bannerList
     */
    @Override
    public void refreshBannerList(List<Banner> bannerList) {
        // A null list leaves the banner showing whatever it showed before.
        if (bannerList != null) {
            mBannerLayout.setAdapter(new BannerAdapter(mActivity, bannerList));
        }
    }

    /**
     * 刷新素材列表
     *
     * @param type
     * @param materialList
     */
    @Override
    public void refreshMaterialList(int type, List<Material> materialList, Page page) {
        // REFRESH replaces the list; any other type appends. On a null or empty result the page is
        // stepped back and a toast is shown. page must be non-null because its total is always
        // displayed.
        if (type == OtherConstant.REFRESH) {
            mVideoList.clear();
        }
        if (materialList != null && materialList.size() > 0) {
            mVideoList.addAll(materialList);
        } else {
            mMaterialPage--;
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }
        mVideoAdapter.notifyDataSetChanged();
        // The server's total is shown in parentheses, so a total of 35 shows as "(35)". It shows
        // the total for all pages, not the number of items loaded so far.
        mMaterialCount.setText("(" + page.getTotal() + ")");

        // isLoading is forced to true first so that toggleLoadMore always ends in the idle state:
        // flag false, progress hidden, "load more" label shown. This happens whatever the state
        // was before.
        isLoading = true;
        toggleLoadMore();
    }


    /**
     * 根据价格和时长筛选
     *
     * @param price
     */
    @Override
    public void filterMaterial(String price, int durationInterval) {
        // price must be "min,max", for example "0,100", which gives 0.0 and 100.0. A string
        // without a comma makes split[1] throw, and text that is not a number makes Float.valueOf
        // throw.
        String[] split = price.split(",");
        float minPrice = Float.valueOf(split[0]);
        float maxPrice = Float.valueOf(split[1]);
        // Equal bounds such as "50,50" are rejected as well. The stored range and duration then
        // stay as they were, and no request is sent.
        if (maxPrice <= minPrice) {
            ToastUtils.showShort(R.string.tip_price_range_error);
        } else {  // 价格筛选
            mMinPrice = minPrice;
            mMaxPrice = maxPrice;
            mDurationInterval = durationInterval;
            // The duration argument is the same value just stored in mDurationInterval. The page
            // is reset to 1 because the filter changes the result set.
            mMaterialPresenter.loadMaterialList(mMaterialPage = 1, OtherConstant.PAGE_SIZE, mVideoFilter, mMinPrice, mMaxPrice,
                    durationInterval);
        }
    }

    /**
     * 刷新作者列表
     *
     * @param type
     * @param authorList
     */
    @Override
    public void refreshAuthorList(int type, List<Author> authorList) {

        // This mirrors refreshMaterialList: REFRESH replaces the list, any other type appends, and
        // an empty result steps the page back. No count is shown for authors.
        if (type == OtherConstant.REFRESH) {
            mAuthorList.clear();
        }
        if (authorList != null && authorList.size() > 0) {
            mAuthorList.addAll(authorList);
        } else {
            mAuthorPage--;
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }
        mAuthorAdapter.notifyDataSetChanged();
        // The same forced toggle leaves the load-more button idle after every author response.
        isLoading = true;
        toggleLoadMore();
    }

    /**
     * 获取信息失败处理
     *
     * @param type
     * @param json
     */
    @Override
    public void loadFailed(int type, String json) {
        // A failed request also ends the loading state, so the button takes taps again.
        isLoading = true;
        toggleLoadMore();
        // The page asked for did not arrive, so it is stepped back as for an empty result.
        if (type == 2) {
            mMaterialPage--;
        } else if (type == 3) {
            mAuthorPage--;
        }
        // json is a fallback response body. When it is null or empty, the failure only resets the
        // button and the page counter.
        if (!TextUtils.isEmpty(json)) {
            switch (type) {
                case 1:
                    // A banner fallback body is always applied, even if banners are already
                    // showing.
                    BannerResult bannerResult = GsonUtil.GsonToBean(json, BannerResult.class);
                    refreshBannerList(bannerResult.getData().getBanners());
                    break;
                case 2:
                    // The fallback body is used only while the list is still empty, so it never
                    // overwrites items that are already loaded. Passing REFRESH makes it a full
                    // replace.
                    if (mVideoList.size() == 0) {
                        MaterialResult materialResult = GsonUtil.GsonToBean(json,
                                MaterialResult.class);
                        refreshMaterialList(OtherConstant.REFRESH,
                                materialResult.getData().getMaterials(), materialResult.getData().getPage());
                    }
                    break;
                case 3:
                    // As for videos, the fallback authors are used only while the author list is
                    // empty, and they replace it fully.
                    if (mAuthorList.size() == 0) {
                        AuthorResult authorResult = GsonUtil.GsonToBean(json,
                                AuthorResult.class);
                        refreshAuthorList(OtherConstant.REFRESH,
                                authorResult.getData().getAuthors());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * It starts true so load-more taps are ignored until the first list response or failure flips
     * it to false through toggleLoadMore.
     */
    private boolean isLoading = true;
    /**
     * 切换加载更多状态
     */
    private void toggleLoadMore() {
        // It flips the state: false becomes true and shows the progress bar with "loading", while
        // true becomes false and shows "load more". Callers that set isLoading to true first
        // always end in the idle state.
        if (!isLoading) {
            isLoading = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadMore.setText(R.string.loading);
        } else {
            isLoading = false;
            mProgressBar.setVisibility(View.GONE);
            mLoadMore.setText(R.string.load_more);
        }
    }


    @Override
    public void onRefresh() {
        // Setting the flag blocks load-more taps until the refresh response arrives, and that
        // callback's toggle then frees the button again.
        isLoading = true;
        if (mSortPosition == 0) {
            mMaterialPresenter.loadMaterialList(mMaterialPage = 1, OtherConstant.PAGE_SIZE, mVideoFilter, mMinPrice, mMaxPrice, mDurationInterval);
        } else {
            mMaterialPresenter.loadAuthorList(mAuthorPage = 1, OtherConstant.PAGE_SIZE, mAuthorFilter);
        }
        // The pull spinner is stopped at once rather than when the response arrives.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * position indexes mAuthorList, the list the author adapter shows, so the tapped row's Author
     * object is passed to the detail screen.
     */
    class AuthorListener implements OnItemListener {
        @Override
        public void onItemClick(int position, View view) {
            Intent intent = new Intent(mActivity, AuthorDetailActivity.class);
            // The extra key must match the one the detail activity reads.
            intent.putExtra("author", mAuthorList.get(position));
            startActivity(intent);
        }
    }

    class VideoListener implements OnItemListener {
        @Override
        public void onItemClick(int position, View view) {
            Intent intent = new Intent(mActivity, VideoDetailActivity.class);
            // "materialInfo" must match the key the detail activity reads.
            intent.putExtra("materialInfo", mVideoList.get(position));
            startActivity(intent);
        }
    }


    private View topLayout;
    /**
     * mY holds the video tab's on-screen y less 80, set once by the global layout listener in
     * initView. topLayout is the pinned header that holds the twin controls.
     */
    private int mY;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
    }
}
