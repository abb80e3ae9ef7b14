/*
 * Fetches the list of recharge products for RechargeActivity in one request. It gets a Retrofit
 * from RequestManager and calls RechargeApi.getRechargeProducts. The observable is run through
 * RequestManager.getObservable with the activity and ActivityEvent.STOP, and the subscription is
 * added to the inherited mCompositeDisposable. The reply is parsed into RechargeResult.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.cloud.api.activity.RechargeApi;
import com.priletro.lab.cloud.model.result.RechargeResult;
import com.priletro.lab.cloud.presenter.activity.inter.IRechargePresenter;
import com.priletro.lab.cloud.ui.activity.impl.RechargeActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.Retrofit;

public class RechargePresenter extends BasePresenter<RechargeActivity> implements IRechargePresenter {
    @Override
    public void loadRechargeProducts() {
        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        RechargeApi rechargeApi = retrofit.create(RechargeApi.class);
        // The request takes no parameters, so each call asks for the full product list.
        Observable<Object> observable = rechargeApi.getRechargeProducts();
        RequestManager.getObservable(observable, this.mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {

            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                RechargeResult rechargeResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object), RechargeResult.class);
                if (rechargeResult.isOk()) {
                    // On an ok result the products go to setRechargeData; otherwise the view keeps
                    // whatever it showed before.
                    mvpView.setRechargeData(rechargeResult.getData().getProducts());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }

        });

    }
}
