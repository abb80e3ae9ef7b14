package com.priletro.lab.cloud.ui.fragment.inter;

import com.priletro.lab.cloud.model.Task;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

/**
 * 任务列表接口
 */
public interface ITaskView extends IMvpView {


    /**
     * 刷新任务列表
     *
     * @param type     是刷新还是加载更多
     * @param taskList 列表
     */
    void refreshTaskList(int type, List<Task> taskList);

    /**
     * 删除成功
     */
    void deleteSuccess();
}
