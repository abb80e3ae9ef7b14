/*
 * Backs the add-material screen: it pages through materials filtered by status 2 and keys, then
 * attaches the one chosen material to a package and closes the screen when the server returns 200.
 * Each request registers its Disposable in mCompositeDisposable on start and converts the raw
 * response to a typed result through a JSON string. Failures at the transport level go to an empty
 * onFailed, so only server codes decide what the user sees.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.fragment.AddMaterialApi;
import com.priletro.lab.cloud.api.fragment.MaterialApi;
import com.priletro.lab.cloud.model.result.MaterialResult;
import com.priletro.lab.cloud.presenter.activity.inter.IAddMaterialPresenter;
import com.priletro.lab.cloud.ui.activity.impl.AddMaterialActivity;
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

public class AddMaterialPresenter extends BasePresenter<AddMaterialActivity> implements IAddMaterialPresenter {

    @Override
    public void getMaterialList(int currentPage, String keys) {
        // Every value goes out as a string; page size is fixed at 20 and status at 2, so only
        // pageNo and keys vary per call.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", currentPage + "");
        params.put("pageSize", 20 + "");
        params.put("status", 2 + "");
        params.put("keys", keys);
        Observable observable = RequestManager.getInstance().createRetrofit().create(MaterialApi.class)
                .getMaterialList(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), MaterialResult.class);
                        // Only the ok flag is checked before the list is passed on, so the view
                        // receives the materials list exactly as parsed, null included.
                        if (result.isOk()) {
                            // currentPage 1 or less means REFRESH, 2 and up means LOAD_MORE; for
                            // example page 2 appends to what is shown.
                            mvpView.setMaterialList(currentPage > 1 ? OtherConstant.LOAD_MORE : OtherConstant.REFRESH, result.getData().getMaterials());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    @Override
    public void addMaterial(int packageId, int materialId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // One material per call: materialId is stringified, so 42 becomes "42", and packageId
        // travels outside the map.
        params.put("materialId", materialId + "");
        Observable observable = RequestManager.getInstance().createRetrofit().create(AddMaterialApi.class)
                .addMaterialToPackage(packageId, params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).
                subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        // For a true result the success tip is shown just before finish; a false
                        // result leaves the screen open with the tip addIsOk chose.
                        if (addIsOk(result.getCode())) {
                            ToastUtils.showShort(R.string.tip_add_material_success);
                            mvpView.finish();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {

                    }
                });
    }

    /**
     * Same code table as the device screen, except that 200 shows no tip here (the caller shows
     * the material one): it returns true only for 200, a 403 forces a fresh login, and unlisted
     * codes fall back to the generic failure tip.
     */
    private boolean addIsOk(int code) {
        switch (code) {
            case 200:          //添加成功
                break;
            case 403:
                // Besides the tip, 403 sends the user to the login flow; the screen itself is not
                // finished by this method.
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
