/*
 * Backs the shopping-cart screen. Each public method builds a parameter map and sends one request
 * through RequestManager's Retrofit client against the shop REST base, then hands the parsed
 * outcome to the attached view. Every request adds its Disposable to the shared
 * mCompositeDisposable in onStart and is given the activity and ActivityEvent.STOP through
 * RequestManager.getObservable. Untyped responses become typed results through a JSON round trip
 * with GsonUtil. Listing and removal use the cart API, order creation uses the video-detail API,
 * and payment channel selection uses the payment API.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.api.activity.VideoDetailApi;
import com.priletro.lab.material.model.result.OrderResult;
import com.priletro.lab.pay.api.PaymentApi;
import com.priletro.lab.user.api.activity.MyShopCartApi;
import com.priletro.lab.user.model.result.ShopCartResult;
import com.priletro.lab.user.presenter.activity.inter.IMyShopCartPresenter;
import com.priletro.lab.user.ui.activity.impl.MyShopCartActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopCartPresenter extends BasePresenter<MyShopCartActivity> implements IMyShopCartPresenter {


    @Override
    public void loadShopCartList(int pageIndex, int pageSize) {
        // pageNo and pageSize are sent unchanged, and pageIndex also decides below whether the
        // view replaces or appends its list.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(MyShopCartApi.class).loadShopCarts(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                // Collecting the Disposable in the shared composite lets all of this presenter's
                // pending requests be disposed together.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // GsonString serialises the raw response and GsonToBean parses that JSON as a
                // ShopCartResult.
                ShopCartResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), ShopCartResult.class);
                if (result.isOk() && result.getData() != null) {
                    // pageIndex 1 replaces the list with REFRESH, and pageIndex 2 or higher
                    // appends with LOAD_MORE.
                    mvpView.refreshMaterialList(pageIndex > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, result.getData().getShopCarts());
                } else {
                    // A not-ok result or missing data is reported the same way as a failed
                    // request.
                    mvpView.loadFailed();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mvpView.loadFailed();
            }
        });
    }

    @Override
    public void removeCart(String id) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The single id is sent as a plain string under the plural key ids.
        params.put("ids", id);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(MyShopCartApi.class).removeShopCart(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                // Only an ok result calls removeSuccess. A not-ok result calls nothing on the
                // view, and a failed request calls loadFailed.
                if (result.isOk()){
                    mvpView.removeSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mvpView.loadFailed();
            }
        });
    }

    @Override
    public void createOrder(List materialIds) {
        Map<String, Object> params = new HashMap<>();
        // The material ids are sent under "materialIds" as one list value.
        params.put("materialIds", materialIds);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(VideoDetailApi.class).createOrder(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                OrderResult orderResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), OrderResult.class);
                // Code 201 is checked before isOk and reports success with a null order, so the
                // view must accept null. An ok result with data passes its order, and any other
                // result gets no callback.
                if (orderResult.getCode() == 201) {
                    mvpView.createOrderSuccess(null);
                } else if (orderResult.isOk() && orderResult.getData() != null) {
                    mvpView.createOrderSuccess(orderResult.getData().getOrder());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void orderPay(String id, String type) {
        // The chosen channel goes in the params map, and the order id is passed to selectChannel
        // as its own argument.
        Map<String, String> params = new ArrayMap<>();
        params.put("channel", type);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(PaymentApi.class).selectChannel(id, params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                OrderResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), OrderResult.class);
                if (result.isOk()) {
                    // The order from the response reaches the view re-serialised as a JSON string,
                    // not as an object.
                    mvpView.createSuccess(GsonUtil.GsonString(result.getData().getOrder()));
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }
}
