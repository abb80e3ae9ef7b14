/*
 * Drives the device detail screen: it loads a device's details, asks the device to report afresh,
 * replaces its play list and starts a video at a given index. submitQueryRequest chains into
 * loadDeviceInfo with the same id on an ok answer, so refreshed details arrive through a second
 * request. The play list update and video command are multipart requests whose fields are each
 * wrapped by RequestManager.getRequestBody as text. Every request keeps its Disposable in
 * mCompositeDisposable and reads the raw response as a typed result through a JSON string;
 * transport failures reach empty onFailed handlers.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.DeviceDetailApi;
import com.priletro.lab.cloud.model.PlayInfo;
import com.priletro.lab.cloud.model.result.DeviceDetailResult;
import com.priletro.lab.cloud.presenter.activity.inter.IDeviceDetailPresenter;
import com.priletro.lab.cloud.ui.activity.impl.DeviceDetailActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class DeviceDetailPresenter extends BasePresenter<DeviceDetailActivity> implements IDeviceDetailPresenter {

    @Override
    public void loadDeviceInfo(int id) {
        // Called by the view and by submitQueryRequest; the id is a call argument, not a map
        // entry.
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceDetailApi.class).
                loadDeviceInfo(id);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        DeviceDetailResult deviceDetailResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DeviceDetailResult.class);
                        if (deviceDetailResult.isOk()) {
                            // An ok response without deviceInfo (the device has not reported
                            // yet), like a non-ok code, ends the call with nothing shown.
                            if (deviceDetailResult.getData().getDeviceInfo() != null) {
                                mvpView.showDeviceInfo(deviceDetailResult.getData().getDeviceInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void updatePlayList(int id, List<PlayInfo> playList, List<PlayInfo> deletePlayList) {
        // Every field is a string: the operation constant and id are turned into text first, so id
        // 7 becomes "7".
        Map<String, RequestBody> params = new HashMap<>();
        // The operation field differs by call: TASK_CHANGE_LIST here and TASK_PLAY_VIDEO in
        // playVideo, both stringified.
        params.put("operation", RequestManager.getRequestBody("multipart/form-data", OtherConstant.TASK_CHANGE_LIST + ""));
        params.put("deviceId", RequestManager.getRequestBody("multipart/form-data", id + ""));
        // Both lists are sent as JSON text; a null list is sent as the empty array "[]" instead of
        // being passed to the JSON conversion.
        String list = playList == null ? "[]" : GsonUtil.GsonString(playList);
        params.put("list", RequestManager.getRequestBody("multipart/form-data", list));
        // deleteList follows the same rule, so passing null for either list sends an empty array
        // rather than omitting the field.
        String deleteList = deletePlayList == null ? "[]" : GsonUtil.GsonString(deletePlayList);
        params.put("deleteList", RequestManager.getRequestBody("multipart/form-data", deleteList));
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceDetailApi.class).
                updatePlayList(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        // On ok the success tip shows and the screen finishes; a non-ok code
                        // leaves it open with no message from here.
                        if (result.isOk()) {
                            ToastUtils.showShort(R.string.tip_update_play_list_success);
                            mvpView.finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void submitQueryRequest(int id) {
        // The query request carries only the id; the server's reply is read as a plain Result.
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceDetailApi.class).
                submitQueryRequest(id);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        // Only the ok flag matters; the device info itself comes from the
                        // follow-up loadDeviceInfo call with the same id.
                        if (result.isOk()) {
                            loadDeviceInfo(id);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void playVideo(int id, int index) {
        Map<String, RequestBody> params = new HashMap<>();
        // index is sent unchanged and is not checked against the play list here.
        params.put("operation", RequestManager.getRequestBody("multipart/form-data", OtherConstant.TASK_PLAY_VIDEO + ""));
        params.put("deviceId", RequestManager.getRequestBody("multipart/form-data", id + ""));
        params.put("index", RequestManager.getRequestBody("multipart/form-data", index + ""));
        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceDetailApi.class).
                playVideo(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        if (result.isOk()) {
                            // The view is told the index that was requested, not one read from the
                            // response; a non-ok code calls nothing.
                            mvpView.playerSuccess(index);
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

}
