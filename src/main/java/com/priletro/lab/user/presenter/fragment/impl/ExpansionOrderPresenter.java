/*
 * Requests one page of orders for ExpansionOrderFragment and hands the result to its view. The
 * page number, page size and the application token go in as request fields, and the untyped
 * response is converted to OrderResult. Page 1 is reported as a refresh and later pages as
 * load-more, while a failed call, a not-ok result or a null order list all end in loadFailed. The
 * subscription joins the presenter's mCompositeDisposable, and the fragment is passed with
 * FragmentEvent.STOP to RequestManager.getObservable.
 */
package com.priletro.lab.user.presenter.fragment.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.fragment.ExpansionOrderApi;
import com.priletro.lab.user.model.result.OrderResult;
import com.priletro.lab.user.presenter.fragment.inter.IExpansionOrderPresenter;
import com.priletro.lab.user.ui.fragment.impl.ExpansionOrderFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class ExpansionOrderPresenter extends BasePresenter<ExpansionOrderFragment> implements IExpansionOrderPresenter {

    /**
     * pageNumber is final because the anonymous observer reads it later to choose between refresh
     * and load-more.
     */
    @Override
    public void loadExpansionOrderList(final int pageNumber, int pageSize) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("pageIndex", String.valueOf(pageNumber));
        arrayMap.put("pageSize", String.valueOf(pageSize));
        arrayMap.put("token", DseeApplication.getToken());

        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit()
                .create(ExpansionOrderApi.class)
                .getOrderList(arrayMap);

        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {

            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object result) {
                // The response arrives as a plain Object, so it is written back to JSON and parsed
                // again into OrderResult.
                OrderResult orderResult = GsonUtil.GsonToBean(GsonUtil.GsonString(result), OrderResult.class);
                if (orderResult.isOk() && orderResult.getData().getOrders() != null) {
                    mvpView.refreshOrderList(pageNumber > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, orderResult.getData().getOrders());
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
