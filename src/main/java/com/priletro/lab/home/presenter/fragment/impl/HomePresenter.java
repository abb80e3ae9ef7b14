/*
 * Loads the home fragment's banner and a page of field entries from the server. Each load creates
 * a HomeApi service and hands its request to RequestManager.getObservable together with the
 * fragment and FragmentEvent.STOP. The resulting subscription is added to the presenter's shared
 * mCompositeDisposable. The two loads share no other state.
 */
package com.priletro.lab.home.presenter.fragment.impl;

import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.home.api.fragment.HomeApi;
import com.priletro.lab.home.presenter.fragment.inter.IHomePresenter;
import com.priletro.lab.home.ui.fragment.inter.IHomeView;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class HomePresenter extends BasePresenter<IHomeView> implements
		IHomePresenter {

	@Override
	public void registerRxBus() {
		
	}

	@Override
	public void loadBanner() {
		Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(HomeApi.class)
				.getBanner();
		RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
				.subscribe(new BaseObserver<Object>() {
					@Override
					public void onStart(Disposable d) {
						// Registering here lets this request be disposed together with every other
						// subscription in the presenter's composite.
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Object response) {

					}

					@Override
					public void onFailed(Throwable e) {

					}
				});
	}

	@Override
	public void loadFieldList(int pageNumber, int pageSize) {
		ArrayMap<String, String> map = new ArrayMap<>();
		// Both values are sent as strings exactly as given, so loadFieldList(2, 20) queries
		// pageNumber=2 and pageSize=20.
		map.put("pageNumber", String.valueOf(pageNumber));
		map.put("pageSize", String.valueOf(pageSize));
		Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(HomeApi.class)
				.getFieldList(map);
		RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
				.subscribe(new BaseObserver<Object>() {
					@Override
					public void onStart(Disposable d) {
						// Same registration as in loadBanner, so both kinds of request are
						// disposed together.
						mCompositeDisposable.add(d);
					}

					@Override
					public void onSuccess(Object response) {

					}

					@Override
					public void onFailed(Throwable e) {

					}
				});
	}

}
