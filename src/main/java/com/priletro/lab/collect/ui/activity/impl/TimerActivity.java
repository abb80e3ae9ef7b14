/*
 * Edits the device's scheduled on/off times and sends the schedule state through SocketHelper. All
 * state lives in FFmpegUtils statics: is_time_on (0x01 means enabled), startTime and endTime.
 * onResume copies them into the switch, the time layout and the two labels. Picking a time only
 * updates a label and its static; the OK button sends timeSet with the current flag when
 * isSocketFinish allows it.
 */
package com.priletro.lab.collect.ui.activity.impl;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.priletro.lab.R;
import com.priletro.lab.collect.util.FFmpegUtils;
import com.priletro.lab.collect.util.socket.SocketHelper;
import com.priletro.lab.global.base.activity.BaseActivity;

import java.util.Calendar;

public class TimerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes passed to setTiming to choose which label and static receive the picked time; any
     * value other than OPEN_TIMING is treated as the shutdown time.
     */
    private static final int OPEN_TIMING = 0x10 ;
    private static final int CLOSE_TIMING = 0x11 ;
    private Switch mTimerSwitch ;
    private TextView mBootTime ;
    private TextView mShutdownTime ;
    private View mTimeLayout ;
    /**
     * Captured once in initData, so the picker opens at the time the screen was initialized, not
     * the time of the tap.
     */
    private Calendar mCalendar ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
    }

    @Override
    public void initViews() {
        mTimerSwitch = findViewById(R.id.timer_switch);
        mBootTime = findViewById(R.id.boot_time);
        mShutdownTime = findViewById(R.id.shutdown_time);
        mTimeLayout = findViewById(R.id.time_layout);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        mBootTime.setOnClickListener(this);
        mShutdownTime.setOnClickListener(this);
        mTimerSwitch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mCalendar = Calendar.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTimerSwitch.setChecked(FFmpegUtils.is_time_on == 0x01);
        // Any value other than 0x01 is shown as off, with the layout hidden but still taking up
        // its space.
        if (FFmpegUtils.is_time_on == 0x01){
            mTimeLayout.setVisibility(View.VISIBLE);
        }else {
            mTimeLayout.setVisibility(View.INVISIBLE);
        }
        mBootTime.setText(FFmpegUtils.startTime);
        mShutdownTime.setText(FFmpegUtils.endTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timer_switch :
                toggleSwitch((Switch) v) ;
                break ;
            case R.id.btn_ok :
                commitTimer() ;
                break ;
            case R.id.boot_time:
                setTiming(OPEN_TIMING);
                break;
            case R.id.shutdown_time:
                setTiming(CLOSE_TIMING);
                break;
        }
    }

    private void setTiming(final int type) {
        // Opens a 24-hour picker; nothing is sent to the device from here.
        new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour ;
                // Pads each part to two digits: 7:05 becomes "07:05:00" and 14:30 becomes
                // "14:30:00"; seconds are always 00.
                if (hourOfDay > 9){
                    hour = String.valueOf(hourOfDay) ;
                }else {
                    hour = "0" + hourOfDay ;
                }
                String minu ;
                if (minute > 9){
                    minu = String.valueOf(minute) ;
                }else {
                    minu = "0" + minute ;
                }
                if (type == OPEN_TIMING){
                    mBootTime.setText(hour + ":" + minu + ":00");
                    FFmpegUtils.startTime = hour + ":" + minu + ":00" ;
                }else{
                    mShutdownTime.setText(hour + ":" + minu + ":00");
                    FFmpegUtils.endTime = hour + ":" + minu + ":00" ;
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * A Switch toggles itself before its click listener runs, so isChecked is already the new
     * state.
     */
    private void toggleSwitch(Switch ss) {
        boolean isChecked = ss.isChecked();
        // Turning on only shows the layout and sets the flag; sending waits for OK. Turning off
        // sets is_time_on to 0x00 and sends timeSet at once without checking the pending flag.
        if (isChecked){
            mTimeLayout.setVisibility(View.VISIBLE) ;
            FFmpegUtils.is_time_on = 0x01;
        }else {
            mTimeLayout.setVisibility(View.INVISIBLE) ;
            FFmpegUtils.is_time_on = 0x00;
            FFmpegUtils.isSocketFinish = false ;
            SocketHelper.getInstance().timeSet(FFmpegUtils.is_time_on);
        }
    }

    private void commitTimer() {
        // Only the flag is passed, while the chosen times are held in FFmpegUtils.startTime and
        // endTime. Clearing isSocketFinish first means repeated taps send nothing until it is set
        // true again elsewhere.
        if (FFmpegUtils.isSocketFinish){
            FFmpegUtils.isSocketFinish = false ;
            SocketHelper.getInstance().timeSet(FFmpegUtils.is_time_on);
        }
    }
}
