/*
 * Supports matching material packages to a device package. It fetches the devices in a package,
 * fetches a list of material packages, and submits chosen material package ids for a device
 * package. All three requests take the same path: a Retrofit from RequestManager and a call on
 * JointPackageApi, MaterialApi or UpdateApi. Next comes RequestManager.getObservable with
 * mActivity and ActivityEvent.STOP, then a BaseObserver whose disposable goes into the inherited
 * mCompositeDisposable. Each response is converted through GsonUtil, and only an ok result reaches
 * mvpView.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.JointPackageApi;
import com.priletro.lab.cloud.api.activity.UpdateApi;
import com.priletro.lab.cloud.api.fragment.MaterialApi;
import com.priletro.lab.cloud.model.result.DeviceBaleResult;
import com.priletro.lab.cloud.model.result.MaterialResult;
import com.priletro.lab.cloud.presenter.activity.inter.IDownLoadJointPresenter;
import com.priletro.lab.cloud.ui.activity.impl.DownLoadJointActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.Retrofit;

import java.util.HashMap;
import java.util.Map;

public class DownLoadJointPresenter extends BasePresenter<DownLoadJointActivity> implements IDownLoadJointPresenter {
    @Override
    public void loadDeviceList(int devicePackageId) {
        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        JointPackageApi jointPackageApi = retrofit.create(JointPackageApi.class);
        // This is the same JointPackageApi.loadDeviceList call that DevicePackagePresenter makes,
        // but here the devices go to setDeviceList.
        Observable<Object> observable = jointPackageApi.loadDeviceList(devicePackageId);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                // The untyped response is turned back into JSON and parsed as DeviceBaleResult, so
                // isOk() and the nested device list can be read.
                DeviceBaleResult deviceBaleResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object), DeviceBaleResult.class);
                if (deviceBaleResult.isOk()) {
                    mvpView.setDeviceList(deviceBaleResult.getData().getDevicePackage().getDevices());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
            }
        });
    }

    @Override
    public void getMaterialPackageList() {
        Map<String, String> map = new HashMap<>();
        // Only page 1 is requested, with a page size of 500, so at most 500 material packages
        // reach the view and nothing past that page is fetched.
        map.put("pageNo", "1");
        map.put("pageSize", "500");

        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        MaterialApi materialApi = retrofit.create(MaterialApi.class);
        Observable<Object> observable = materialApi.getMaterialPackageList(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                MaterialResult materialResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                if (materialResult.isOk()) {
                    // A result that is not ok leaves the material package list in the view as it
                    // was.
                    mvpView.setMaterialPackageList(materialResult.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void loadMaterialToDevice(int devicePackageId, String materialIds) {
        Map<String, String> map = new HashMap<>();
        // The operation value is sent as the literal string "11" here, while
        // DownLoadMaterialPresenter.confirmCommit takes its operation from OtherConstant.
        map.put("operation", "11");
        // The map holds only strings, so the int id is converted; for example, 7 is sent as "7".
        map.put("devicePackageId", String.valueOf(devicePackageId));
        // materialIds is passed through as one string under the key materialPackageIds.
        map.put("materialPackageIds", materialIds);

        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        UpdateApi updateApi = retrofit.create(UpdateApi.class);
        Observable<Object> observable = updateApi.updateDevice(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                // The reply is parsed as MaterialResult, though only isOk() is read from it.
                MaterialResult materialResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                if (materialResult.isOk()) {
                    // On an ok result the match toast is shown and the activity is finished;
                    // otherwise the screen stays open.
                    ToastUtils.showShort(R.string.tip_package_match_success);
                    mvpView.finish();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }
}
