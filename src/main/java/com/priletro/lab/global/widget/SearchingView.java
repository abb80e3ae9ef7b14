/*
 * Draws expanding, fading circles from the view's centre to show a search in progress. Each circle
 * is the entry at one index in both spreadRadius and alphas. Each onDraw draws every circle and,
 * while started, grows and fades them. It adds a circle when the newest one passes maxRadius and
 * trims the oldest at eight. It always schedules another redraw after delayMilliseconds, even
 * while stopped.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.priletro.lab.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索条件中的扩散view
 * @Note: 调用start后开始扩散
 */
public class SearchingView extends View {

    private float centerX, centerY;
    private Paint spreadPaint;

    private List<Integer> alphas; // 各扩散圆的透明度
    private List<Integer> spreadRadius; // 扩散半径
    /**
     * Serves as both the radius growth and the alpha loss per frame.
     */
    private int distance = 7; // 扩散速度
    private int maxRadius = 30; // 最大扩散半径
    private int delayMilliseconds = 120; //刷新界面的频率
    private boolean isStarting = false;

    public SearchingView(Context context) {
        this(context, null);
    }

    public SearchingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spreadRadius = new ArrayList<>();
        alphas = new ArrayList<>();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchingView, defStyleAttr, 0);
        maxRadius = typedArray.getInt(R.styleable.SearchingView_maxRadius, maxRadius);
        int spreadcolor = typedArray.getColor(R.styleable.SearchingView_spreadColor, ContextCompat.getColor(context,R.color.colorAccent));
        distance = typedArray.getInt(R.styleable.SearchingView_distance, distance);
        typedArray.recycle();
        alphas.add(255);
        // Seeding one circle keeps both lists non-empty, which onDraw relies on when it reads the
        // last radius.
        spreadRadius.add(0);
        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadcolor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float assignment, so a width of 101 gives a centre
        // of 50.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < spreadRadius.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha / 2);
            int radius = spreadRadius.get(i);
            //画扩散圆
            canvas.drawCircle(centerX, centerY, radius, spreadPaint);
            // With distance 7, each frame moves a circle from alpha 255 to 248 and from radius 0
            // to 7. Alpha bottoms out at 1 rather than 0, and growth stops once the radius reaches
            // 300.
            if (alpha > 0 & isStarting && radius < 300) {
                //不断缩小画笔的透明度
                alpha = alpha - distance >0? alpha - distance : 1;
                alphas.set(i, alpha);
                //扩散的半径逐渐增大
                spreadRadius.set(i, radius + distance);
            }
        }
        //当扩散的圆的半径达到最大半径时添加一个新的扩散圆
        if (spreadRadius.get(spreadRadius.size() - 1) > maxRadius & isStarting) {
            // With distance 7 and maxRadius 30, the newest circle reaches 35 after five frames, so
            // a new ring starts about every five frames.
            spreadRadius.add(0);
            alphas.add(255);
        }

        // While started, reaching eight circles removes the oldest one, one removal per frame.
        if (isStarting & spreadRadius.size() >= 8) {
            alphas.remove(0);
            spreadRadius.remove(0);
        }
        // 延时刷新
        this.postInvalidateDelayed(delayMilliseconds);
    }

    public void start(){
        isStarting = true;
        alphas.add(255);
        spreadRadius.add(0);
    }


    public void stop(){
        isStarting = false;
        for (int i = 0; i < spreadRadius.size(); i++) {
            spreadRadius.set(i, 0);
            // The circles stay in the lists but become zero-size and transparent, so nothing
            // visible is drawn until start adds a fresh circle.
            alphas.set(i, 0);
        }
    }

    public boolean isStarting() {
        return isStarting;
    }

}
