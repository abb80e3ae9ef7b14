/*
 * Lets the user set or cancel a power-on and power-off time for the devices passed in as the
 * "selectedDevices" extra. initData joins their ids into one comma string, attaches a
 * TimingPresenter and asks it to load time zones, while initTimeZoneSelect builds the zone
 * dropdown from a list it is given. The switch decides whether commit cancels timing or sets it,
 * the time pickers fill the open and close strings, and onItemClick stores the chosen zone. Commit
 * hands the ids, times and zone to the presenter, and setSuccess closes the screen.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.TimeZone;
import com.priletro.lab.cloud.presenter.activity.impl.TimingPresenter;
import com.priletro.lab.cloud.ui.activity.inter.ITimingView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.SelectListView;
import com.priletro.lab.global.widget.SpinnerPopWindow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ITimingView, SpinnerPopWindow.OnClickCallBack {

    private static final int OPEN_TIMING = 0x10;
    private static final int CLOSE_TIMING = 0x11;

    /**
     * Mirrors the switch: true means commit sends times, false means commit cancels timing. It
     * starts true and changes only in onCheckedChanged.
     */
    private boolean isTiming = true;
    private TextView mOpenTime;
    private TextView mCloseTime;
    private Button mBtnCommit;
    private View mCloseLayout;
    private View mOpenLayout;
    /**
     * Captured once in initData, so every picker opens at the hour and minute of that moment, not
     * at the time the dialog is shown.
     */
    private Calendar mCalendar;
    private TimingPresenter mTimingPresenter;
    private SelectListView mSelectDeviceView;
    private List<Device> mSelectedList;
    private SpinnerPopWindow mSpinnerPopWindow;
    /**
     * Comma-separated device ids, built once in initData and sent unchanged by both the cancel and
     * the set path.
     */
    private StringBuffer mDeviceIds = new StringBuffer();
    private List<TimeZone.Zone> mZoneList;
    private String mTimeZone;    //当前选中的时区
    /**
     * Picked times in HH:mm:ss form, null until the matching picker is confirmed; the equality
     * check in commitTiming relies on both using this one format.
     */
    private String mOpenTimeStr;
    private String mCloseTimeStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);
    }

    @Override
    public void initViews() {
        mOpenTime = findViewById(R.id.open_time);
        mCloseTime = findViewById(R.id.close_time);
        mCloseLayout = findViewById(R.id.close_layout);
        mOpenLayout = findViewById(R.id.open_layout);
        mSelectDeviceView = findViewById(R.id.selectListView);
        mBtnCommit = findViewById(R.id.btn_commit);
        ((Switch)findViewById(R.id.timing_switch)).setOnCheckedChangeListener(this);
        mOpenLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        findViewById(R.id.time_zone).setOnClickListener(this);
    }

    @Override
    public void initData(){
        mCalendar = Calendar.getInstance();
        mSelectedList = new ArrayList<>();
        // The same presenter is kept both in the base class field and in the typed field used by
        // this class.
        mPresenter = mTimingPresenter = new TimingPresenter();
        mTimingPresenter.attachView(this);
        mTimingPresenter.initTimeZone();

        ArrayList<Device> selectedDevices = getIntent().getParcelableArrayListExtra("selectedDevices");

        if (selectedDevices != null){
            mSelectedList.addAll(selectedDevices);
        }
        mSelectDeviceView.setData(mSelectedList);

        // Clearing first keeps ids from piling up if initData runs again. Example: devices with
        // ids 3, 7 and 12 give "3,7,12"; no devices give an empty string.
        mDeviceIds.setLength(0);
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (i > 0)
                mDeviceIds.append(",");
            mDeviceIds.append(""+mSelectedList.get(i).getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_layout:
                setTiming(OPEN_TIMING);
                break;
            case R.id.close_layout:
                setTiming(CLOSE_TIMING);
                break;
            case R.id.btn_commit:
                commitTiming();
                break;
            case R.id.time_zone:
                mSpinnerPopWindow.showAsDropDown(v, 0, 0);
                break;
        }
    }

    private void setTiming(final int type){
        // The final true argument makes the picker 24-hour, so hourOfDay runs from 0 to 23; type
        // decides which of the two fields receives the result.
        TimePickerDialog dialog = new TimePickerDialog(TimingActivity.this,
                AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads each part to two digits: hour 7 and minute 5 become "07" and "05", shown as
                // 07:05 and stored as 07:05:00.
                String hourTime;
                String minuteTime;
                if (hourOfDay > 9){
                    hourTime = String.valueOf(hourOfDay);
                }else {
                    hourTime = "0"+hourOfDay;
                }
                if (minute > 9){
                    minuteTime = String.valueOf(minute);
                }else {
                    minuteTime = "0"+minute;
                }

                if (type == OPEN_TIMING){
                    mOpenTime.setText(hourTime+":"+minuteTime);
                    mOpenTimeStr = hourTime+":"+minuteTime+":00";
                }else {
                    mCloseTime.setText(hourTime+":"+minuteTime);
                    mCloseTimeStr = hourTime+":"+minuteTime+":00";
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off hides both time rows but keeps any picked times, so turning it
        // back on reuses them.
        if (isChecked){
            mOpenLayout.setVisibility(View.VISIBLE);
            mCloseLayout.setVisibility(View.VISIBLE);
            isTiming = true;
        }else {
            mOpenLayout.setVisibility(View.GONE);
            mCloseLayout.setVisibility(View.GONE);
            isTiming = false;
        }
    }

    @Override
    public void setSuccess() {
        ToastUtils.showShort(R.string.tip_timing_set_success);
        finish();
    }

    /**
     *设置定时任务
     */
    private void commitTiming(){
        // Cancelling needs only the device ids; picked times and zone are ignored.
        if (!isTiming){
            //如果是取消定时，则不需要判断时间
            mTimingPresenter.cancelTiming(mDeviceIds.toString());
        }else {
            // Open time is checked before close time, so with neither picked only the boot-time
            // tip shows.
            if (TextUtils.isEmpty(mOpenTimeStr)){
                ToastUtils.showShort(R.string.tip_boot_time_not_empty);
                return;
            }else if (TextUtils.isEmpty(mCloseTimeStr)){
                ToastUtils.showShort(R.string.tip_shutdown_time_not_empty);
                return;
            }
            //关机时间不能选择和开机时间一样
            if (isTiming && TextUtils.equals(mOpenTimeStr, mCloseTimeStr)){
                ToastUtils.showShort(R.string.tip_boot_shutdown_not_equals);
                return;
            }
            // mTimeZone is still null here if no zone was chosen from the dropdown.
            mTimingPresenter.setTiming(mDeviceIds.toString(), mOpenTimeStr, mCloseTimeStr, mTimeZone);
        }
    }

    @SuppressWarnings("unchecked")
    public void initTimeZoneSelect(List<TimeZone.Zone> timeZones){

        // A null list leaves the previous zone list and dropdown as they were.
        if (timeZones != null){
            mZoneList = timeZones;
            mSpinnerPopWindow = new SpinnerPopWindow<>(this, mZoneList);
            mSpinnerPopWindow.setOnClickCallBack(this);
        }
    }

    /**
     * Reads a text asset line by line and joins the lines with no separator, so line breaks are
     * dropped; on a read error it returns whatever was read before the error.
     */
    private String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mZoneList, the list the dropdown was built from; only the zone's
        // time value is kept for commit, while the toast shows both area and time.
        mTimeZone = mZoneList.get(position).getTime();
        ToastUtils.showShort(mZoneList.get(position).getArea() +" "+mZoneList.get(position).getTime());
    }
}
