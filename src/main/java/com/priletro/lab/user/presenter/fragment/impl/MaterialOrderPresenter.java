/*
 * Loads one page of material orders for MaterialOrderFragment and passes them to its view. It
 * sends only pageNo and pageSize, with no token, and builds Retrofit on an explicit store base URL
 * instead of the default createRetrofit(). The reply is re-parsed into MaterialOrderResult; page 2
 * onward is shown as load-more and page 1 as refresh, while a failed request, a not-ok result or a
 * null order list calls loadFailed.
 */
package com.priletro.lab.user.presenter.fragment.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.fragment.MaterialOrderApi;
import com.priletro.lab.user.model.result.MaterialOrderResult;
import com.priletro.lab.user.presenter.fragment.inter.IMaterialOrderPresenter;
import com.priletro.lab.user.ui.fragment.impl.MaterialOrderFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class MaterialOrderPresenter extends BasePresenter<MaterialOrderFragment> implements IMaterialOrderPresenter {

    @Override
    public void loadMaterialOrderList(final int page, int pageSize) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("pageNo", String.valueOf(page));
        arrayMap.put("pageSize", String.valueOf(pageSize));

        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit("https://store-api.shop.example/shop/rest/")
                .create(MaterialOrderApi.class)
                .loadMaterialOrders(arrayMap);

        // The subscription is kept in mCompositeDisposable, and the fragment with
        // FragmentEvent.STOP is handed to RequestManager.getObservable, the same wiring the other
        // list presenters use.
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {

            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object result) {
                MaterialOrderResult orderResult = GsonUtil.GsonToBean(GsonUtil.GsonString(result), MaterialOrderResult.class);
                if (orderResult.isOk() && orderResult.getData().getOrders() != null) {
                    // Example: page 3 maps to LOAD_MORE, while page 1, or any value below 2, maps
                    // to REFRESH.
                    mvpView.refreshOrderList(page > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, orderResult.getData().getOrders());
                } else {
                    mvpView.loadFailed();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                mvpView.loadFailed();
            }
        });
    }
}
