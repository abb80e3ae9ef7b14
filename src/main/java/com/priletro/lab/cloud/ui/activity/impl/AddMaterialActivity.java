/*
 * Lets the user pick one material from a paged, searchable list and attach it to the material
 * passed in through the intent. The presenter loads pages and calls back setMaterialList. Search,
 * pull-to-refresh and load-more share the stored keyword and page counter, and the add button
 * sends the intent material's id with the checked row's id. initData uses the RecyclerView set up
 * in initViews, so initViews must run first.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.SelectMaterialAdapter;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.cloud.presenter.activity.impl.AddMaterialPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IAddMaterialView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AddMaterialActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, IAddMaterialView, SelectMaterialAdapter.OnClickCallBack, OnRefreshListener, OnLoadMoreListener {
    private EditText mMaterialName;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AddMaterialPresenter mAddMaterialPresenter;
    private SelectMaterialAdapter mAdapter;
    private List<Material> mMaterialList;
    /**
     * Last searched keyword, reused by refresh and load-more; it starts empty.
     */
    private String mKey = "";
    /**
     * Index of the checked row in mMaterialList, or -1 when none is checked; while it is -1 the
     * add button shows a tip instead of sending.
     */
    private int mSelectPosition = -1;
    /**
     * Next page to request; search and refresh set it to 1, and setMaterialList recomputes it from
     * the list size.
     */
    private int mCurrentPage = 1;
    /**
     * Material read from the intent; only its id is used, as the target of addMaterial.
     */
    private Material mMaterial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_material);
    }

    @Override
    public void initViews() {
        mMaterialName = findViewById(R.id.et_material_name);
        mRecyclerView = findViewById(R.id.recyclerView);
        mMaterialName.setOnEditorActionListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        // The presenter is stored in the base field and the typed field, then attached so results
        // arrive through setMaterialList.
        mPresenter = mAddMaterialPresenter = new AddMaterialPresenter();
        mAddMaterialPresenter.attachView(this);
        mMaterial = getIntent().getParcelableExtra("materialPackageInfo");

        initRecyclerView();
        mAddMaterialPresenter.getMaterialList(mCurrentPage, mKey);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                if (mSelectPosition == -1) {
                    ToastUtils.showShort(R.string.tip_select_material);
                } else {
                    // Only the checked material's id is sent, not a joined list of ids.
                    mAddMaterialPresenter.addMaterial(mMaterial.getId(), mMaterialList.get(mSelectPosition).getId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is stored for later refresh and load-more; the current rows stay until
            // the presenter returns the new first page.
            mKey = textView.getText().toString();
            mCurrentPage = 1;
            mAddMaterialPresenter.getMaterialList(mCurrentPage, mKey);
            return true;
        }
        return false;
    }

    @Override
    public void setMaterialList(int type, List<Material> materialList) {
        // A type of 17 replaces the list and drops the checked row; any other type appends to it.
        if (type == OtherConstant.REFRESH) {
            mMaterialList.clear();
            mSelectPosition = -1;
            mAdapter.setCheckedPosition(-1);
        }
        // A null list shows a tip and appends nothing; an empty but non-null list appends nothing
        // and shows no tip.
        if (materialList != null) {
            mMaterialList.addAll(materialList);
        } else {
            ToastUtils.showShort(getString(R.string.tip_load_date_empty));
        }
        // This treats pages as 20 rows and a partial last page as loaded: 30 rows gives
        // (30 + 19) / 20 + 1 = 3, so the next load-more asks for page 3.
        mCurrentPage = (mMaterialList.size() + 19) / 20 + 1;
        // The whole list is redrawn because a refresh may also have cleared rows.
        mAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mMaterialList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectMaterialAdapter(mRecyclerView, mMaterialList, R.layout.item_select_material);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickCallBack(this);
    }

    @Override
    public void OnCheckClick(int pos, boolean state) {
        // Keeps the adapter's highlight and mSelectPosition on the same index.
        mAdapter.setCheckedPosition(pos);
        mSelectPosition = pos;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh animation is ended after 2000 ms, however long the response takes; then page
        // 1 is reloaded with the stored keyword.
        mRefreshLayout.finishRefresh(2 * 1000);
        mCurrentPage = 1;
        mAddMaterialPresenter.getMaterialList(mCurrentPage, mKey);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadmore(2 * 1000);
        // Requests the page that setMaterialList computed from the number of rows already held.
        mAddMaterialPresenter.getMaterialList(mCurrentPage, mKey);
    }
}
