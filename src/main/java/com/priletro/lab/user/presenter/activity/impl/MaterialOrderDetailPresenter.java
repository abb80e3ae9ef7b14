/*
 * Fetches the download URL for an order number from the store service and hands it to the view.
 * Each callback branch calls setDownLoadPath once: with the URL on an OK result, or with an empty
 * string on a non-OK result or a network failure. The view can therefore treat an empty string as
 * having no path.
 */
package com.priletro.lab.user.presenter.activity.impl;

import com.priletro.lab.cloud.model.result.UrlResult;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.MaterialOrderDetailApi;
import com.priletro.lab.user.presenter.activity.inter.IMaterialOrderDetailPresenter;
import com.priletro.lab.user.ui.activity.impl.MaterialOrderDetailActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Description：material order detail presenter
 */
public class MaterialOrderDetailPresenter extends BasePresenter<MaterialOrderDetailActivity> implements IMaterialOrderDetailPresenter {

	@Override
	public void loadDownLoadPath(String orderNo) {
		// orderNo gets no local validation and goes straight into the API call.
		Observable<Object> observable = RequestManager.getInstance()
				.createRetrofit("https://store-api.vendor.example/shop/rest/")
				.create(MaterialOrderDetailApi.class)
				.getDownLoadPath(orderNo);

		RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
				.subscribe(new BaseObserver<Object>() {
					@Override
					public void onStart(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Object result) {
						UrlResult ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), UrlResult.class);
						if (ret.isOk()) {
							mvpView.setDownLoadPath(ret.getData().getUrl());
						} else {
							mvpView.setDownLoadPath("");
						}
					}

					@Override
					public void onFailed(Throwable e) {
						mvpView.setDownLoadPath("");
					}
				});
	}
}
