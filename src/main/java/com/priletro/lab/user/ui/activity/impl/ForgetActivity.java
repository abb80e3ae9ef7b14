/*
 * Resets a forgotten password with a verification code. The code button sends mName's text to
 * ForgetPresenter.sendCode. sendSuccess starts a 60-second countdown that disables the button
 * until it ends. The modify button hands the new password, its confirmation, the name and the
 * code, all trimmed, to ForgetPresenter.modifyPass. The timer is built in initData and cancelled
 * in onDestroy.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.user.presenter.activity.impl.ForgetPresenter;
import com.priletro.lab.user.ui.activity.inter.IForgetView;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, IForgetView {

    private static final int TOTAL_TIME = 60000;
    private static final int TIME_INTERVAL = 1000;
    /**
     * mName's text is passed both to sendCode and to modifyPass, so the same field identifies the
     * account for both steps.
     */
    private EditText mPass, mConfirmPass, mName, mCode;
    private Button mBtnCode;
    private ForgetPresenter mForgetPresenter;
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
    }

    @Override
    public void initViews() {
        mPass = findViewById(R.id.et_pass);
        mConfirmPass = findViewById(R.id.et_confirm_pass);
        mName = findViewById(R.id.et_name);
        mCode = findViewById(R.id.et_code);
        mBtnCode = findViewById(R.id.btn_code);
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_modify).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is kept in the base class field mPresenter too, while the typed field is
        // used for the calls made here.
        mPresenter = mForgetPresenter = new ForgetPresenter();
        mForgetPresenter.attachView(this);

        mTimeCount = new TimeCount(TOTAL_TIME, TIME_INTERVAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                mForgetPresenter.sendCode(mName.getText().toString());
                break;
            case R.id.btn_modify:
                mForgetPresenter.modifyPass(mPass.getText().toString().trim(), mConfirmPass.getText().toString().trim(),
                        mName.getText().toString().trim(), mCode.getText().toString().trim());
                break;
        }
    }

    @Override
    public void sendSuccess() {
        ToastUtils.showShort(R.string.tip_send_verification_code_success);
        // If sendSuccess arrives before initData has built the timer, no countdown starts and the
        // button stays clickable.
        if (mTimeCount != null) {
            mTimeCount.start();
        }
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnCode.setClickable(false);
            // millisUntilFinished / 1000 truncates, so 30999 ms shows "30 s".
            mBtnCode.setText((millisUntilFinished / 1000) + " s");
        }

        @Override
        public void onFinish() {
            mBtnCode.setText(R.string.obtain);
            mBtnCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops further ticks from updating the button once the
        // activity is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }
}
