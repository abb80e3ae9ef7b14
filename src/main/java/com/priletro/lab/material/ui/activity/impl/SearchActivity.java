/*
 * Searches materials and authors in two tabs that share one SmartRefreshLayout and one key. Each
 * tab has its own RecyclerView, list, adapter and page counter, and mCurrentType picks the tab
 * that refresh, load more and the keyboard search act on. A keyboard search, a refresh or a key
 * from the intent asks SearchPresenter for page 1 of the active tab, while load more asks for the
 * next one. The presenter answers through refreshMaterialList, refreshAuthorList or loadFailed. An
 * empty or failed page lowers the counter again, so the next load more requests the same page.
 * Tapping an item opens the video or author detail screen.
 */
package com.priletro.lab.material.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.db.DBUtils;
import com.priletro.lab.material.adapter.AuthorAdapter;
import com.priletro.lab.material.adapter.VideoAdapter;
import com.priletro.lab.material.model.Author;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.presenter.activity.impl.SearchPresenter;
import com.priletro.lab.material.ui.activity.inter.ISearchView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ISearchView, TextView.OnEditorActionListener {
    private EditText mSearchView;
    private SmartRefreshLayout mRefreshLayout;

    // 素材列表
    private View mVideoLine;
    private RecyclerView mVideoRecyclerView;
    private VideoAdapter mVideoAdapter;
    private List<Material> mVideoList;
    /**
     * Next page to request; load more increments it first and an empty or failed result steps it
     * back.
     */
    private int mVideoPage = 1;

    // 作者列表
    private View mAuthorLine;
    private RecyclerView mAuthorRecyclerView;
    private AuthorAdapter mAuthorAdapter;
    private List<Author> mAuthorList;
    /**
     * Author page counter, kept under the same rules as mVideoPage.
     */
    private int mAuthorPage = 1;

    // 其他
    private int mCurrentType;
    /**
     * The key last searched for; refresh and load more reuse it rather than reading the text
     * field.
     */
    private String mKey;
    private SearchPresenter mSearchPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        mVideoLine = findViewById(R.id.video_line);
        mAuthorLine = findViewById(R.id.author_line);
        mSearchView = findViewById(R.id.et_search);
        mVideoRecyclerView = findViewById(R.id.video_recyclerView);
        mAuthorRecyclerView = findViewById(R.id.author_recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Load more stays enabled but only fires when the user pulls up, not when the list reaches
        // its end.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mSearchView.setOnEditorActionListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.video_layout).setOnClickListener(this);
        findViewById(R.id.author_layout).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mSearchPresenter = new SearchPresenter();
        mSearchPresenter.attachView(this);
        mKey = getIntent().getStringExtra("key");
        // A key passed in starts a material search at once, since the material tab is the initial
        // one.
        if (!TextUtils.isEmpty(mKey)) {
            mSearchView.setText(mKey);
            mSearchPresenter.loadMaterialList(mVideoPage, OtherConstant.PAGE_SIZE, mKey);
        }

        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.author_layout:
                switchType(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.video_layout:
                switchType(0);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh animation is closed after 1000 ms whether or not the response has arrived.
        mRefreshLayout.finishRefresh(1000);
        if (mCurrentType == 0) {
            mVideoPage = 1;
            mSearchPresenter.loadMaterialList(mVideoPage, OtherConstant.PAGE_SIZE, mKey);
        } else {
            mAuthorPage = 1;
            mSearchPresenter.loadAuthorList(mAuthorPage, OtherConstant.PAGE_SIZE, mKey);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        mRefreshLayout.finishLoadmore(1000);
        if (mCurrentType == 0) {
            // The counter is raised before the call: on page 2 this asks for page 3, and an empty
            // or failed reply brings it back to 2.
            mSearchPresenter.loadMaterialList(++mVideoPage, OtherConstant.PAGE_SIZE, mKey);
        } else {
            mSearchPresenter.loadAuthorList(++mAuthorPage, OtherConstant.PAGE_SIZE, mKey);
        }
    }

    private void initRecyclerView() {
        // 初始化 素材列表
        mVideoList = new ArrayList<>();
        mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mVideoAdapter = new VideoAdapter(mVideoRecyclerView, mVideoList, R.layout.item_material_video_land);
        mVideoRecyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnItemListener(new VideoListener());
        // 初始化 作者列表
        mAuthorList = new ArrayList<>();
        mAuthorRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAuthorAdapter = new AuthorAdapter(mAuthorRecyclerView, mAuthorList, R.layout.item_author);
        mAuthorRecyclerView.setAdapter(mAuthorAdapter);
        mAuthorAdapter.setOnItemListener(new AuthorListener());
    }

    /**
     * Switching tabs only changes visibility; each tab keeps its own list and page, and nothing is
     * reloaded. The underline uses INVISIBLE so it keeps its space.
     */
    private void switchType(int position) {
        if (mCurrentType != position) {
            mCurrentType = position;
            if (position == 0) {
                mVideoRecyclerView.setVisibility(View.VISIBLE);
                mAuthorRecyclerView.setVisibility(View.GONE);
                mVideoLine.setVisibility(View.VISIBLE);
                mAuthorLine.setVisibility(View.INVISIBLE);
            } else {
                mVideoRecyclerView.setVisibility(View.GONE);
                mAuthorRecyclerView.setVisibility(View.VISIBLE);
                mVideoLine.setVisibility(View.INVISIBLE);
                mAuthorLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshMaterialList(int type, List<Material> materialList) {
        // REFRESH replaces the list; any other code appends.
        if (type == OtherConstant.REFRESH) {
            mVideoList.clear();
        }
        // An empty page also rolls the counter back: an empty refresh leaves mVideoPage at 0, so
        // the next load more asks for page 1 again.
        if (materialList != null && materialList.size() > 0) {
            mVideoList.addAll(materialList);
        } else {
            ToastUtils.showShort(R.string.tip_load_date_empty);
            --mVideoPage;
        }
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAuthorList(int type, List<Author> authorList) {
        // Same rules as the material list, using mAuthorPage.
        if (type == OtherConstant.REFRESH) {
            mAuthorList.clear();
        }
        if (authorList != null && authorList.size() > 0) {
            mAuthorList.addAll(authorList);
        } else {
            ToastUtils.showShort(R.string.tip_load_date_empty);
            --mAuthorPage;
        }
        mAuthorAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadFailed(int type) {
        // The page asked for did not arrive, so it is stepped back as for an empty result.
        if (type == 0) {
            // Type 0 is the material request; any other value steps back the author page.
            --mVideoPage;
        } else {
            --mAuthorPage;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mKey = view.getText().toString();
            // The query is saved to search history with the tab it was made on before the request
            // is sent.
            DBUtils.getInstance().addSearchHistory(mKey, mCurrentType);
            if (mCurrentType == 0) {
                mVideoPage = 1;
                mSearchPresenter.loadMaterialList(mVideoPage, OtherConstant.PAGE_SIZE, mKey);
            } else {
                mAuthorPage = 1;
                mSearchPresenter.loadAuthorList(mAuthorPage, OtherConstant.PAGE_SIZE, mKey);
            }
        }
        // Returning false leaves the editor action to the default handling as well.
        return false;
    }

    /**
     * Inner classes so each tab's click reads its own list by position.
     */
    class VideoListener implements OnItemListener {
        @Override
        public void onItemClick(int position, View itemView) {
            Intent intent = new Intent(SearchActivity.this, VideoDetailActivity.class);
            // Uses the materialInfo extra key, as AuthorDetailActivity does for the same screen.
            intent.putExtra("materialInfo", mVideoList.get(position));
            startActivity(intent);
        }
    }

    class AuthorListener implements OnItemListener {
        @Override
        public void onItemClick(int position, View itemView) {
            Intent intent = new Intent(SearchActivity.this, AuthorDetailActivity.class);
            // AuthorDetailActivity reads this back with getParcelableExtra("author").
            intent.putExtra("author", mAuthorList.get(position));
            startActivity(intent);
        }
    }
}
