/*
 * Loads the user's uploaded materials one page at a time for the uploads screen. loadUploadList
 * sends pageNo and pageSize to the upload API on the shop REST base and adds the request's
 * Disposable to the shared composite. It converts the untyped response into a MaterialResult
 * through a GsonUtil JSON round trip. An ok result with data updates the view's list.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.model.result.MaterialResult;
import com.priletro.lab.user.api.activity.MyUploadApi;
import com.priletro.lab.user.presenter.activity.inter.IMyUploadPresenter;
import com.priletro.lab.user.ui.activity.impl.MyUploadActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyUploadPresenter extends BasePresenter<MyUploadActivity> implements IMyUploadPresenter {

    @Override
    public void loadUploadList(int pageIndex, int pageSize) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageIndex);
        params.put("pageSize", pageSize);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(MyUploadApi.class).loadUpload(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // The response is serialised back to JSON and parsed as a MaterialResult before
                // any field is read.
                MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), MaterialResult.class);
                if (result.isOk() && result.getData() != null) {
                    // A pageIndex of 1 or below passes REFRESH, and later pages pass LOAD_MORE. For
                    // example, pageIndex 3 gives LOAD_MORE.
                    mvpView.refreshMaterialList(pageIndex > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, result.getData().getMaterials());
                } else {
                    // Not-ok results, missing data and failed requests all end in loadFailed, so
                    // the view gets the same callback for each.
                    mvpView.loadFailed();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mvpView.loadFailed();
            }
        });
    }


}
