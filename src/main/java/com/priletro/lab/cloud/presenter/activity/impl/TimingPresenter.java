/*
 * Sends device timing tasks to the server and fills the time zone picker for the timing screen.
 * setTiming and cancelTiming both post a parameter map through the same TimingApi.setTiming call
 * and differ only in the operation code and the fields they send. Each request goes through
 * RequestManager.getObservable with the activity and its STOP event, and its Disposable joins
 * mCompositeDisposable. Only a result that parses as ok reaches the view through setSuccess; a
 * refused result or a network failure changes nothing on screen. initTimeZone reads a bundled JSON
 * file and passes its zone list to the view.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.cloud.api.activity.TimingApi;
import com.priletro.lab.cloud.model.TimeZone;
import com.priletro.lab.cloud.presenter.activity.inter.ITimingPresenter;
import com.priletro.lab.cloud.ui.activity.impl.TimingActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.FileUtils;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 定时中控器
 */
public class TimingPresenter extends BasePresenter<TimingActivity> implements ITimingPresenter {
    @Override
    public void setTiming(String deviceIds, String begin, String end,String timeZone) {
        // The map becomes the request parameters, and the operation code picks the task the server
        // runs; cancelTiming reuses this endpoint with another code.
        Map<String, String> map = new HashMap<>();
        map.put("operation", String.valueOf(OtherConstant.TASK_DEVICE_TIMING));
        map.put("deviceIds",deviceIds);
        // begin, end and timeZone are sent exactly as the caller gives them, with no parsing or
        // range checks here.
        map.put("begin",begin);
        map.put("end",end);
        map.put("timeZone",timeZone);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(TimingApi.class)
                .setTiming(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        // The subscription is held in the presenter's shared composite alongside
                        // every other request it starts.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The response arrives as an untyped Object, so it is written back to JSON
                        // and read again as Result before isOk can be checked.
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        if (result.isOk()) {
                            mvpView.setSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void cancelTiming(String deviceIds) {
        Map<String, String> map = new HashMap<>();
        // A cancel sends only the operation code and the device ids, with no begin, end or time
        // zone.
        map.put("operation", String.valueOf(OtherConstant.TASK_CANCEL_TIMING));
        map.put("deviceIds",deviceIds);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(TimingApi.class)
                .setTiming(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        if (result.isOk()) {
                            // This is the same success callback that setTiming uses, so the view
                            // cannot tell a cancel from a set.
                            mvpView.setSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    public void initTimeZone(){
        // FileUtils.getJson reads timeZone.json; when it yields null or an empty string, the
        // picker is never filled.
        String json = FileUtils.getJson("timeZone.json");
        if (!TextUtils.isEmpty(json)){
            TimeZone timeZone = GsonUtil.GsonToBean(json, TimeZone.class);
            mvpView.initTimeZoneSelect(timeZone.getZones());
        }
    }
}
