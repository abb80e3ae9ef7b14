/*
 * Routes RxBus events to the attached CollectFragment, mapping each event type to one view
 * callback. Payloads are decoded where a case needs them: the video list arrives as a
 * comma-separated string, an upload result as a ListItem, and progress as a Float. No scheduler is
 * set, so callbacks run on the thread that posts the event. registerRxBus should follow attachView
 * because every case dereferences mvpView.
 */
package com.priletro.lab.collect.presenter.fragment.impl;

import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.collect.presenter.fragment.inter.ICollectPresenter;
import com.priletro.lab.collect.ui.fragment.impl.CollectFragment;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CollectPresenter extends BasePresenter<CollectFragment> implements ICollectPresenter {
    @Override
    public void registerRxBus() {
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(@NonNull Event event) throws Exception {
                        switch (event.getEventType()) {
                            case RxBusConstant.OPEN_DEVICE:
                                mvpView.openDevice();
                                break;
                            case RxBusConstant.CLOSE_DEVICE:
                                mvpView.closeDevice();
                                break;
                            case RxBusConstant.READ_VIDEO_LIST:
                                // This case needs a payload: with null data, toString throws
                                // inside the consumer.
                                mvpView.readListSuccess(getVideoListData(event.getEventData().toString()));
                                break;
                            case RxBusConstant.DELETE_VIDEO:
                                mvpView.deleteSuccess();
                                break;
                            case RxBusConstant.CLEAR_LIST:
                                mvpView.clearListSuccess();
                                break;
                            case RxBusConstant.PLAYER_VIDEO:
                                mvpView.playerSuccess();
                                break;
                            case RxBusConstant.READ_STATUS:
                                mvpView.readStatusSuccess();
                                break;
                            case RxBusConstant.UPLOAD_FILE:
                                // The cast requires the poster to send a ListItem. Any other type
                                // throws a ClassCastException.
                                mvpView.uploadSuccess((ListItem) event.getEventData());
                                break;
                            case RxBusConstant.UPLOAD_FAILED:
                                mvpView.uploadFailed();
                                break;
                            case RxBusConstant.DISCONNECT:
                                mvpView.connectFailed();
                                break;
                            case RxBusConstant.UPDATE_PROGRESS:
                                // The payload must be a Float, so a Double or Integer posted here
                                // would fail the cast.
                                mvpView.updateProgress((Float) event.getEventData());
                                break;
                            case RxBusConstant.TRANS_CODE_OVER:
                                mvpView.transCodeOver();
                                break;
                            case RxBusConstant.TRANS_CODE_FAILED:
                                mvpView.transCodeFailed();
                                break;
                            case RxBusConstant.UPLOAD_LIST:
                                mvpView.uploadListSuccess();
                                break;
                            case RxBusConstant.REFRESH_LIST:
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
        // Only CRLF pairs are removed, which keeps a line break between records out of names. A
        // lone "\n" or "\r" stays in the text.
        String temp = data.replace("\r\n", "");
        Pattern pat = Pattern.compile(",");
        // Pattern.split drops trailing empty strings, so the trailing comma after the last triple
        // adds no extra element.
        String[] tempStr = pat.split(temp);
        // Only complete triples become items. For "a,1,t1,b,2,t2,c" the split gives 7 parts, 7/3 =
        // 2 items, and the leftover "c" is dropped. Empty data splits to [""], so 1/3 = 0 and the
        // list is empty.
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
