/*
 * Drives a screen for sending materials to devices. It lists material packages, lists single
 * materials by page and keyword, loads the materials of one package, and commits device ids with
 * material ids as a download operation. Each request goes through a Retrofit from RequestManager,
 * RequestManager.getObservable with mActivity and ActivityEvent.STOP, and a BaseObserver that adds
 * its disposable to the inherited mCompositeDisposable. Both list loaders feed the same
 * mvpView.setMaterialPackList, told apart by DownLoadMaterialActivity.TYPE_PACK or TYPE_MATERIAL.
 * The package contents go to addSelectMaterial. Only confirmCommit finishes the activity, and only
 * on an ok result.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.DownLoadMaterialApi;
import com.priletro.lab.cloud.api.fragment.MaterialApi;
import com.priletro.lab.cloud.model.result.MaterialResult;
import com.priletro.lab.cloud.presenter.activity.inter.IDownLoadMaterialPresenter;
import com.priletro.lab.cloud.ui.activity.impl.DownLoadMaterialActivity;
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
import retrofit2.Retrofit;

public class DownLoadMaterialPresenter extends BasePresenter<DownLoadMaterialActivity> implements IDownLoadMaterialPresenter {
    @Override
    public void loadMaterialPackage() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("pageNo", String.valueOf(1));
        // One request asks for page 1 with up to 9999 packages; no further pages are requested.
        map.put("pageSize", String.valueOf(9999));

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
                MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                if (result.isOk()) {
                    // TYPE_PACK marks these entries as packages, since single materials use the
                    // same view method.
                    mvpView.setMaterialPackList(DownLoadMaterialActivity.TYPE_PACK, result.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void loadMaterialPackInfo(int packageId) {
        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        DownLoadMaterialApi downLoadMaterialApi = retrofit.create(DownLoadMaterialApi.class);
        // This is the same loadMaterialPackInfo call that MaterialPackDetailPresenter uses, but
        // here the materials are handed to addSelectMaterial.
        Observable<Object> observable = downLoadMaterialApi.loadMaterialPackInfo(packageId);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                if (result.isOk()) {
                    mvpView.addSelectMaterial(result.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void loadMaterialList(int pageNumber, int pageSize, String listKey) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("pageNo", String.valueOf(pageNumber));
        // The page size is multiplied by 100 before sending, so pageNumber 2 with pageSize 10
        // sends pageNo "2" and pageSize "1000". The int product overflows once pageSize exceeds
        // 21474836.
        map.put("pageSize", String.valueOf(pageSize * 100));
        // status is always sent as "2" for this list, whatever the caller passes.
        map.put("status", "2");
        // listKey is sent under the key keys exactly as given.
        map.put("keys", listKey);

        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        MaterialApi materialApi = retrofit.create(MaterialApi.class);
        Observable<Object> observable = materialApi.getMaterialList(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                if (result.isOk()) {
                    // TYPE_MATERIAL tells the activity that these entries are single materials,
                    // not packages.
                    mvpView.setMaterialPackList(DownLoadMaterialActivity.TYPE_MATERIAL, result.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void confirmCommit(String deviceIds, String materialIds) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("deviceIds", deviceIds);
        map.put("materialIds", materialIds);
        // The int constant is converted to a string because the ArrayMap holds only strings.
        map.put("operation", String.valueOf(OtherConstant.TASK_DOWNLOAD_MATERIAL)); //指定操作：1表示下载物料

        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        DownLoadMaterialApi downLoadMaterialApi = retrofit.create(DownLoadMaterialApi.class);
        Observable<Object> observable = downLoadMaterialApi.confirmCommit(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                // Only the status is needed here, so the reply is parsed into the plain Result
                // type.
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), Result.class);
                if (result.isOk()) {
                    // On an ok result the activity finishes and a success toast is shown; a result
                    // that is not ok does neither.
                    mvpView.finish();
                    ToastUtils.showShort(R.string.execution_succeed);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }
}
