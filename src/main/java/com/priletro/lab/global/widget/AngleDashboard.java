/*
 * Custom view that draws an angle dial. onSizeChanged places the centre and radius. onDraw draws
 * the ring, 36 ticks, a pointer at mRealTimeValue degrees and the value as text. setRealTimeValue
 * stores a new angle and asks for a redraw. Angles run clockwise from the top, so x adds the sine
 * and y subtracts the cosine.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.priletro.lab.R;
import com.priletro.lab.global.util.SizeUtils;

/**
 * @Description: 角度表盘
 * @Note: 0 度在正上方，顺时针增大，指针指向当前角度
 */
public class AngleDashboard extends View {

    // 表盘中心，触摸时用来计算角度
    public float mCenterX;
    public float mCenterY;

    /**
     * Ring radius: half the shorter side minus 10 dp, set in onSizeChanged.
     */
    private float mRadius;
    /**
     * Pointer angle in degrees, drawn as given; values outside 0 to 359 still draw correctly,
     * since sine and cosine wrap.
     */
    private int mRealTimeValue;
    private Paint mDialPaint;
    private Paint mPointerPaint;
    private Paint mTextPaint;

    public AngleDashboard(Context context) {
        this(context, null);
    }

    public AngleDashboard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDialPaint.setStyle(Paint.Style.STROKE);
        mDialPaint.setStrokeWidth(SizeUtils.dp2px(2));
        mDialPaint.setColor(Color.GRAY);

        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setStrokeWidth(SizeUtils.dp2px(3));
        mPointerPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointerPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(SizeUtils.dp2px(24));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        // e.g. a 300 x 200 px view at density 2 gives 100 - 20 = 80 px.
        mRadius = Math.min(w, h) / 2f - SizeUtils.dp2px(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mDialPaint);

        // 刻度：每10度一短刻度，每30度一长刻度
        for (int angle = 0; angle < 360; angle += 10) {
            // Every third tick (0, 30, 60 and so on) is an eighth of the radius long; the others
            // are a sixteenth.
            float length = angle % 30 == 0 ? mRadius / 8 : mRadius / 16;
            double rad = Math.toRadians(angle);
            float sin = (float) Math.sin(rad);
            float cos = (float) Math.cos(rad);
            // Each tick runs inward from the ring; at 90 degrees sin is 1 and cos is 0, so the
            // tick lies flat to the right of the centre.
            canvas.drawLine(mCenterX + mRadius * sin, mCenterY - mRadius * cos,
                    mCenterX + (mRadius - length) * sin, mCenterY - (mRadius - length) * cos, mDialPaint);
        }

        // 指针
        double rad = Math.toRadians(mRealTimeValue);
        // The pointer reaches three quarters of the radius, which keeps it inside the ticks, since
        // they take at most an eighth.
        float pointer = mRadius * 0.75f;
        canvas.drawLine(mCenterX, mCenterY, mCenterX + pointer * (float) Math.sin(rad),
                mCenterY - pointer * (float) Math.cos(rad), mPointerPaint);
        canvas.drawCircle(mCenterX, mCenterY, SizeUtils.dp2px(5), mPointerPaint);

        // The text baseline is half a radius below the centre, under the pointer hub.
        canvas.drawText(mRealTimeValue + "°", mCenterX, mCenterY + mRadius / 2, mTextPaint);
    }

    public void setRealTimeValue(int realTimeValue) {
        mRealTimeValue = realTimeValue;
        invalidate();
    }

    public int getRealTimeValue() {
        return mRealTimeValue;
    }
}
