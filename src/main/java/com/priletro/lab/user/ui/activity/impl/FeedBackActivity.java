/*
 * Shows the feedback layout and does nothing else. Both init methods are empty, so nothing is
 * looked up, read or sent.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;

/**
 * 意见反馈: a title and a note; there is no feedback endpoint.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
    }

    /**
     * Empty, because no listener is attached from code.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
