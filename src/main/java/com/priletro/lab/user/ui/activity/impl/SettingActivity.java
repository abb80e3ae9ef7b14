/*
 * The settings screen registers itself as the click listener of three views. onClick dispatches on
 * the clicked view's id, opening the password or phone screen, or clearing the user data and going
 * to login.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.activity.BaseActivity;

/**
 * 设置: opens password change and phone binding, and logs out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initViews() {
        // The activity is the listener for all three views, so every click ends up in onClick
        // below.
        findViewById(R.id.modify_pass).setOnClickListener(this);
        findViewById(R.id.bind_phone).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Any other id falls through to default and is ignored.
        switch (v.getId()) {
            case R.id.modify_pass:
                // A plain intent stacks the new screen above this one, so Back returns here.
                startActivity(new Intent(this, ModifyPassActivity.class));
                break;
            case R.id.bind_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.btn_logout:
                // The stored token goes first, then login opens on a cleared task.
                mApplication.deleteUserInfo();
                // goLogin is static and needs no activity reference.
                DseeApplication.goLogin();
                break;
            default:
                break;
        }
    }
}
