/*
 * Creates a device package from a name and a string of device ids, and tells the view through
 * createSuccess when the server answers ok. The request is built with RequestManager's Retrofit
 * instance, its Disposable is kept in mCompositeDisposable, and the raw response is converted to a
 * Result through a JSON string.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.DeviceBaleApi;
import com.priletro.lab.cloud.presenter.activity.inter.IDeviceBalePresenter;
import com.priletro.lab.cloud.ui.activity.impl.DeviceBaleActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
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

public class DeviceBalePresenter extends BasePresenter<DeviceBaleActivity> implements IDeviceBalePresenter {

    @Override
    public void createDeviceBale(String packageName, String deviceIds) {
        // A null or empty name is rejected here with a tip and no request is sent. deviceIds is
        // passed on without any check.
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.showShort(R.string.tip_joint_pack_empty);
            return;
        }
        // This request uses a HashMap rather than an ArrayMap; name and deviceIds are its only two
        // fields.
        Map<String, String> params = new HashMap<>();
        params.put("name", packageName);
        params.put("deviceIds", deviceIds);
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceBaleApi.class)
                .createDeviceBale(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        // A non-ok code calls nothing on the view and onFailed below is empty, so
                        // the user stays on the form either way; only createSuccess signals
                        // completion.
                        if (result.isOk()) {
                            mvpView.createSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

}
