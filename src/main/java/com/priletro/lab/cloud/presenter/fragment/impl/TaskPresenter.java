/*
 * Loads paged task lists, deletes tasks and reacts to task-list refresh events for TaskFragment.
 * Both request methods build an ArrayMap and subscribe through RequestManager with
 * FragmentEvent.STOP. Each stores its Disposable in the shared mCompositeDisposable and parses the
 * untyped response, calling mvpView only when isOk() holds. registerRxBus adds an Event
 * subscription to that same mCompositeDisposable, which triggers mvpView.onRefresh.
 */
package com.priletro.lab.cloud.presenter.fragment.impl;

import android.util.ArrayMap;

import com.priletro.lab.cloud.api.fragment.TaskApi;
import com.priletro.lab.cloud.model.result.TaskResult;
import com.priletro.lab.cloud.presenter.fragment.inter.ITaskPresenter;
import com.priletro.lab.cloud.ui.fragment.impl.TaskFragment;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class TaskPresenter extends BasePresenter<TaskFragment> implements ITaskPresenter {

    /**
     * 获取任务列表
     *
     * @param pageNumber 当前页数量
     * @param pageSize   每页数量
     * @param status     状态
     */
    @Override
    public void loadTaskList(final int pageNumber, int pageSize, int type, int status) {
        // The argument order is type then status, but they are sent as taskType and taskStatus, so
        // swapping them at a call site silently changes the filter.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("pageNo", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("taskStatus", String.valueOf(status));
        map.put("taskType", String.valueOf(type));

        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(TaskApi
                .class).getTaskList(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The response is re-serialized and parsed into TaskResult; its
                        // data.getTasks() list is what refreshTaskList receives.
                        TaskResult result = GsonUtil
                                .GsonToBean(GsonUtil.GsonString(object), TaskResult.class);
                        // A pageNumber of 1 or lower passes REFRESH to refreshTaskList and later
                        // pages pass LOAD_MORE.
                        if (result.isOk()) {
                            // 第一页为刷新，之后为加载更多
                            mvpView.refreshTaskList(pageNumber > 1 ?
                                    OtherConstant.LOAD_MORE
                                    : OtherConstant.REFRESH, result.getData().getTasks());
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }

    /**
     * 删除任务
     */
    @Override
    public void deleteTask(String taskIds) {
        ArrayMap<String, String> map = new ArrayMap<>();
        // taskIds is forwarded unchanged as one string under the taskIds key; this method neither
        // splits nor checks it.
        map.put("taskIds", taskIds);

        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create
                (TaskApi.class).deleteTask(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Result result = GsonUtil
                                .GsonToBean(GsonUtil.GsonString(object), Result.class);
                        // Like the material deletes, deleteSuccess takes no argument, so the view
                        // has to track for itself which tasks were removed.
                        if (result.isOk()) {
                            mvpView.deleteSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }

    @Override
    public void registerRxBus() {
        // Each call subscribes again and adds the new subscription to mCompositeDisposable
        // alongside the request disposables.
        mCompositeDisposable.add(RxBus.getInstance()
                .toObservable(Event.class).subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(@NonNull Event event) throws Exception {
                        // Only REFRESH_TASK_LIST is handled; any other event type on the bus falls
                        // to default and is ignored.
                        switch (event.getEventType()) {
                            case RxBusConstant.REFRESH_TASK_LIST:
                                // onRefresh is given null for its parameter, so that path in the
                                // view runs with a null argument.
                                mvpView.onRefresh(null);
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }
}
