/*
 * A carousel: a ViewPager fills the frame, with a row of dot indicators over it at bottom center.
 * setAdapter installs the pages, builds one dot per page, lights the first and starts auto play;
 * the page listener keeps the lit dot in step however the page changes. Auto play is a runnable
 * that reposts itself and turns one page every DELAY_MILLIS, wrapping from the last page to the
 * first. It runs only while the view is attached and the adapter has more than one page.
 */
package com.priletro.lab.global.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 轮播图
 * @Note: ViewPager 加底部圆点指示器，每3秒自动切到下一页
 */
public class BannerLayout extends FrameLayout {

    private static final int DELAY_MILLIS = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicator;

    /**
     * Reposts itself after each turn, so a single post keeps the cycle going until removeCallbacks
     * stops it.
     */
    private Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter().getCount();
            // The modulo wraps around. With 4 pages, index 3 goes to (3 + 1) % 4 = 0.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            postDelayed(this, DELAY_MILLIS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new LinearLayout(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = SizeUtils.dp2px(8);
        addView(mIndicator, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mIndicator.removeAllViews();
        // Dot diameter. A margin of half of it on each side leaves one full diameter between
        // neighbours; for a size of 12 px that is 6 px per side and 12 px between dots.
        int size = SizeUtils.dp2px(6);
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(size, size);
            dotParams.leftMargin = dotParams.rightMargin = size / 2;
            mIndicator.addView(dot, dotParams);
        }
        // The page listener does not fire for the starting page, so the first dot is lit here.
        selectIndicator(0);
        startAutoPlay();
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot gets its own new oval drawable on every call: white when selected, the
            // fixed other colour otherwise.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    private void startAutoPlay() {
        // Any pending post is removed first, so setAdapter followed by attach never queues two
        // runnables, which would double the speed.
        removeCallbacks(mAutoPlay);
        PagerAdapter adapter = mViewPager.getAdapter();
        // With zero or one page there is nothing to cycle. This check also keeps the runnable's
        // modulo from running with a count of zero.
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(mAutoPlay, DELAY_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the cycle while detached; onAttachedToWindow restarts it when the view is attached
        // again.
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }
}
