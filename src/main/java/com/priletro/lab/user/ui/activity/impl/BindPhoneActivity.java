/*
 * Binds a phone number to the signed-in user with a verification code. The code button asks
 * BindPhonePresenter to send a code. sendSuccess, an IBindPhoneView callback, starts a 60-second
 * countdown that locks the button and shows the seconds left. The confirm button passes the user
 * id from DseeApplication.mUserInfo, the phone and the code to the presenter. The timer is built
 * in initData and cancelled in onDestroy.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.user.presenter.activity.impl.BindPhonePresenter;
import com.priletro.lab.user.ui.activity.inter.IBindPhoneView;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, IBindPhoneView {

    /**
     * 60000 ms gives a 60-second countdown that ticks once every TIME_INTERVAL.
     */
    private static final int TOTAL_TIME = 60000;
    private static final int TIME_INTERVAL = 1000;
    private EditText mPhone;
    private EditText mVerificationCode;
    private BindPhonePresenter mBindPhonePresenter;
    private TimeCount mTimeCount;
    private Button mBtnCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initViews() {
        mPhone = findViewById(R.id.phone);
        mVerificationCode = findViewById(R.id.code);
        mBtnCode = findViewById(R.id.btn_code);
        mBtnCode.setOnClickListener(this);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is stored in the base class field mPresenter and in a typed field, so this
        // class can call BindPhonePresenter methods directly.
        mPresenter = mBindPhonePresenter = new BindPhonePresenter();
        mBindPhonePresenter.attachView(this);

        mTimeCount = new TimeCount(TOTAL_TIME, TIME_INTERVAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                mBindPhonePresenter.sendCode(mPhone.getText().toString());
                break;
            case R.id.btn_confirm:
                // Skips binding when no user info is held, because the user id comes from it.
                if (DseeApplication.mUserInfo != null) {
                    mBindPhonePresenter.bindPhone(DseeApplication.mUserInfo.getId(), mPhone.getText().toString(),
                            mVerificationCode.getText().toString());
                }
                break;
        }
    }

    /**
     * 发送成功
     */
    @Override
    public void sendSuccess() {
        ToastUtils.showShort(R.string.tip_send_verification_code_success);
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
            // Clearing clickability on every tick stops a second code request while the countdown
            // runs.
            mBtnCode.setClickable(false);
            // Integer division rounds down to whole seconds, so 59500 ms shows "59 s".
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
        // Cancelling stops ticks that would otherwise touch mBtnCode after the activity is
        // destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }
}
