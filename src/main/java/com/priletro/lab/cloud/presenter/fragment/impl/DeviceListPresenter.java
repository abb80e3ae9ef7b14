/*
 * Drives the device list fragment: each public method builds a parameter map, sends it through a
 * DeviceListApi Retrofit service and reports the parsed reply to the view. Every request follows
 * the same path: RequestManager.getObservable receives it with the fragment and
 * FragmentEvent.STOP, onStart stores the Disposable in the base presenter's shared
 * mCompositeDisposable, and onSuccess writes the untyped reply back to JSON with GsonUtil and
 * parses it into a result class. Only replies whose result reports ok reach the view, and the
 * onFailed handlers are empty, so a failed request changes nothing on screen. Adding a device must
 * first pass isValid, and its reply code is then turned into a message by addIsOk.
 */
package com.priletro.lab.cloud.presenter.fragment.impl;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.fragment.DeviceListApi;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.result.DeviceBaleResult;
import com.priletro.lab.cloud.model.result.DevicePackageResult;
import com.priletro.lab.cloud.model.result.DeviceResult;
import com.priletro.lab.cloud.presenter.fragment.inter.IDeviceListPresenter;
import com.priletro.lab.cloud.ui.fragment.impl.DeviceListFragment;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class DeviceListPresenter extends BasePresenter<DeviceListFragment> implements IDeviceListPresenter {

    /**
     * Requests one page of devices matching keys; pageNumber alone picks the view mode, so
     * pageNumber 1 (or 0) replaces the list while pageNumber 3 appends to it.
     */
    @Override
    public void loadDevicesList(int pageNumber, int pageSize, String keys) {

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("pageNo", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // keys goes into the map unchanged, so a null or empty filter is sent as it is.
        map.put("keys", keys);
        map.put("activeType", "0");
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class)
                .getDeviceList(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {

            @Override
            public void onStart(Disposable d) {
                // Adding the Disposable to the shared container lets it be disposed together with
                // the presenter's other pending requests.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // The reply arrives as an untyped Object, so it is serialized to JSON and parsed
                // again into DeviceResult before any field is read.
                DeviceResult deviceResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DeviceResult.class);
                // A reply whose device list is null skips the view update, so the list on screen
                // stays as it was.
                if (deviceResult.isOk() && deviceResult.getData().getDevices() != null) {
                    // 16: append next page, 17: replace list
                    mvpView.refreshDevicesList(pageNumber > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH,
                            deviceResult.getData().getDevices());
                }

            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    /**
     * Pages through device packages the same way as loadDevicesList: a pageNumber above 1 appends,
     * anything else replaces, and no filter keys are sent.
     */
    @Override
    public void loadDevicePackageList(int pageNumber, int pageSize) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("pageNo", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class)
                .getDevicePackageList(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                DevicePackageResult devicePackageResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DevicePackageResult.class);
                if (devicePackageResult.isOk() && devicePackageResult.getData().getDevicePackages() != null) {
                    mvpView.refreshPackageList(pageNumber > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, devicePackageResult
                            .getData().getDevicePackages());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    /**
     * Deletes one package by id; the reply is parsed as DevicePackageResult but only isOk is read,
     * and deletePackageSuccess carries no id or position.
     */
    @Override
    public void deleteDevicePackage(int packageId) {

        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class)
                .deleteDevicePackage(packageId);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                DevicePackageResult devicePackageResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DevicePackageResult.class);
                if (devicePackageResult.isOk()) {
                    mvpView.deletePackageSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    /**
     * Registers a device by serial number and password; nothing is sent unless isValid accepts
     * both, and deviceName is not checked, so an empty name goes out as it is.
     */
    @Override
    public void addDevice(String deviceNo, String devicePass, String deviceName) {

        if (isValid(deviceNo, devicePass)) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("deviceSn", deviceNo);
            map.put("devicePss", devicePass);
            map.put("deviceName", deviceName);
            map.put("groupId", "0");
            Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class)
                    .addDevice(map);
            RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
                @Override
                public void onStart(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(Object o) {

                    Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                    // The reply is parsed as a plain Result and only its code is used; addIsOk
                    // shows a message for every code, including success, and returns true only for
                    // 200.
                    if (addIsOk(result.getCode())) {
                        // The view receives a newly constructed Device rather than one built from
                        // the reply.
                        mvpView.addSuccess(new Device());
                    }
                }

                @Override
                public void onFailed(Throwable e) {

                }
            });

        }

    }

    /**
     * Deletes a single device; the map is typed Object so deviceIds goes as an Integer, and
     * position is only echoed back to deleteSuccess once the reply is ok.
     */
    @Override
    public void deleteDevice(int position, int deviceId) {

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("deviceIds", deviceId);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class)
                .deleteDevice(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                if (result.isOk()) {
                    mvpView.deleteSuccess(position);
                }

            }

            @Override
            public void onFailed(Throwable e) {

            }
        });

    }

    /**
     * Renames a device; a null or empty name shows a toast and sends no request.
     */
    @Override
    public void editDevice(int deviceId, String deviceName, final int position) {

        if (TextUtils.isEmpty(deviceName)) {

            ToastUtils.showShort(R.string.tip_device_name_empty);
        } else {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("deviceName", deviceName);
            // The device id travels as its own argument to editDevice, while the new name travels
            // in the map.
            Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class).
                    editDevice(deviceId
                            , map);
            RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
                @Override
                public void onStart(Disposable d) {
                    mCompositeDisposable.add(d);
                }

                @Override
                public void onSuccess(Object o) {
                    Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                    if (result.isOk()) {
                        // position and deviceName are the values given to this call, passed back
                        // so the view learns which row got which name.
                        mvpView.editSuccess(position ,deviceName);
                    }
                }

                @Override
                public void onFailed(Throwable e) {

                }
            });

        }

    }

    /**
     * Sends operation for the devices named in deviceIds; the map is typed Object so operation
     * goes as an Integer, unlike clearDeviceMaterial, which sends its operation as a String.
     */
    @Override
    public void playerDevice(String deviceIds, int operation) {

        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("deviceIds", deviceIds);
        map.put("operation", operation);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class).
                controlDevice(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                if (result.isOk()) {

                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });


    }

    /**
     * Sends the clear-material task through its own endpoint with the operation fixed to
     * OtherConstant.TASK_CLEAR_MATERIAL.
     */
    @Override
    public void clearDeviceMaterial(String deviceIds) {

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("deviceIds", deviceIds);
        map.put("operation", String.valueOf(OtherConstant.TASK_CLEAR_MATERIAL));
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class).
                clearDeviceMaterial(map);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                if (result.isOk()) {
                    // Success is reported only by this toast; the view gets no callback.
                    ToastUtils.showShort(R.string.tip_clear_device_success);
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });

    }

    /**
     * Renames a device package by id; this request uses a plain HashMap, and the reply is parsed
     * as DeviceBaleResult, of which only isOk is read.
     */
    @Override
    public void editDevicePackage(int id, String name,final int position) {

        Map<String,String> map=new HashMap<>() ;
        map.put("name",name);
        Observable<Object>observable=RequestManager.getInstance().createRetrofit().create(DeviceListApi.class).
                modifyPackageName(id,map);
        RequestManager.getObservable(observable,mFragment,FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                DeviceBaleResult deviceBaleResult= GsonUtil.GsonToBean(GsonUtil.GsonString(o),DeviceBaleResult.class);
                if (deviceBaleResult.isOk()){
                    // name and position are the values given to this call, echoed back so the view
                    // can update that package entry.
                    mvpView.editPackageSuccess(position,name);
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });

    }

    /**
     * Checks the serial number before the password, so when both are empty only the number message
     * appears; returns true only when both are non-empty, for example false for a number with an
     * empty password.
     */
    private boolean isValid(String deviceNo, String devicePass) {

        if (TextUtils.isEmpty(deviceNo)) {
            ToastUtils.showShort(R.string.tip_device_number_empty);
        } else if (TextUtils.isEmpty(devicePass)) {
            ToastUtils.showShort(R.string.tip_device_pass_empty);
        } else {
            return true;
        }

        return false;
    }

    /**
     * Turns a reply code into a message and reports whether the add worked; for example, code -205
     * shows the password message and returns false, so addSuccess is not called.
     */
    private boolean addIsOk(int code) {

        switch (code) {

            case 200:
                ToastUtils.showShort(R.string.tip_add_device_success);
                break;
            case 403:
                ToastUtils.showShort(R.string.tip_account_expired);
                // Besides the expiry message, a 403 also calls DseeApplication.goLogin() before
                // returning false.
                DseeApplication.goLogin();
                break;
            case -205:
                ToastUtils.showShort(R.string.tip_device_pass_error);
                break;
            // Codes -204 and -404 show the same not-exist message.
            case -204:
                ToastUtils.showShort(R.string.tip_device_not_exist);
                break;
            case -404:
                ToastUtils.showShort(R.string.tip_device_not_exist);
                break;
            // Any code not listed, such as 500, lands here and shows the generic failure message.
            default:
                ToastUtils.showShort(R.string.tip_request_failed);

        }
        // The result depends only on the code, so 200 is the single value that counts as success,
        // whatever message was shown.
        return code == 200;
    }

}
