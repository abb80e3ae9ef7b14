/*
 * Loads the user's liked materials page by page from the store service and passes them to the
 * view. The first page (pageIndex 1 or lower) refreshes the list, and higher pages append to it. A
 * non-OK result, null data or a network failure each ends in a loadFailed call.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.model.result.MaterialAttentionResult;
import com.priletro.lab.user.api.activity.MyLikeApi;
import com.priletro.lab.user.presenter.activity.inter.IMyLikePresenter;
import com.priletro.lab.user.ui.activity.impl.MyLikeActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyLikePresenter extends BasePresenter<MyLikeActivity> implements IMyLikePresenter {

	@Override
	public void loadLikeList(final int pageIndex, int pageSize) {
		Map<String, Object> params = new ArrayMap<>();
		params.put("pageNo", pageIndex);
		params.put("pageSize", pageSize);
		Observable<Object> observable = RequestManager.getInstance()
				.createRetrofit("https://store-api.vendor.example/shop/rest/")
				.create(MyLikeApi.class)
				.loadMaterials(params);

		RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
				.subscribe(new BaseObserver<Object>() {
					@Override
					public void onStart(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Object result) {
						MaterialAttentionResult ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), MaterialAttentionResult.class);
						if (ret.isOk() && ret.getData() != null) {
							// For example, pageIndex 3 yields LOAD_MORE with that page's
							// attentions, and pageIndex 1 yields REFRESH.
							mvpView.refreshMaterialList(pageIndex > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, ret.getData().getAttentions());
						} else {
							// Unlike the followed-authors list, a server-side failure here is also
							// reported to the view as a failed load.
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
