package com.priletro.lab.collect.presenter.fragment.impl;

import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.collect.presenter.fragment.inter.ICollectPresenter;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Maps bus event types 300–314 to CollectFragment callbacks and ignores other types. It has no
 * observeOn, so callbacks run on the emitting thread.
 */
public class CollectPresenter extends BasePresenter<CollectFragment> implements ICollectPresenter {
    @Override
    public void registerRxBus() {
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(@NonNull Event event) throws Exception {
                        switch (event.getEventType()) {
                            case 300:
                                mvpView.openDevice();
                                break;
                            case 301:
                                mvpView.closeDevice();
                                break;
                            case 302:
                                // Unlike type 315, there is no null check here, so a missing
                                // payload throws on toString.
                                mvpView.readListSuccess(getVideoListData(event.getEventData().toString()));
                                break;
                            case 303:
                                mvpView.deleteSuccess();
                                break;
                            case 304:
                                mvpView.clearListSuccess();
                                break;
                            case 305:
                                mvpView.playerSuccess();
                                break;
                            case 306:
                                mvpView.readStatusSuccess();
                                break;
                            case 307:
                                // Payload types are fixed per event: 307 must carry a ListItem and
                                // 310 a Float. Anything else throws ClassCastException.
                                mvpView.uploadSuccess((ListItem) event.getEventData());
                                break;
                            case 308:
                                mvpView.uploadFailed();
                                break;
                            case 309:
                                mvpView.connectFailed();
                                break;
                            case 310:
                                mvpView.updateProgress((Float) event.getEventData());
                                break;
                            case 311:
                                mvpView.transCodeOver();
                                break;
                            case 312:
                                mvpView.transCodeFailed();
                                break;
                            case 313:
                                mvpView.uploadListSuccess();
                                break;
                            case 314:
                                mvpView.refreshList();
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    // Parses "name,size,time," triples into list items
    private List<ListItem> getVideoListData(String data) {
        List<ListItem> list = new ArrayList<>();
        // CRLFs between records are stripped first. Otherwise "\r\n" would end up at the start of
        // the next name.
        String temp = data.replace("\r\n", "");
        Pattern pat = Pattern.compile(",");
        // String.split drops trailing empty strings, so the final comma adds no element.
        String[] tempStr = pat.split(temp);
        // Only whole triples are kept: 7 fields give 2 items and the seventh is dropped. Empty
        // input splits to [""] and gives an empty list.
        for (int i = 0; i < (tempStr.length / 3); i++) {
            ListItem item = new ListItem();
            item.setItemName(tempStr[i * 3]);
            item.setItemSize(tempStr[i * 3 + 1]);
            item.setItemTime(tempStr[i * 3 + 2]);
            list.add(item);
        }
        return list;
    }
}
