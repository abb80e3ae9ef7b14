/*
 * Loads the devices of one package and sends an edited device list back for it, for
 * DevicePackageActivity. Each method gets a Retrofit from RequestManager, builds a JointPackageApi
 * call and hands the observable to RequestManager with the activity and ActivityEvent.STOP as the
 * lifecycle event. It then subscribes a BaseObserver. That observer adds its Disposable to
 * mCompositeDisposable, inherited from BasePresenter, and converts the untyped response into
 * DeviceBaleResult through GsonUtil. It acts on mvpView only when isOk() is true. The two methods
 * keep no state of their own and can be called in either order.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.JointPackageApi;
import com.priletro.lab.cloud.model.result.DeviceBaleResult;
import com.priletro.lab.cloud.presenter.activity.inter.IJointPackagePresenter;
import com.priletro.lab.cloud.ui.activity.impl.DevicePackageActivity;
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

public class DevicePackagePresenter extends BasePresenter<DevicePackageActivity>
        implements IJointPackagePresenter {
    @Override
    public void loadDeviceList(int packageId) {
        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        JointPackageApi jointPackageApi = retrofit.create(JointPackageApi.class);
        // packageId is passed to the API as given, with no range check here.
        Observable<Object> observable = jointPackageApi.loadDeviceList(packageId);

        RequestManager.getObservable(observable, this.mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver() {

                    @Override
                    public void onStart(Disposable disposable) {
                        // The disposable joins the presenter's shared CompositeDisposable so it
                        // can be disposed together with the presenter's other requests.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The response arrives as a plain Object, so it is written back to JSON
                        // and parsed into DeviceBaleResult before isOk() can be read.
                        DeviceBaleResult deviceBaleResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object), DeviceBaleResult.class);
                        if (deviceBaleResult.isOk()) {
                            // The devices are reached through data, then devicePackage, then
                            // devices; a result that is not ok leaves the view unchanged.
                            mvpView.showDeviceList(deviceBaleResult.getData().getDevicePackage().getDevices());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void updateDevices(int packageId, String deviceIds) {
        Map<String, String> map = new HashMap<>();
        // deviceIds is sent unchanged as one string under the key deviceIds, so its format is
        // whatever the caller builds.
        map.put("deviceIds", deviceIds);

        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        JointPackageApi jointPackageApi = retrofit.create(JointPackageApi.class);
        Observable<Object> observable = jointPackageApi.updateDeviceList(packageId, map);

        RequestManager.getObservable(observable, this.mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver() {

                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        DeviceBaleResult deviceBaleResult = GsonUtil.GsonToBean(GsonUtil.GsonString(object), DeviceBaleResult.class);
                        // The success toast and finish() both depend on isOk(), so an update that
                        // is not ok keeps the user on this screen with no message from this
                        // method.
                        if (deviceBaleResult.isOk()) {
                            ToastUtils.showShort(R.string.tip_list_update_success);
                            mvpView.finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }
}
