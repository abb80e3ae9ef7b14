/*
 * A dialog at the bottom of the screen with five NumberPickers, for year, month, day, hour and
 * minute, bounded by start and end times parsed from yyyy-MM-dd HH:mm. show parses the initial
 * time into mSelected. Every wheel change goes through select, which edits that Calendar and then
 * calls clampAndRefresh, which clamps it into start..end and rewrites each picker's range and
 * value. Confirm formats mSelected in the date-only or date-time pattern and hands the string to
 * the handler; cancel only dismisses. mSelected is the single state shared by the wheels, the
 * clamp and the result.
 */
package com.priletro.lab.global.widget.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.priletro.lab.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @Description: 日期时间选择对话框
 * @Note: 时间格式 yyyy-MM-dd HH:mm，只能选择 startDate 到 endDate 之间的时间
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    // 年、月、日、时、分，各对应一个 NumberPicker
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private ResultHandler mHandler;
    private Dialog mDialog;
    /**
     * Index i of mPickers edits FIELDS[i]; setOnlyData relies on indexes 3 and 4 being hour and
     * minute.
     */
    private NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mSelected = Calendar.getInstance();
    private boolean mOnlyDate;
    /**
     * Only read in clampAndRefresh, so a change here takes effect at the next show or wheel
     * change.
     */
    private boolean mIsLoop = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mHandler = handler;
        // parse falls back to the current time when a string fails to parse, so a bad bound
        // becomes "now".
        mStart = parse(startDate);
        mEnd = parse(endDate);

        LinearLayout pickerLayout = new LinearLayout(context);
        for (int i = 0; i < FIELDS.length; i++) {
            final int field = FIELDS[i];
            NumberPicker picker = new NumberPicker(context);
            // Blocking focus for descendants stops the picker's inner text field from taking
            // focus, so values change by scrolling the wheel.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // field is captured per picker, so each listener knows which Calendar field it
                    // edits.
                    select(field, newVal);
                }
            });
            mPickers[i] = picker;
            pickerLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout buttonLayout = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is assigned at the end of the constructor, before any click can reach
                // this.
                mDialog.dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                String format = mOnlyDate ? FORMAT_DATE : FORMAT_TIME;
                // The fixed locale keeps the output pattern independent of the device locale.
                mHandler.handle(new SimpleDateFormat(format, Locale.CHINA).format(mSelected.getTime()));
            }
        });
        buttonLayout.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonLayout.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(pickerLayout);
        root.addView(buttonLayout);

        mDialog = new Dialog(context, R.style.customDialog);
        mDialog.setContentView(root);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * true 时只选日期（隐藏时、分），结果为 yyyy-MM-dd
     */
    public void setOnlyData(boolean onlyDate) {
        mOnlyDate = onlyDate;
        // This only hides the wheels. The hour and minute in mSelected still count when clamping
        // against start and end.
        mPickers[3].setVisibility(onlyDate ? View.GONE : View.VISIBLE);
        mPickers[4].setVisibility(onlyDate ? View.GONE : View.VISIBLE);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    public void setStartDate(String startDate) {
        // No refresh happens here; the new start applies from the next show or wheel change.
        mStart = parse(startDate);
    }

    /**
     * 显示对话框，time 为初始选中的时间
     */
    public void show(String time) {
        // A string that fails to parse leaves the current time, which the next call then clamps.
        mSelected = parse(time);
        clampAndRefresh();
        mDialog.show();
    }

    private void select(int field, int value) {
        // The day is kept within the length of the newly picked month.
        int day = mSelected.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 before the field changes so that Calendar cannot roll over. On 31
        // Jan, picking February would otherwise give 31 Feb, which a lenient Calendar turns into
        // March. The saved day is then restored, capped at the new month's last day, so 31 becomes
        // 28 or 29.
        mSelected.set(Calendar.DAY_OF_MONTH, 1);
        // The month wheel shows 1 to 12 while Calendar uses 0 to 11, hence the minus one.
        mSelected.set(field, field == Calendar.MONTH ? value - 1 : value);
        // When the day itself was picked, the new value stays as it is; its wheel's range already
        // fits the month.
        if (field != Calendar.DAY_OF_MONTH) {
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clampAndRefresh();
    }

    /**
     * Keeps the selection within start..end and updates every picker's range and value.
     */
    private void clampAndRefresh() {
        // before and after compare the full instant. Clamping copies the bound's time exactly,
        // which fixes every field to that bound.
        if (mSelected.before(mStart)) {
            mSelected.setTime(mStart.getTime());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTime(mEnd.getTime());
        }
        // A field is bounded by start (end) only while all larger fields equal those of start (end).
        boolean atStart = true;
        boolean atEnd = true;
        // Example: start 2020-03-15 10:00, end 2021-06-01 00:00, selected 2020-03-20 08:30. Year
        // ranges 2020..2021; it equals start's year, so atStart stays true and atEnd becomes
        // false. Month ranges 3..12 and equals start's month. Day ranges 15..31, but 20 differs
        // from 15, so hour and minute get their full ranges 0..23 and 0..59.
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            // Outside the prefix shared with a bound, the field's own range in the selected month
            // applies, for example days 1..28 in February 2021.
            int min = atStart ? mStart.get(field) : mSelected.getActualMinimum(field);
            int max = atEnd ? mEnd.get(field) : mSelected.getActualMaximum(field);
            NumberPicker picker = mPickers[i];
            picker.setMinValue(min + offset);
            picker.setMaxValue(max + offset);
            // The value is set after the range, and the clamp above guarantees it lies within that
            // range.
            picker.setValue(mSelected.get(field) + offset);
            picker.setWrapSelectorWheel(mIsLoop);
            // Updated after the picker is set, so each flag covers only the larger fields when the
            // next field's range is chosen.
            atStart = atStart && mSelected.get(field) == mStart.get(field);
            atEnd = atEnd && mSelected.get(field) == mEnd.get(field);
        }
    }

    /**
     * Returns the current time if parsing fails and prints the stack trace.
     */
    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Text after the minutes (e.g. seconds) is ignored.
            calendar.setTime(new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
