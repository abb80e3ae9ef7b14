/*
 * Loads control information for the cloud control fragment and hands it to the view.
 * loadControlInfo requests it through a CloudControlApi Retrofit service, passes the request with
 * the fragment and FragmentEvent.STOP to RequestManager.getObservable, and stores the subscription
 * in the base presenter's mCompositeDisposable. The untyped reply is written back to JSON with
 * GsonUtil and parsed again into ControlInfoResult. Only a result that reports ok reaches
 * showControlInfo, and the empty onFailed handler leaves the view unchanged when the request
 * fails.
 */
package com.priletro.lab.cloud.presenter.fragment.impl;

import com.priletro.lab.cloud.api.fragment.CloudControlApi;
import com.priletro.lab.cloud.model.result.ControlInfoResult;
import com.priletro.lab.cloud.presenter.fragment.inter.ICloudControlPresenter;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class CloudControlPresenter extends BasePresenter<CloudControlFragment> implements ICloudControlPresenter {

    @Override
    public void loadControlInfo() {
        //get data
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(CloudControlApi.class).
                getControlInfo();
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                ControlInfoResult infoResult= GsonUtil.GsonToBean(GsonUtil.GsonString(o),ControlInfoResult.class);
                if (infoResult.isOk()){
                    mvpView.showControlInfo(infoResult.getData());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });

    }
}
