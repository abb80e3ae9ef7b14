/*
 * Payment screen where the user picks a channel for an order passed in the intent. The choice goes
 * through PaymentPresenter, and the returned JSON starts the Ping++ payment. A row tap updates
 * mSelectIndex and the adapter's check mark together, and the buy button reads mPayList at that
 * index. The SDK's outcome comes back in onActivityResult, where it is turned into a code and a
 * toast, and only success closes the screen.
 */
package com.priletro.lab.pay.ui.activity.impl;

import android.app.Activity;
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
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.material.model.Order;
import com.priletro.lab.pay.adapter.PayAdapter;
import com.priletro.lab.pay.presenter.activity.impl.PaymentPresenter;
import com.priletro.lab.pay.ui.activity.inter.IPaymentView;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity implements OnItemListener, View.OnClickListener, IPaymentView {

    private RecyclerView mRecyclerView;

    /**
     * Channel keys in row order, shared with PayAdapter; the string at mSelectIndex is what the
     * server receives as the channel.
     */
    private List<String> mPayList;

    private PayAdapter mAdapter;

    /**
     * Mirrors PayAdapter's selection; both start at 0, so buying without a tap uses the first key.
     */
    private int mSelectIndex;

    /**
     * Read from the "order" Parcelable extra; its id names the order to pay.
     */
    private Order mOrder;

    private PaymentPresenter mPaymentPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is kept both in the base field mPresenter and in the typed field that
        // onClick uses for createOrder.
        mPresenter = mPaymentPresenter = new PaymentPresenter();
        mPaymentPresenter.attachView(this);
        mOrder = getIntent().getParcelableExtra("order");
        initRecyclerView();
    }

    private void initRecyclerView() {
        mPayList = new ArrayList<>();
        mPayList.add("alipay");
        mPayList.add("wx");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        mAdapter = new PayAdapter(mRecyclerView,mPayList,R.layout.item_pay);
        mAdapter.setOnItemListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position, View view) {

        // Position 1 is the "wx" row; a tap on it only shows a toast and keeps the current
        // selection, so only the first channel can be chosen.
        if (position == 1){
            ToastUtils.showShort("抱歉，暂时只支持支付宝支付!");
            return;
        }

        // Activity and adapter are updated together so the checked row and the channel sent on buy
        // always agree.
        mSelectIndex = position;
        mAdapter.setSelect(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_buy:
                // Sends the order id with the selected key; index 0 sends "alipay".
                mPaymentPresenter.createOrder(mOrder.getId(),mPayList.get(mSelectIndex));
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理返回值
         * "success" - 支付成功
         * "fail"    - 支付失败
         * "cancel"  - 取消支付
         * "invalid" - app未安装
         * "unknown" - app异常
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceld
                 * "invalid" - payment plugin not installed
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // The result string is first turned into a numeric code; a string not listed
                // leaves code at -1, which no case below handles, so nothing is shown.
                int code = -1;
                switch (result){
                    case "success":
                        code = 2;
                        break;
                    case "cancel":
                        code = 1;
                        break;
                    case "unknown":
                        code = 4;
                        break;
                    case "fail":
                        code = 0;
                        break;
                    case "invalid":
                        code = 3;
                        break;
                }

                // Cancel (1) shows nothing. Only success (2) finishes the screen; the other codes
                // show a toast and leave the screen open for another try.
                switch (code){
                    case 0:
                        ToastUtils.showShort(R.string.tip_pay_failed);
                        break;
                    case 1:
                        break;
                    case 2:
                        ToastUtils.showShort(R.string.tip_buy_success);
                        this.finish();
                        break;
                    case 3:
                        ToastUtils.showShort(R.string.tip_install_app);
                        break;
                    case 4:
                        ToastUtils.showShort(R.string.tip_app_error);
                        break;
                }
            }
        }
    }

    @Override
    public void createSuccess(String json) {
        // The order JSON starts the SDK payment, and its result comes back through
        // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, json);
    }
}
