/*
 * Loads the user's followed authors page by page and lets the user unfollow one, both against the
 * store service. loadAttentionList sends the page number and size, then tells the view whether to
 * replace or append its list. cancelAttention uses the author-detail API rather than this screen's
 * own API, and notifies the view only on an OK result.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.api.activity.AuthorDetailApi;
import com.priletro.lab.material.model.result.AuthorResult;
import com.priletro.lab.user.api.activity.MyAttentionApi;
import com.priletro.lab.user.presenter.activity.inter.IMyAttentionPresenter;
import com.priletro.lab.user.ui.activity.impl.MyAttentionActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyAttentionPresenter extends BasePresenter<MyAttentionActivity> implements IMyAttentionPresenter {

	@Override
	public void loadAttentionList(final int pageIndex, int pageSize) {
		Map<String, Object> params = new ArrayMap<>();
		params.put("pageNo", pageIndex);
		params.put("pageSize", pageSize);
		Observable<Object> observable = RequestManager.getInstance()
				.createRetrofit("https://store-api.vendor.example/shop/rest/")
				.create(MyAttentionApi.class)
				.loadAuthorList(params);

		RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
				.subscribe(new BaseObserver<Object>() {
					@Override
					public void onStart(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Object result) {
						AuthorResult ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), AuthorResult.class);
						// A non-OK result or null data leaves the view untouched; only a network
						// failure reaches loadFailed.
						if (ret.isOk() && ret.getData() != null) {
							// pageIndex is final so this callback can read it. pageIndex 2 gives
							// LOAD_MORE (append), and 1 or lower gives REFRESH (replace).
							mvpView.refreshAuthorList(pageIndex > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, ret.getData().getAuthors());
						}
					}

					@Override
					public void onFailed(Throwable e) {
						mvpView.loadFailed();
					}
				});
	}

	@Override
	public void cancelAttention(int authorId) {
		// authorId gets no local check, and network failures on unfollow produce no feedback.
		Observable<Object> observable = RequestManager.getInstance()
				.createRetrofit("https://store-api.vendor.example/shop/rest/")
				.create(AuthorDetailApi.class)
				.cancelAttention(authorId);

		RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
				.subscribe(new BaseObserver<Object>() {
					@Override
					public void onStart(Disposable d) {
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Object result) {
						Result ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), Result.class);
						if (ret.isOk()) {
							mvpView.cancelSuccess();
						}
					}

					@Override
					public void onFailed(Throwable e) {
					}
				});
	}
}
