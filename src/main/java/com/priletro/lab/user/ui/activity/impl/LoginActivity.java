/*
 * Signs the user in and opens the home screen. onCreate asks AppManager to clear the other
 * activities. initData drops saved user info and the custom stat account, then prefills the user
 * name from the "dseeLabSP" preferences. The login button passes the raw user name and password to
 * LoginPresenter. loginSuccess, an ILoginView callback, reports the name as a stat account, saves
 * the token and name, opens HomeActivity and finishes this screen.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.global.app.AppManager;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.user.presenter.activity.impl.LoginPresenter;
import com.priletro.lab.user.ui.activity.inter.ILoginView;
import com.tencent.stat.StatMultiAccount;
import com.tencent.stat.StatService;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {
    private LoginPresenter mUserLoginPresenter;
    private EditText mUserName;
    private EditText mPassWord;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppManager.clearOtherActivity(LoginActivity.class);
    }


    @Override
    public void initViews() {
        mUserName = findViewById(R.id.phone);
        mPassWord = findViewById(R.id.password);

        findViewById(R.id.forget_pass).setOnClickListener(this);
        findViewById(R.id.register_account).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.back_door).setOnClickListener(this);
    }

    @Override
    public void initData() {

        // Clearing stored info and the custom stat account on entry means each login here starts
        // with no signed-in user.
        mApplication.deleteUserInfo();
        StatService.removeMultiAccount(this, StatMultiAccount.AccountType.CUSTOM);

        mPresenter = mUserLoginPresenter = new LoginPresenter();
        mUserLoginPresenter.attachView(this);

        // Prefills the user name field from the "userName" key, or leaves it empty when none is
        // stored.
        mUserName.setText(SPUtils.getInstance("dseeLabSP").getString("userName", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                mUserLoginPresenter.login(mUserName.getText().toString(), mPassWord.getText().toString());
                break;
            case R.id.forget_pass:
                startActivity(new Intent(getApplicationContext(), ForgetActivity.class));
                break;
            case R.id.register_account:
            // Both register controls fall through to the same case and open RegisterActivity.
            case R.id.btn_register:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                break;
        }
    }





    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(String token, String userName) {
        // The account is reported under the CUSTOM type, the same type that initData removes.
        StatMultiAccount account = new StatMultiAccount(StatMultiAccount.AccountType.CUSTOM, userName);
        StatService.reportMultiAccount(LoginActivity.this, account);

        mApplication.saveUserInfo(token, userName);
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        // Finishing removes the login screen, so going back from home does not return to it.
        finish();
    }
}
