/*
 * Lets the user set a device angle from 0 to 359, either by touching a dashboard dial or by
 * pressing plus and minus buttons, and sends each new value through SocketHelper. Every change
 * follows the same steps: check FFmpegUtils.isSocketFinish, store the value in
 * FFmpegUtils.angleSize, draw it on the dashboard, clear the flag, then call angleChange. Input
 * arriving while the flag is false is ignored. onResume redraws the dial from the shared
 * angleSize.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.priletro.lab.R;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.widget.AngleDashboard;

public class AngleActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    private AngleDashboard mAngleDashBoard;
    private Button mPlus;
    private Button mLess;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_angle);
    }

    @Override
    public void initViews() {
        mPlus = findViewById(R.id.addAngle);
        mLess = findViewById(R.id.reduceAngle);
        mAngleDashBoard = findViewById(R.id.angleDashboard);
        mAngleDashBoard.setOnTouchListener(this);
        mPlus.setOnClickListener(this);
        mLess.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mAngleDashBoard.setRealTimeValue(FFmpegUtils.angleSize);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (FFmpegUtils.isSocketFinish) {
            int x1 = (int) event.getX();
            int y1 = (int) event.getY();

            // The dashboard's center is the origin, and startPoint lies straight above it at y =
            // 0, so the angle is measured from the top of the dial.
            int centerX = (int)mAngleDashBoard.mCenterX;
            int centerY = (int)mAngleDashBoard.mCenterY;

            Point originPoint = new Point(centerX, centerY);
            Point startPoint = new Point(centerX, 0);
            Point endPoint = new Point(x1, y1);

            int tempAngle = (int) (Math.floor(FFmpegUtils.angle(originPoint, startPoint, endPoint)));
            // Touches left of the center are mirrored to 360 minus the result; for example, 90
            // becomes 270.
            if (endPoint.x < centerX) {
                tempAngle = 360 - tempAngle;
            }

            // Maps 360 to 0 so the stored value stays within the 0–359 range that the buttons use.
            if (tempAngle >= 360) {
                tempAngle = 0;
            }

            FFmpegUtils.angleSize = tempAngle;
            mAngleDashBoard.setRealTimeValue(tempAngle);

            // The flag is cleared before sending, so further touches and clicks are dropped until
            // something sets it true again.
            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().angleChange(tempAngle);
        }
        // Returning false leaves the event unconsumed, so the dashboard's own touch handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addAngle:
                addAngle();
                break;
            case R.id.reduceAngle:
                reduceAngle();
                break;
            default:
                break;
        }
    }

    private void addAngle() {
        if (FFmpegUtils.isSocketFinish) {
            int tempAngle = mAngleDashBoard.getRealTimeValue();
            // Wraps at the top: 359 becomes 0, and any other value goes up by one, e.g. 45 becomes
            // 46.
            if (tempAngle >= 359) {
                tempAngle = 0;
            } else {
                ++tempAngle;
            }
            FFmpegUtils.angleSize = tempAngle;
            mAngleDashBoard.setRealTimeValue(tempAngle);

            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().angleChange(tempAngle);
        }
    }

    private void reduceAngle() {
        if (FFmpegUtils.isSocketFinish) {
            int tempAngle = mAngleDashBoard.getRealTimeValue();
            // Wraps at the bottom: 0 becomes 359, and any other value goes down by one.
            if (tempAngle <= 0) {
                tempAngle = 359;
            } else {
                --tempAngle;
            }
            FFmpegUtils.angleSize = tempAngle;
            mAngleDashBoard.setRealTimeValue(tempAngle);

            FFmpegUtils.isSocketFinish = false;
            SocketHelper.getInstance().angleChange(tempAngle);
        }
    }
}
