/*
 * Draws a horizontal bar with fully rounded ends: a background pill across the whole view, then a
 * filled pill whose width is the current count's share of the maximum. Each setter stores its
 * value and invalidates, so the next onDraw uses it and the two setters can be called in any
 * order.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.priletro.lab.R;

/**
 * @Description: 水平进度条
 * @Note: 按 currentCount / maxCount 画出已用部分
 */
public class ProgressView extends View {

    private float mMaxCount;
    private float mCurrentCount;
    private Paint mBackPaint;
    private Paint mProgressPaint;
    /**
     * Reused across draws, so it is reset to the full view at the start of onDraw, because the
     * fill step shrinks its right edge.
     */
    private RectF mRect = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setColor(ContextCompat.getColor(context, R.color.gray2));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    public void setMaxCount(float maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        mCurrentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height turns both ends into semicircles.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBackPaint);
        // No fill is drawn when max is zero or below, which also avoids dividing by zero, or when
        // current is not positive.
        if (mMaxCount > 0 && mCurrentCount > 0) {
            // Capped at 1 so the fill never overruns. For example, 30 of 120 gives 0.25, so on a
            // 400 px wide view the fill ends at 100 px.
            float rate = Math.min(mCurrentCount / mMaxCount, 1f);
            mRect.right = getWidth() * rate;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
