/*
 * Backs the add-device screen: it pages through devices for the user to pick from, then posts the
 * chosen ids to a package and closes the screen on success. Both requests go through
 * RequestManager's Retrofit instance, register their Disposable in mCompositeDisposable on start,
 * and re-read the raw response o as a typed result by converting it to a JSON string and back.
 * Results reach the view only through mvpView; a transport failure lands in an empty onFailed, so
 * nothing changes on screen.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.fragment.AddDeviceApi;
import com.priletro.lab.cloud.api.fragment.DeviceListApi;
import com.priletro.lab.cloud.model.result.DeviceResult;
import com.priletro.lab.cloud.presenter.activity.inter.IAddDevicePresenter;
import com.priletro.lab.cloud.ui.activity.impl.AddDeviceActivity;
import com.priletro.lab.global.app.DseeApplication;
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

public class AddDevicePresenter extends BasePresenter<AddDeviceActivity> implements IAddDevicePresenter {

    @Override
    public void getDeviceList(int currentPage, String keys) {
        // Page size is fixed at 20 and every value is sent as a string; activeType is always 0 in
        // this query.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", currentPage + "");
        params.put("pageSize", 20 + "");
        params.put("keys", keys);
        params.put("activeType","0");

        Observable observable = RequestManager.getInstance().createRetrofit().create(DeviceListApi.class).
                getDeviceList(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        DeviceResult deviceResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), DeviceResult.class);
                        // A non-ok code or a null device list ends the call without touching the
                        // view.
                        if (deviceResult.isOk() && deviceResult.getData().getDevices() != null) {
                            // Page 1, or anything below 2, replaces the list with REFRESH; page 3
                            // appends with LOAD_MORE.
                            mvpView.setDeviceList(currentPage > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, deviceResult.getData().getDevices());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void addDevice(int packageId, String deviceIds) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("deviceIds", deviceIds);
        Observable observable = RequestManager.getInstance().createRetrofit().create(AddDeviceApi.class)
                .addDeviceToPackage(packageId, params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                // addIsOk has already shown the tip for this code; only a true result closes the
                // screen.
                if (addIsOk(result.getCode())) {
                    mvpView.finish();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }

    /**
     * Shows exactly one toast for any code and returns true only for 200. For example -427 shows
     * the material-exists tip and returns false, so the screen stays open; 403 also sends the user
     * to login.
     */
    private boolean addIsOk(int code) {
        switch (code) {
            case 200:          //添加成功
                ToastUtils.showShort(R.string.tip_add_device_success);
                break;
            case 403:
                ToastUtils.showShort(R.string.tip_account_expired);
                DseeApplication.goLogin();
                break;
            case -201:
                ToastUtils.showShort(R.string.tip_material_name_repeat);
                break;
            case -427:
                ToastUtils.showShort(R.string.tip_material_exists);    //素材已存在   ；
                break;
            case -403:
                ToastUtils.showShort(R.string.tip_material_not_exists);    //素材不存在或已过期   ；
                break;
            case -423:
                ToastUtils.showShort(R.string.tip_material_not_pass);    //素材未通过   ；
                break;
            default:
                ToastUtils.showShort(R.string.tip_request_failed);
                break;
        }
        return code == 200;
    }
}
