/*
 * Shows a vertical list of bill rows with gray dividers and opens the income amount detail screen
 * when a row is tapped. initViews builds the list, binds it to a BillAdapter and registers this
 * activity as the adapter's item listener.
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
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.user.adapter.BillAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity implements OnItemListener {

    /**
     * Backing data handed to the adapter; the rows shown come from these entries.
     */
    private List mBillList;
    private RecyclerView mRecyclerView;
    private BillAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
    }

    @Override
    public void initViews() {
        mBillList = new ArrayList();
        mBillList.add("1");
        mBillList.add("2");
        mBillList.add("3");

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BillAdapter(mRecyclerView, mBillList, R.layout.item_bill);

        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        // Registers this activity so that row taps reach onItemClick.
        mAdapter.setOnItemListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(int position, View view) {
        // The tapped position is ignored, so each row opens the same detail screen.
        startActivity(new Intent(this, IncomeAmountActivity.class));
    }
}
