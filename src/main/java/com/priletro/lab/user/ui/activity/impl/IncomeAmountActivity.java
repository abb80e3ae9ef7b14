/*
 * Shows one income entry: its amount, date, transaction number, buyer, product name and remaining
 * change. initViews finds the six text views and initData fills them through showInfo, so
 * initViews must run first.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;

public class IncomeAmountActivity extends BaseActivity {

    private TextView mAmount,mDate,mTransactionNo,mBuyer,mProductName,mRemainingChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_amount);
    }

    @Override
    public void initViews() {
        mAmount = findViewById(R.id.amount);
        mDate = findViewById(R.id.date);
        mTransactionNo = findViewById(R.id.transaction_no);
        mBuyer = findViewById(R.id.buyer);
        mProductName = findViewById(R.id.product_name);
        mRemainingChange = findViewById(R.id.remaining_change);
    }

    @Override
    public void initData() {
        showInfo();
    }

    /**
     * Sets each field from a constant string, so the screen shows the same content whichever bill
     * row led here.
     */
    private void showInfo(){
        mAmount.setText("￥200");
        mDate.setText("2018年4月10日 18:23:56");
        mTransactionNo.setText("54445121545");
        mBuyer.setText("王小明");
        mProductName.setText("炫酷例子效果");
        mRemainingChange.setText("￥1314");
    }
}
