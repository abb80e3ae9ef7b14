/*
 * Shows a withdrawal form with bank card details and a balance that showInfo fills with fixed
 * values instead of data from a presenter. Both the bank row and the withdraw button are
 * registered for clicks, but onClick only handles the withdraw button, which shows a toast.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBankImage;
    private TextView mBankName;
    private TextView mBankNumber;
    /**
     * Amount field; nothing in this class reads its text.
     */
    private EditText mMoney;
    private TextView mBalance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void initViews() {
        mBankImage = findViewById(R.id.bank_image);
        mBankName = findViewById(R.id.bank_name);
        mBankNumber = findViewById(R.id.bank_number);
        mMoney = findViewById(R.id.money);
        mBalance = findViewById(R.id.balance);

        findViewById(R.id.bank_layout).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    @Override
    public void initData() {
        showInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_withdraw:
                ToastUtils.showShort("何必骗自己,你的银行卡已经空空如也了!");
                break;
        }
    }

    /**
     * The bank image, name, card text and balance are set directly here, once, from initData.
     */
    private void showInfo() {
        mBankImage.setImageResource(R.drawable.china_bank);
        mBankName.setText("中国银行");
        mBankNumber.setText("尾号9023储存卡");
        mBalance.setText("650,003,000.00");
    }
}
