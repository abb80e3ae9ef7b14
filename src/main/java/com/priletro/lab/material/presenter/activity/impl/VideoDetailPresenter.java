/*
 * Backs the video detail screen. It loads one material and a related list, toggles the like, adds
 * the material to the cart, creates an order and selects a payment channel for an order id. Each
 * method builds a Retrofit call on VideoDetailApi, MaterialCenterApi or PaymentApi and wraps it
 * with RequestManager.getObservable using the activity and ActivityEvent.STOP. It adds the
 * subscription's Disposable to mCompositeDisposable on start. Replies arrive untyped, are
 * re-encoded by GsonUtil and decoded into a typed result, and the view is called only when that
 * result passes its checks.
 */
package com.priletro.lab.material.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.api.activity.VideoDetailApi;
import com.priletro.lab.material.api.fragment.MaterialCenterApi;
import com.priletro.lab.material.model.result.MaterialDetailResult;
import com.priletro.lab.material.model.result.MaterialResult;
import com.priletro.lab.material.model.result.OrderResult;
import com.priletro.lab.material.presenter.activity.inter.IVideoDetailPresenter;
import com.priletro.lab.material.ui.activity.impl.VideoDetailActivity;
import com.priletro.lab.pay.api.PaymentApi;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoDetailPresenter extends BasePresenter<VideoDetailActivity> implements IVideoDetailPresenter {
    @Override
    public void setLike(int flag, int materialId) {
        Observable<Object> observable;
        if (flag==0){
            observable = RequestManager.getInstance().
                    createRetrofit("https://store-api.shop.example/shop/rest/").
                    create(VideoDetailApi.class).
                    cancelLike(materialId);
        }else {
            observable = RequestManager.getInstance().
                    createRetrofit("https://store-api.shop.example/shop/rest/").
                    create(VideoDetailApi.class).
                    addLike(materialId);
        }
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // Like replies are decoded only as the base Result, because nothing beyond isOk()
                // is read.
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                if (result.isOk()){
                    mvpView.likeSuccess(flag);
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void loadRelatedVideo() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", OtherConstant.PAGE_SIZE);
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(MaterialCenterApi.class).
                loadMaterialList(map);
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), MaterialResult.class);
                if (result.isOk() && result.getData()!=null ){
                    mvpView.showRelatedVideo(result.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void loadVideoDetail(int materialId) {
        // Fetches the detail by materialId and passes getData().getMaterial() to showVideoInfo
        // once isOk() holds.
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(VideoDetailApi.class).
                getVideoDetail(materialId);
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                MaterialDetailResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), MaterialDetailResult.class);
                if (result.isOk()){
                    mvpView.showVideoInfo(result.getData().getMaterial());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void createOrder(int materialId) {
        // The order body takes a list of ids, so the single materialId is wrapped in a one-element
        // list under materialIds. For example, id 42 is sent as a list holding only 42.
        Map<String,Object> map = new HashMap<>();
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(materialId);
        map.put("materialIds",ids);
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(VideoDetailApi.class).
                createOrder(map);
        Observable<Object> objectObservable = RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP);
        objectObservable.subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                OrderResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), OrderResult.class);
                // 201: material already bought
                if (result.getCode()==201){
                    mvpView.createOrderSuccess(null);
                }else {
                    // This branch is reached for any code other than 201. The Order goes to the
                    // view only when isOk() holds and data is present, so the view gets null for
                    // an already-bought material, an Order, or no call at all.
                    if (result.isOk() && result.getData()!=null){
                        mvpView.createOrderSuccess(result.getData().getOrder());
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void orderPay(String orderId, String payMethod) {
        // The chosen channel is the only entry in params. The order id travels separately as the
        // first argument of selectChannel.
        Map<String, String> params = new ArrayMap<>();

        params.put("channel", payMethod);

        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.shop.example/shop/rest/").create(PaymentApi.class).selectChannel(orderId, params);

        Observable objectObservable = RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP);
        objectObservable.subscribe(new BaseObserver<Object>() {

            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // The payment reply is decoded as an OrderResult, and its Order is re-encoded to a
                // JSON string for createSuccess rather than passed as an object.
                OrderResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), OrderResult.class);
                if (result.isOk() ) {
                    mvpView.createSuccess(GsonUtil.GsonString(result.getData().getOrder()));
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void addCart(int materialId) {
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(VideoDetailApi.class).
                addShopCart(materialId);
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // Cart replies reuse OrderResult for decoding, but only isOk() is checked before
                // addShopCartSuccess() is called.
                OrderResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), OrderResult.class);
                if (result.isOk()){
                    mvpView.addShopCartSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }
}
