// Stand-in for SmartRefreshLayout 1.x (not served): called when the layout is pulled down.
package com.scwang.smartrefresh.layout.listener;

import android.support.v4.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Extends SwipeRefreshLayout's listener only so that a class implementing both (TaskFragment)
 * still picks SmartRefreshLayout's setOnRefreshListener without ambiguity. SmartRefreshLayout
 * calls onRefresh(RefreshLayout); the no-argument onRefresh is never called by it.
 */
public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh() {
    }
}
