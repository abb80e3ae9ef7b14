/*
 * Reads, refreshes and updates the configuration of one device identified by an int id.
 * submitQueryRequest asks the server for a new report and, on an ok answer, calls loadDeviceConfig
 * with the same id, so the view gets the config in a second request; loadDeviceConfig can also be
 * called alone. updateDeviceConfig sends all settings at once and finishes the view on success.
 * Every request stores its Disposable in mCompositeDisposable and converts the raw response
 * through a JSON string.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.DeviceConfiglApi;
import com.priletro.lab.cloud.model.result.DeviceConfigResult;
import com.priletro.lab.cloud.presenter.activity.inter.IDeviceConfigPresenter;
import com.priletro.lab.cloud.ui.activity.impl.DeviceConfigActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DeviceConfigPresenter extends BasePresenter<DeviceConfigActivity> implements IDeviceConfigPresenter {

    @Override
    public void submitQueryRequest(int id) {
        // The id goes as a call argument, not in a map, for both the query and the load.
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceConfiglApi.class).
                submitQueryRequest(id);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        DeviceConfigResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DeviceConfigResult.class);
                        // Only the ok flag of this response is used; its data is ignored and the
                        // config is fetched again by loadDeviceConfig.
                        if (result.isOk()) {
                            // The load runs only after the query answers ok, so a failed or non-ok
                            // query leaves the shown config unchanged.
                            loadDeviceConfig(id);
                        }
                    }

                    // A failed query or load shows nothing from here, since both onFailed handlers
                    // are empty.
                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void loadDeviceConfig(int id) {
        // Called by the view and by submitQueryRequest; each call starts a separate request with
        // its own Disposable.
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceConfiglApi.class).
                loadDeviceConfig(id);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        DeviceConfigResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DeviceConfigResult.class);
                        // A config is shown only when the code is ok and both data and config are
                        // present. Anything else, an error code included, shows nothing.
                        if (result.isOk() && result.getData() != null && result.getData().getConfig() != null) {
                            mvpView.showDeviceConfig(result.getData().getConfig());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }


    /**
     * All values go out as numbers in one map, with operation fixed at 13.
     */
    @Override
    public void updateDeviceConfig(int id, int breath, int startmotor, int speaker,
                                   int volume, int lighten, int angle, int horOffset, int verOffset) {
        // Values are boxed Integers in a Map of Object; deviceId carries the id given to this
        // call, and every setting is sent whether or not it changed.
        Map<String, Object> params = new HashMap<>();

        params.put("operation", OtherConstant.TASK_UPDATE_CONFIG);
        params.put("deviceId", id);
        params.put("breath", breath);
        params.put("startmotor", startmotor);
        params.put("speaker", speaker);
        params.put("volume", volume);
        params.put("lighten", lighten);
        params.put("angle", angle);
        params.put("horOffset", horOffset);
        params.put("verOffset", verOffset);
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceConfiglApi.class).
                updateDeviceConfig(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        // A success tip then finish closes the screen; a non-ok code leaves it
                        // open with no message from this class.
                        if (result.isOk()) {
                            ToastUtils.showShort(R.string.tip_update_config_success);
                            mvpView.finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }
}
