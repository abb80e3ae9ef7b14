/*
 * Subscribes to the shared RxBus and turns LAN search success and failure events into calls on the
 * attached NetSearchActivity. Every other event type falls through to default and is ignored. The
 * view should be attached before registerRxBus because the handler dereferences mvpView.
 */
package com.priletro.lab.collect.presenter.activity.impl;

import com.priletro.lab.collect.presenter.activity.inter.INetSearchPresenter;
import com.priletro.lab.collect.ui.activity.impl.NetSearchActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class NetSearchPresenter extends BasePresenter<NetSearchActivity> implements INetSearchPresenter {
    @Override
    public void registerRxBus() {
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(@NonNull Event event) throws Exception {
                        switch (event.getEventType()) {
                            // LAN search succeeded
                            case RxBusConstant.SEARCH_DEVICE_SUCCESS:
                                mvpView.searchSuccess();
                                break;
                            // LAN search failed
                            case RxBusConstant.SEARCH_DEVICE_FAILED:
                                mvpView.searchFailed();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }
}
