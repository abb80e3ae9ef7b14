/*
 * Listens on the shared RxBus and forwards Bluetooth events to the attached BluetoothActivity. A
 * list refresh carries JSON that is turned into BtInfo objects, and a collect success is passed on
 * with no data. The handler dereferences mvpView, so the view should be attached before
 * registerRxBus is called. The subscription is added to the presenter's mCompositeDisposable.
 */
package com.priletro.lab.collect.presenter.activity.impl;

import com.priletro.lab.collect.model.BtInfo;
import com.priletro.lab.collect.presenter.activity.inter.IBluetoothPresenter;
import com.priletro.lab.collect.ui.activity.impl.BluetoothActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.RxBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class BluetoothPresenter extends BasePresenter<BluetoothActivity> implements IBluetoothPresenter {
    @Override
    public void registerRxBus() {
        // No observeOn is applied, so events are handled on whichever thread posts them, unlike
        // NetSearchPresenter, which moves to the main thread.
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(@NonNull Event event) throws Exception {
                        switch (event.getEventType()) {
                            // bluetooth list read
                            case RxBusConstant.REFRESH_BLUETOOTH_LIST:
                                // A refresh with null data is ignored, which leaves both the list
                                // and the searching dialog as they were.
                                if (event.getEventData() != null) {
                                    mvpView.setBluetoothList(GsonUtil.jsonToList(event.getEventData().toString(), BtInfo.class));
                                }
                                break;
                            // bluetooth device collected
                            case RxBusConstant.BT_COLLECT_SUCCESS:
                                mvpView.btCollectSuccess();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }
}
