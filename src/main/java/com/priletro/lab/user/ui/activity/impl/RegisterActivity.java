/*
 * Collects registration fields and hands them, trimmed, to RegisterPresenter, which reports back
 * through IRegisterView callbacks. The code button asks the presenter to send a verification code.
 * Only when sendSuccess is called back does a 60-second TimeCount start; it locks the button and
 * shows the remaining seconds until it finishes. onDestroy cancels and clears the timer so its
 * ticks no longer touch the button once the screen is gone.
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
import com.priletro.lab.global.util.FileUtils;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.user.model.Area;
import com.priletro.lab.user.presenter.activity.impl.RegisterPresenter;
import com.priletro.lab.user.ui.activity.inter.IRegisterView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegisterView {

    /**
     * Created in initData and nulled in onDestroy; the null checks in sendSuccess and onDestroy
     * depend on that.
     */
    private TimeCount mTimeCount;
    private static final int TIME_INTERVAL = 1000;
    /**
     * 60000 ms in 1000 ms steps gives about sixty ticks, counting down from roughly 59 s.
     */
    private static final int TOTAL_TIME = 60000;
    private EditText mName,mPass,mConfirmPass,mPhone,mCode;
    private Button mBtnCode;
    private RegisterPresenter mRegisterPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        mName = findViewById(R.id.et_name);
        mPass = findViewById(R.id.et_pass);
        mConfirmPass = findViewById(R.id.et_confirm_pass);
        mPhone = findViewById(R.id.et_phone);
        mCode = findViewById(R.id.et_code);

        mBtnCode = findViewById(R.id.btn_code);
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is stored both in the inherited mPresenter and in the typed field used by
        // onClick, and is attached to this view before any callback can arrive.
        mPresenter = mRegisterPresenter = new RegisterPresenter();
        mRegisterPresenter.attachView(this);

        mTimeCount = new TimeCount(TOTAL_TIME, TIME_INTERVAL);
        String json = FileUtils.getJson("areaNos.json");
        GsonUtil.GsonToList(json, Area.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_code:
                // The phone number is sent untrimmed here, while register trims every field.
                mRegisterPresenter.sendCode(mPhone.getText().toString());
                break;
            case R.id.btn_register:
                mRegisterPresenter.register(mName.getText().toString().trim(),mPass.getText().toString().trim(),
                        mConfirmPass.getText().toString().trim(), mPhone.getText().toString().trim(),
                        mCode.getText().toString().trim());
                break;
        }
    }

    /**
     * 发送验证码成功
     */
    @Override
    public void sendSuccess() {
        ToastUtils.showShort(R.string.tip_send_verification_code_success);
        // The timer only exists between initData and onDestroy; outside that window a late
        // callback just shows the toast.
        if (mTimeCount != null){
            mTimeCount.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnCode.setClickable(false);//防止重复点击
            // Integer division drops the fraction; for example, 59400 ms left shows "59 s".
            mBtnCode.setText((millisUntilFinished / 1000) + " s");
        }

        @Override
        public void onFinish() {
            mBtnCode.setText(R.string.obtain);
            mBtnCode.setClickable(true);//重新获得点击
        }
    }
}
