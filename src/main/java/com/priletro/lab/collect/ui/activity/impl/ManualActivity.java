package com.priletro.lab.collect.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;

/**
 * Shows the device manual; the title and the text are in the layout.
 */
public class ManualActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
