/*
 * Account screen that shows a balance and leads to two other screens. The withdraw button opens
 * WithdrawActivity, and the title bar's right-side click opens BillActivity.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.widget.BaseTitle;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener,
        BaseTitle.OnTitleClickListener {

    /**
     * 余额
     */
    private TextView mBalance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
    }

    @Override
    public void initViews() {
        mBalance = findViewById(R.id.balance);

        BaseTitle baseTitle = findViewById(R.id.baseTitle);
        // The activity itself receives title bar clicks. onRightListener below is the title
        // callback this class overrides.
        baseTitle.setOnTitleClickListener(this);

        findViewById(R.id.withdraw).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The balance is a fixed string set here; it is not read from a presenter or any saved
        // data.
        mBalance.setText("￥1314");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightListener(View view) {
        // A new BillActivity starts on each right-side title click, with no extras attached.
        startActivity(new Intent(this, BillActivity.class));
    }
}
