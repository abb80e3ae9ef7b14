/*
 * Sends the payment channel chosen for an order to the server and hands the returned order JSON
 * back to the view. createOrder builds a one-entry body map, creates the PaymentApi client through
 * RequestManager, and subscribes through RequestManager.getObservable with the activity and
 * ActivityEvent.STOP. mvpView, mActivity and mCompositeDisposable come from BasePresenter, and
 * PaymentActivity calls attachView in initData, before any buy tap can reach createOrder.
 */
package com.priletro.lab.pay.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.model.result.OrderResult;
import com.priletro.lab.pay.api.PaymentApi;
import com.priletro.lab.pay.presenter.activity.inter.IPaymentPresenter;
import com.priletro.lab.pay.ui.activity.impl.PaymentActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class PaymentPresenter extends BasePresenter<PaymentActivity> implements IPaymentPresenter {
    @Override
    public void createOrder(String orderId, String channel) {
        // The body has a single "channel" key, so with the first row selected it is {"channel":
        // "alipay"}.
        Map<String,String> map = new ArrayMap<>();
        map.put("channel",channel);
        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit("https://store-api.vendor.example/shop/rest/")
                .create(PaymentApi.class)
                .selectChannel(orderId,map);
        // The activity and ActivityEvent.STOP are passed so the request is bound to that lifecycle
        // event of the screen that started it.
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>(){

                    @Override
                    public void onStart(Disposable disposable) {
                        // Adding the Disposable to the presenter's composite lets it be disposed
                        // along with the presenter's other requests.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The untyped response is turned back into JSON and parsed as OrderResult.
                        // Only when isOk() is true does the order go to the view. Any other
                        // result shows its error toast (a failed request gets BaseObserver's), and
                        // the user can buy again.
                        OrderResult orderResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object),OrderResult.class);
                        if (orderResult.isOk() == true && orderResult.getData() != null){
                            // Only the order part of the data is serialized again and passed on as
                            // a JSON string, which the view gives to the payment SDK.
                            mvpView.createSuccess(GsonUtil.GsonString(orderResult.getData().getOrder()));

                        } else {
                            ToastUtils.showShort(orderResult.showErrorMessage(orderResult.getCode()));
                        }

                    }

                    @Override
                    public void onFailed(Throwable ex) {

                    }
                });
    }
}
