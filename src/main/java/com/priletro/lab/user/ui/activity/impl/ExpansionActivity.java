/*
 * Lets the user pick a storage expansion plan from a two-column grid and go on to payment.
 * initViews finds the grid, the total amount label and the buy button. initData then fills the
 * grid with three Recharge entries through RechargeAdapter and sets the total, so it relies on
 * initViews having run first. Tapping buy opens PaymentActivity with no extras, so no chosen plan
 * is passed along.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.RechargeAdapter;
import com.priletro.lab.cloud.model.Recharge;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.pay.ui.activity.impl.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

public class ExpansionActivity extends BaseActivity implements View.OnClickListener {

    private List mExpansionList;
    private RecyclerView mRecyclerView;
    private RechargeAdapter mAdapter;
    private TextView mTotalAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expansion);
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mTotalAmount = findViewById(R.id.total_amount);

        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void initData() {
        initRecyclerView();
        mTotalAmount.setText("总金额:￥321");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                startActivity(new Intent(this, PaymentActivity.class));
                break;
        }
    }

    private void initRecyclerView() {
        mExpansionList = new ArrayList();
        // Only the size label and the two amounts differ between the three entries.
        mExpansionList.add(new Recharge(1, "1G", 998, 1998, 1, 1000, "", ""));
        mExpansionList.add(new Recharge(1, "2G", 1998, 2998, 1, 1000, "", ""));
        mExpansionList.add(new Recharge(1, "3G", 2998, 3998, 1, 1000, "", ""));

        // A span count of 2 lays the three plans out as two rows, with one item in the second row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter = new RechargeAdapter(mRecyclerView, mExpansionList, R.layout.item_recharge);
        mRecyclerView.setAdapter(mAdapter);
    }
}
