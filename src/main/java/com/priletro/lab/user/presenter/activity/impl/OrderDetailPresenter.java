/*
 * Fetches the devices tied to one order and passes the getDeviceSns list to the order-detail view.
 * Unlike the shop presenters, it uses RequestManager's default Retrofit base, and it converts the
 * response into a DeviceIdResult through a GsonUtil JSON round trip.
 */
package com.priletro.lab.user.presenter.activity.impl;

import com.priletro.lab.cloud.model.result.DeviceIdResult;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.OrderDetailApi;
import com.priletro.lab.user.presenter.activity.inter.IOrderDetailPresenter;
import com.priletro.lab.user.ui.activity.impl.OrderDetailActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class OrderDetailPresenter extends BasePresenter<OrderDetailActivity> implements IOrderDetailPresenter {
    @Override
    public void loadDeviceListByOrderId(int id) {
        // The numeric order id is passed straight to loadDeviceList, so no parameter map is built.
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(OrderDetailApi.class).loadDeviceList(id);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                // Adding the Disposable to the shared composite lets it be disposed together with
                // the presenter's other requests.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object obj) {
                DeviceIdResult deviceIdResult = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), DeviceIdResult.class);
                // Only a non-null device list reaches the view. A result that is not ok, no data,
                // a null list, or a failed request all leave the view without a callback.
                if (deviceIdResult.isOk() && deviceIdResult.getData() != null && deviceIdResult.getData().getDeviceSns() != null){
                    mvpView.setDeviceList(deviceIdResult.getData().getDeviceSns());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });

    }
}
