/*
 * The layout is set in onCreate. initViews finds the two text views and initData fills them, so
 * initViews must run first or the fields are still null. The name shown is the application label.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.AppUtils;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    private TextView mAppName;
    private TextView mVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initViews() {
        mAppName = findViewById(R.id.app_name);
        mVersion = findViewById(R.id.version);
    }

    @Override
    public void initData() {
        mAppName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // If the package lookup fails this stays empty, and the line shows only the prefix and the
        // code.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A worked line: versionName "1.2.0" with code 12 gives the prefix followed by "1.2.0
        // (12)".
        mVersion.setText(getString(R.string.version_desc) + versionName
                + " (" + AppUtils.getAppVersionCode() + ")");
    }
}
