/*
 * Wraps the content children declared in XML and adds two state views once inflation finishes: a
 * text for empty data and an error panel with a retry button. showContent, showEmpty and showError
 * all go through show, so only one state is visible at a time, either all original children or the
 * chosen state view alone. Both state views are created in onFinishInflate, so setRetryListener
 * needs inflation to have finished first.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletro.lab.R;

/**
 * @Description: 内容/空数据/加载失败 切换布局
 * @Note: 默认显示布局里的内容，失败页的重试按钮 id 为 btn_retry
 */
public class LoadingLayout extends FrameLayout {

    /**
     * show tells the state views apart from content by identity, so these must stay the same
     * instances that were added.
     */
    private View mEmptyView;
    private View mErrorView;
    private Button mRetryButton;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView emptyText = new TextView(getContext());
        emptyText.setText(R.string.tip_load_date_empty);
        emptyText.setTextColor(Color.GRAY);
        emptyText.setGravity(Gravity.CENTER);
        mEmptyView = emptyText;

        LinearLayout errorLayout = new LinearLayout(getContext());
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        TextView errorText = new TextView(getContext());
        errorText.setText(R.string.tip_request_failed);
        errorText.setTextColor(Color.GRAY);
        errorLayout.addView(errorText);
        mRetryButton = new Button(getContext());
        // The retry button gets the id btn_retry, so it can also be found by id inside this
        // layout.
        mRetryButton.setId(R.id.btn_retry);
        mRetryButton.setText(R.string.retry);
        errorLayout.addView(mRetryButton);
        mErrorView = errorLayout;

        // Both state views are added after the XML children, so they sit later in drawing order
        // and fill the whole frame.
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts in the content state, which hides the two state views that were just added.
        showContent();
    }

    public void setRetryListener(OnClickListener listener) {
        // mRetryButton is only set in onFinishInflate, so calling this earlier fails.
        mRetryButton.setOnClickListener(listener);
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    /**
     * Shows only the given state view, or every content child when it is null.
     */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isContent = child != mEmptyView && child != mErrorView;
            // For example, with stateView equal to mErrorView, only that panel stays VISIBLE and
            // every other child, content included, becomes GONE.
            boolean visible = stateView == null ? isContent : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
