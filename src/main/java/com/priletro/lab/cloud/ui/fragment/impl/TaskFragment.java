/*
 * Shows a paged, filterable list of tasks and lets the user tick tasks and delete them in bulk.
 * The fragment asks TaskPresenter for pages through loadTaskList, and the presenter answers
 * through refreshTaskList and deleteSuccess, which edit mTaskList and redraw the adapter.
 * mCurrentPage, mTaskType and mTaskStatus are read by every load: the first load, pull-to-refresh
 * and the filter dialog's OK button reset the page to 1, while pulling up advances it. Ticked
 * tasks collect in mSelectList until a delete succeeds or a replacing load clears them.
 */
package com.priletro.lab.cloud.ui.fragment.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.adapter.TaskAdapter;
import com.priletro.lab.cloud.model.Task;
import com.priletro.lab.cloud.presenter.fragment.impl.TaskPresenter;
import com.priletro.lab.cloud.ui.activity.impl.TaskDetailActivity;
import com.priletro.lab.cloud.ui.fragment.inter.ITaskView;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业管理页面
 */
public class TaskFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, ITaskView,
        View.OnClickListener, TaskAdapter.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private TaskAdapter mAdapter;

    private TextView mTaskCount;

    private AlertDialog mFilterDialog;

    private TaskPresenter mTaskPresenter;

    /**
     * Holds the loaded tasks and is handed to the adapter in initData; it is only edited in place
     * afterwards, never reassigned.
     */
    private List<Task> mTaskList;

    /**
     * Tasks ticked in the list; membership uses Task equality, and its order sets the order of ids
     * sent to deleteTask.
     */
    private List<Task> mSelectList;

    /**
     * Page last requested, starting at 1.
     */
    private int mCurrentPage = 1;

    /**
     * Position chosen in the status spinner, sent as the status filter; it starts at 0, the first
     * entry.
     */
    private int mTaskStatus;

    /**
     * Position chosen in the type spinner, sent as the type filter; it starts at 0, the first
     * entry.
     */
    private int mTaskType;

    /**
     * Message code posted to mHandler 1500 ms after a swipe refresh starts its load.
     */
    private final int REFRESH_FINISH = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTaskCount = view.findViewById(R.id.task_count);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-down and pull-up both call back into this fragment; auto load-more is off, so a new
        // page is requested only when the user pulls up.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);

        view.findViewById(R.id.iv_clear).setOnClickListener(this);
        view.findViewById(R.id.iv_filter).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTaskList = new ArrayList<>();
        mSelectList = new ArrayList<>();

        // The presenter is kept in the base class field and in a typed field; attachView comes
        // before the first load so its result has a view to reach.
        mPresenter = mTaskPresenter = new TaskPresenter();
        mTaskPresenter.attachView(this);

        // 设置RecyclerView布局管理
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new TaskAdapter(mRecyclerView, mTaskList, R.layout.item_task);
        mRecyclerView.setAdapter(mAdapter);
        // Row taps and tick changes come back to OnCheckClick and onItemClick below.
        mAdapter.setOnClickListener(this);

        // First page with both filters at their defaults of 0.
        mTaskPresenter.loadTaskList(mCurrentPage = 1, OtherConstant.PAGE_SIZE, mTaskType, mTaskStatus);

        mTaskPresenter.registerRxBus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mRecyclerView != null) {
            // Each time the page becomes visible, the list jumps back to the top. A pager may mark
            // it visible before its view is made; its list then starts at the top anyway.
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((CloudControlFragment) getParentFragment()).refreshControlInfo();
        // The refresh header closes after a fixed 1000 ms delay, not when the task data arrives.
        mRefreshLayout.finishRefresh(1000);

        // 任务列表刷新
        mTaskPresenter.loadTaskList(mCurrentPage = 1, OtherConstant.PAGE_SIZE, mTaskType, mTaskStatus);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadMore(1000);
        // Pre-increments, so page 1 becomes 2 on the first pull-up; the counter advances even if
        // that page comes back empty.
        mTaskPresenter.loadTaskList(++mCurrentPage, OtherConstant.PAGE_SIZE, mTaskType, mTaskStatus);
    }

    @Override
    public void refreshTaskList(int type, List<Task> taskList) {
        // Only a result tagged 17 replaces the list, and drops the ticks of the tasks it replaces;
        // any other value appends to it.
        if (type == OtherConstant.REFRESH) {
            mTaskList.clear();
            mSelectList.clear();
        }
        // A null list leaves the current items untouched and shows an empty-data tip, but the list
        // is still redrawn and recounted.
        if (taskList != null) {
            mTaskList.addAll(taskList);
        } else {
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }
        mAdapter.notifyDataSetChanged();
        // Shows the number of loaded tasks, e.g. "(25)" after a 20-item page plus a 5-item page.
        mTaskCount.setText("(" + mTaskList.size() + ")");
    }

    @Override
    public void deleteSuccess() {
        // Removes each ticked task by equality, then forgets the ticks so the next delete starts
        // empty.
        mTaskList.removeAll(mSelectList);
        mAdapter.notifyDataSetChanged();
        mSelectList.clear();
        mTaskCount.setText("(" + mTaskList.size() + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                clearTask();
                break;
            case R.id.iv_filter:
                showFilterDialog();
                break;
        }
    }

    @Override
    public void OnCheckClick(int position, boolean check) {
        // Toggles the tapped task's membership; the check flag is not read, so the selection
        // depends on each tap arriving once.
        if (mSelectList.contains(mTaskList.get(position))) {
            mSelectList.remove(mTaskList.get(position));
        } else {
            mSelectList.add(mTaskList.get(position));
        }
    }

    @Override
    public void onItemClick(int position, View convertView) {
        Intent intent = new Intent(mActivity, TaskDetailActivity.class);
        // The whole Task goes into the intent, so it must be Parcelable or Serializable.
        intent.putExtra("task", mTaskList.get(position));
        startActivity(intent);
    }


    /**
     * 清理任务
     */
    private void clearTask() {
        // With nothing ticked, a tip is shown instead of the confirm dialog.
        if (mSelectList.size() == 0) {
            ToastUtils.showShort(getString(R.string.tip_select_task));
        } else {
            DialogUtils.showDialog(mActivity, getString(R.string.dialog_clear_task), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Joins the ticked ids with commas, e.g. ids 3, 7 and 9 give "3,7,9"; the
                    // ticks are cleared only later, in deleteSuccess.
                    StringBuffer taskIds = new StringBuffer();
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (i > 0) {
                            taskIds.append(",");
                        }
                        taskIds.append(mSelectList.get(i).getId());
                    }
                    mTaskPresenter.deleteTask(taskIds.toString());
                }
            });
        }
    }

    /**
     * 展示过滤条件筛选框
     */
    private void showFilterDialog() {
        // The dialog and its listeners are built once and reused, so spinner choices persist
        // between openings.
        if (mFilterDialog == null) {
            View filterDialog = View.inflate(mActivity, R.layout.dialog_task_filter, null);
            mFilterDialog = new AlertDialog.Builder(mActivity)
                    .setView(filterDialog)
                    .create();
            // Not cancelable, so it closes only through the close, cancel or OK views.
            mFilterDialog.setCancelable(false);

            Spinner mStatusSpinner = filterDialog.findViewById(R.id.status_spinner);
            Spinner mTypeSpinner = filterDialog.findViewById(R.id.type_spinner);


            String[] mStatus = getResources().getStringArray(R.array.task_status_filter);
            String[] mTypes = getResources().getStringArray(R.array.task_type_filter);

            // 数据源
            ArrayAdapter mStatusAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, mStatus);
            // 下拉时的View，不设置时，会调用 mAdapter#getView 方法
            mStatusAdapter.setDropDownViewResource(R.layout.spinner_resource);
            // 数据源
            ArrayAdapter mTypeAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_item, mTypes);
            // 下拉时的View，不设置时，会调用 mAdapter#getView 方法
            mTypeAdapter.setDropDownViewResource(R.layout.spinner_resource);

            // 设置适配器
            mStatusSpinner.setAdapter(mStatusAdapter);
            mStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mStatusSpinner.setSelection(position);
                    // The position is stored at once, not on OK, so a later refresh or load-more
                    // uses it even if the dialog was cancelled.
                    mTaskStatus = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // 设置适配器
            mTypeSpinner.setAdapter(mTypeAdapter);
            mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mTypeSpinner.setSelection(position);
                    // Same as the status spinner: the type position takes effect immediately in
                    // the field.
                    mTaskType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            filterDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterDialog.dismiss();
                }
            });
            filterDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterDialog.dismiss();
                }
            });
            filterDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFilterDialog.dismiss();
                    // Applies the chosen filters from page 1; refreshTaskList replaces the old
                    // list only if the presenter tags this result as a refresh.
                    mTaskPresenter.loadTaskList(mCurrentPage = 1, OtherConstant.PAGE_SIZE, mTaskType, mTaskStatus);
                }
            });
        }
        mFilterDialog.show();
    }

    @Override
    public void onRefresh() {
        // Callback of the SwipeRefreshLayout listener; it reloads page 1 and posts REFRESH_FINISH
        // 1500 ms later.
        mTaskPresenter.loadTaskList(mCurrentPage = 1, OtherConstant.PAGE_SIZE, mTaskType, mTaskStatus);
        mHandler.sendEmptyMessageDelayed(REFRESH_FINISH, 1500);
    }
}
