/*
 * Screen for changing the password. It reads the old password, the new one and its repeat from
 * three text fields. When the confirm button is tapped, it hands the three trimmed strings to a
 * ModifyPassPresenter, which it creates and attaches in initData.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.user.presenter.activity.impl.ModifyPassPresenter;

/**
 * 修改密码
 */
public class ModifyPassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 原密码
     */
    private EditText mOldPass;

    /**
     * 新密码
     */
    private EditText mNewPass;

    /**
     * 确认新密码
     */
    private EditText mRenewPass;

    private ModifyPassPresenter mModifyPassPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass);
    }

    @Override
    public void initViews() {
        mOldPass = findViewById(R.id.old_pass);
        mNewPass = findViewById(R.id.new_pass);
        mRenewPass = findViewById(R.id.renew_pass);
        // Only the confirm button is wired to this listener, so the default branch in onClick does
        // nothing.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter goes both into the inherited mPresenter field and into the typed field, so
        // onClick can call modifyPass without a cast.
        mPresenter = mModifyPassPresenter = new ModifyPassPresenter();
        mModifyPassPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Trimming drops leading and trailing spaces, so "  abc " is sent as "abc". Empty
                // fields are passed on as empty strings, and nothing is checked here.
                mModifyPassPresenter.modifyPass(
                        mOldPass.getText().toString().trim(),
                        mNewPass.getText().toString().trim(),
                        mRenewPass.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
