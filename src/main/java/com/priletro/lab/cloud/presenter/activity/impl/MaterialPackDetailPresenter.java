/*
 * Backs the detail screen of one material package: it loads the package's materials, changes the
 * count and priority of one material in it, and removes a material from it. Loading uses
 * DownLoadMaterialApi.loadMaterialPackInfo, while update and delete use MaterialPackageDetailApi,
 * with the package id and material id as separate arguments. Every request follows the same
 * RequestManager path, with its disposable kept in the inherited mCompositeDisposable. Only the
 * load pushes data to mvpView, and the presenter does not reload the list after an update or a
 * delete.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.DownLoadMaterialApi;
import com.priletro.lab.cloud.api.activity.MaterialPackageDetailApi;
import com.priletro.lab.cloud.model.result.MaterialResult;
import com.priletro.lab.cloud.presenter.activity.inter.IMaterialPackDetailPresenter;
import com.priletro.lab.cloud.ui.activity.impl.MaterialPackDetailActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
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

/**
 * 处理调用物料接口，活动结果使用activity中的接口回调
 */

public class MaterialPackDetailPresenter extends BasePresenter<MaterialPackDetailActivity> implements IMaterialPackDetailPresenter {
    @Override
    public void getMaterialList(int packageId) {
        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        DownLoadMaterialApi downLoadMaterialApi = retrofit.create(DownLoadMaterialApi.class);
        // packageId selects the package whose materials are fetched; it is not checked here.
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
                    // The materials go to setMaterialList on an ok result; otherwise the view is
                    // not touched.
                    mvpView.setMaterialList(result.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void updateMaterialList(int materialPackageId, int materialId, int counts, int priorityFlag) {
        // This map holds Objects, so counts and priorityFlag are sent as Integers rather than the
        // strings the other presenters use.
        Map<String, Object> map = new HashMap<>();
        map.put("counts", counts);
        // A priorityFlag of 0 is left out of the request; any other value, including a negative
        // one, is sent. For example, the arguments (5, 12, 3, 0) send only counts=3.
        if (priorityFlag != 0) {
            map.put("priorityFlag", priorityFlag);
        }

        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        MaterialPackageDetailApi materialPack = retrofit.create(MaterialPackageDetailApi.class);
        // The package id and material id go to the API as separate arguments, apart from the map.
        Observable<Object> observable = materialPack.updateMaterialList(materialPackageId, materialId, map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                // The reply is parsed into Result, and nothing is passed on to the view after an
                // update.
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), Result.class);
                if (result.isOk()) {
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    @Override
    public void deleteMaterialByPackage(int packageId, int materialId) {
        Retrofit retrofit = RequestManager.getInstance().createRetrofit();
        MaterialPackageDetailApi materialPack = retrofit.create(MaterialPackageDetailApi.class);
        // Both ids are passed as given to identify the material to remove from the package.
        Observable<Object> observable = materialPack.deleteMaterialByPackage(packageId, materialId);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
            @Override
            public void onStart(Disposable disposable) {
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Object object) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), Result.class);
                if (result.isOk()) {
                    // An ok delete only shows a toast, so the view's own list still holds the
                    // removed material unless the view changes it itself.
                    ToastUtils.showShort(R.string.tip_remove_material_by_pack);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }
}
