/*
 * Shows a read-only detail view of one task that arrives as a parcelable "task" extra. initViews
 * caches the widgets, and initData reads the extra and fills them, so initViews must have run
 * before initData. Each field is written only when the task has a usable value; otherwise the
 * widget keeps whatever the layout gives it. Two switches then turn the task type into a label
 * plus type-specific sections, and turn the numeric status into a label and a text color.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Task;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.widget.SelectListView;

public class TaskDetailActivity extends BaseActivity{
    private TextView mTaskName;
    private TextView mTaskType;
    private TextView mTaskStatus;
    private TextView mBootTime;
    private TextView mShutdownTime;
    private SelectListView mSelectDevice;
    private View mCompleteLayout;
    private SelectListView mSelectMaterial;
    private TextView mCreateDate;
    private TextView mCompleteDate;
    private Task mTask;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
    }

    @Override
    public void initViews() {
        mTaskName = findViewById(R.id.task_name);
        mTaskType = findViewById(R.id.task_type);
        mTaskStatus = findViewById(R.id.task_status);
        mBootTime = findViewById(R.id.boot_time);
        mShutdownTime = findViewById(R.id.shutdown_time);
        mSelectDevice = findViewById(R.id.select_device);
        mCompleteLayout = findViewById(R.id.complete_layout);
        mSelectMaterial = findViewById(R.id.select_material);
        mCreateDate = findViewById(R.id.create_date);
        mCompleteDate = findViewById(R.id.complete_date);
    }

    @Override
    public void initData() {
        // A missing extra leaves mTask null, and showTaskInfo then changes nothing on screen.
        mTask = getIntent().getParcelableExtra("task");
        showTaskInfo();
    }

    private void showTaskInfo(){
        if (mTask != null){
            // Empty or null strings are skipped rather than written, so a blank name, begin or end
            // never clears the layout's own text.
            if (!TextUtils.isEmpty(mTask.getTaskName())){
                mTaskName.setText(mTask.getTaskName());
            }
            if (!TextUtils.isEmpty(mTask.getBegin())){
                mBootTime.setText(mTask.getBegin());
            }
            if (!TextUtils.isEmpty(mTask.getEnd())){
                mShutdownTime.setText(mTask.getEnd());
            }
            if (mTask.getMaterials() != null){
                mSelectMaterial.setData(mTask.getMaterials());
            }
            if (mTask.getDevices() != null){
                mSelectDevice.setData(mTask.getDevices());
            }
            // Times are epoch milliseconds; zero or a negative value counts as unset and leaves
            // the create date as the layout has it.
            if (mTask.getAddTime() > 0){
                mCreateDate.setText(TimeUtils.millis2DateString(mTask.getAddTime()));
            }
            // An unfinished task (complete time 0 or less) gets no completion row at all: the
            // whole completion layout is removed from view instead of showing an empty date.
            if (mTask.getCompleteTime() > 0){
                mCompleteDate.setText(TimeUtils.millis2DateString(mTask.getCompleteTime()));
            }else {
                mCompleteLayout.setVisibility(View.GONE);
            }

            // Only the download type shows the material list, and only the timing type shows the
            // boot and shutdown rows; other types set a label alone, and a type matching no case
            // leaves the type label untouched.
            switch (mTask.getTaskType()){
                case OtherConstant.TASK_DOWNLOAD_MATERIAL:
                    mTaskType.setText(R.string.download);
                    mSelectMaterial.setVisibility(View.VISIBLE);
                    break;
                case OtherConstant.TASK_DEVICE_START:
                    mTaskType.setText(R.string.player);
                    break;
                case OtherConstant.TASK_DEVICE_STOP:
                    mTaskType.setText(R.string.stop);
                    break;
                case OtherConstant.TASK_CHANGE_LIST:
                    mTaskType.setText(R.string.update_list);
                    break;
                case OtherConstant.TASK_DEVICE_TIMING:
                    mTaskType.setText(R.string.timing);
                    // Boot and shutdown values were written above whatever the type; these rows
                    // only make them visible for timing tasks.
                    findViewById(R.id.boot_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.shutdown_layout).setVisibility(View.VISIBLE);
                    break;
                case OtherConstant.TASK_CLEAR_MATERIAL:
                    mTaskType.setText(R.string.clear);
                    break;
                case OtherConstant.TASK_UPDATE_VERSION:
                    mTaskType.setText(R.string.update_version);
                    break;
                case OtherConstant.TASK_CANCEL_TIMING:
                    mTaskType.setText(R.string.cancel_timing);
                    break;
            }

            // Status 3 is drawn in the theme color and 4 in red, and the rest in gray; any value
            // outside 1 to 5, such as 0, falls to the default not-done label.
            switch (mTask.getTaskStatus()){
                case 1:
                    mTaskStatus.setText(R.string.transcoding);
                    mTaskStatus.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case 2:
                    mTaskStatus.setText(R.string.has_been_issued);
                    mTaskStatus.setTextColor(getResources().getColor(R.color.gray));
                    break;
                case 3:
                    mTaskStatus.setText(R.string.completed);
                    mTaskStatus.setTextColor(getResources().getColor(R.color.theme_color));
                    break;
                case 4:
                    mTaskStatus.setText(R.string.failure_by_failure);
                    mTaskStatus.setTextColor(getResources().getColor(R.color.red_light));
                    break;
                case 5:
                    mTaskStatus.setText(R.string.has_timed_out);
                    mTaskStatus.setTextColor(getResources().getColor(R.color.gray));
                    break;
                default:
                    mTaskStatus.setText(R.string.undone);
                    mTaskStatus.setTextColor(getResources().getColor(R.color.gray));
                    break;
            }
        }
    }

}
