/*
 * Callback carrying an ObservableScrollView's new and previous scroll offsets.
 */
package com.priletro.lab.global.widget;

/**
 * @Description: 滚动监听回调
 * @Note:
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

}
