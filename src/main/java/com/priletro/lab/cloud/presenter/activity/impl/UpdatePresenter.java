/*
 * Backs the software upgrade screen. It lists the available versions, then sends an update task
 * for the chosen devices. getVersion posts the app token and passes the software list to the view
 * only when the result is ok and the list is present. updateDevice posts the operation code, the
 * device ids and the version id; on an ok result it shows a toast and closes the screen. Both
 * requests are tied to the activity's STOP event through RequestManager, and network failures are
 * ignored, so the screen simply stays as it was.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.UpdateApi;
import com.priletro.lab.cloud.model.result.VersionResult;
import com.priletro.lab.cloud.presenter.activity.inter.IUpdatePresenter;
import com.priletro.lab.cloud.ui.activity.impl.UpdateActivity;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 软件升级
 */
public class UpdatePresenter extends BasePresenter<UpdateActivity> implements IUpdatePresenter {
    @Override
    public void getVersion() {
        Map<String, String> map = new HashMap<>();
        // The token comes from the application object.
        map.put("token", DseeApplication.getToken());
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(UpdateApi.class)
                .getVersion(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        VersionResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), VersionResult.class);
                        if (result.isOk()) {
                            // A result that is ok but has no software list leaves the view
                            // untouched.
                            if (result.getData().getSoftwares() != null) {
                                mvpView.setVersionData(result.getData().getSoftwares());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void updateDevice(String deviceIds, int versionId) {
        Map<String, String> map = new HashMap<>();
        map.put("operation", String.valueOf(OtherConstant.TASK_UPDATE_VERSION));
        map.put("deviceIds", deviceIds);
        // The version id goes out as a decimal string, for example 12 becomes "12".
        map.put("versionId", String.valueOf(versionId));
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(UpdateApi.class)
                .updateDevice(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The reply is parsed as VersionResult, although only isOk is read from
                        // it.
                        VersionResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), VersionResult.class);
                        if (result.isOk()) {
                            ToastUtils.showShort(R.string.tip_device_updating);
                            // The screen closes as soon as the server accepts the task, so any
                            // later progress is not shown here.
                            mvpView.finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }
}
