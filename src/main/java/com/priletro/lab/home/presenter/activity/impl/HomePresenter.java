/*
 * Asks the server whether a newer app build exists and passes any answer to the home activity.
 * checkVersion builds the query map and creates a HomeApi service. It hands the request to
 * RequestManager.getObservable together with the activity and ActivityEvent.STOP. The subscription
 * joins the presenter's shared mCompositeDisposable, and a successful reply is parsed into a
 * VersionResult and sent to mvpView.updateVersion. The view must be attached before this call,
 * because the success path uses mvpView.
 */
package com.priletro.lab.home.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.home.api.activity.HomeApi;
import com.priletro.lab.home.model.result.VersionResult;
import com.priletro.lab.home.presenter.activity.inter.IHomePresenter;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class HomePresenter extends BasePresenter<HomeActivity> implements IHomePresenter {

    @Override
    public void checkVersion(int code) {
        Map<String, Object> map = new ArrayMap<>();

        // platform is the fixed value 2, and versionSerialNumber carries the caller's code, so
        // checkVersion(12) sends versionSerialNumber=12.
        map.put("platform", 2);
        map.put("versionSerialNumber", code);

        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(HomeApi.class)
                .checkVersion(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        // Adding the subscription to the composite lets it be disposed along with
                        // the presenter's other requests.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The body arrives as a plain Object, so it is written back to JSON and
                        // parsed again into VersionResult.
                        VersionResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(response),
                                VersionResult.class);
                        // Any other result code leaves the view untouched.
                        if (result.getCode() == 200) {
                            mvpView.updateVersion(result.getData().getVersion());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {

                    }
                });
    }
}
