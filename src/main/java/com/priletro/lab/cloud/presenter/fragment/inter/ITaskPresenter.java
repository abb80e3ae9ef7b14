package com.priletro.lab.cloud.presenter.fragment.inter;

/**
 * In TaskPresenter, each registerRxBus call adds another bus subscription, so call it once.
 */
public interface ITaskPresenter {

    /**
     * 获取任务列表
     *
     * @param pageNumber 当前页数量
     * @param pageSize   每页数量
     * @param status     状态
     */
    void loadTaskList(final int pageNumber, int pageSize, int type, int status);

    /**
     * 删除任务
     */
    void deleteTask(String taskIds);

    /**
     * 注册RxBus更新任务列表
     */
    void registerRxBus();
}
