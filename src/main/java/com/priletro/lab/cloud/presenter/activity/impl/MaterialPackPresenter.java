/*
 * Creates a named material package from a string of material ids for MaterialPackActivity.
 * createPackage checks the name, posts name and materialIds through MaterialPackApi, and passes
 * the reply's numeric code to createIsOk. createIsOk picks the toast to show and tells onSuccess
 * whether to call mvpView.createSuccess(). Unlike the other presenters, success is judged by the
 * code itself rather than isOk(), so each known failure code gets its own message.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.MaterialPackApi;
import com.priletro.lab.cloud.presenter.activity.inter.IMaterialPackPresenter;
import com.priletro.lab.cloud.ui.activity.impl.MaterialPackActivity;
import com.priletro.lab.global.app.DseeApplication;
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

public class MaterialPackPresenter extends BasePresenter<MaterialPackActivity> implements IMaterialPackPresenter {
    @Override
    public void createPackage(String packageName, String materialIds) {
        // A null or empty name stops the request and shows tip_material_pack_empty instead.
        // materialIds is not checked.
        if (!TextUtils.isEmpty(packageName)) {

            Map<String, String> map = new HashMap<>();
            map.put("name", packageName);
            // materialIds goes to the API as one string, in whatever form the caller built it.
            map.put("materialIds", materialIds);

            Retrofit retrofit = RequestManager.getInstance().createRetrofit();
            MaterialPackApi materialPackApi = retrofit.create(MaterialPackApi.class);
            Observable<Object> observable = materialPackApi.createMaterialPack(map);
            RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver() {
                @Override
                public void onStart(Disposable disposable) {
                    mCompositeDisposable.add(disposable);
                }

                @Override
                public void onSuccess(Object object) {
                    Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(object), Result.class);
                    // createIsOk shows a toast for every code, so the user sees a message whether
                    // or not the package was created.
                    if (createIsOk(result.getCode())) {
                        mvpView.createSuccess();
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        } else {
            ToastUtils.showShort(R.string.tip_material_pack_empty);
        }
    }

    /**
     * 检测创建物料包是否成功
     */
    private boolean createIsOk(int code) {
        // The result starts false, and only code 200 sets it to true.
        boolean isOk = false;
        switch (code) {
            case 200:
                // Code 200 shows tip_add_device_success and is the only path to createSuccess().
                ToastUtils.showShort(R.string.tip_add_device_success);
                isOk = true;
                break;
            case -403:
                ToastUtils.showShort(R.string.tip_material_not_exists);
                break;
            case -201:
                ToastUtils.showShort(R.string.tip_package_repeat);
                break;
            case -423:
                ToastUtils.showShort(R.string.tip_material_not_pass);
                break;
            // Code 403, which differs from -403 above, shows the expired-account toast and then
            // calls DseeApplication.goLogin(); the method still returns false.
            case 403:
                ToastUtils.showShort(R.string.tip_account_expired);
                DseeApplication.goLogin();
                break;
            // Any code not listed, such as 500 or 0, shows tip_request_failed and returns false.
            default:
                ToastUtils.showShort(R.string.tip_request_failed);
                break;
        }
        return isOk;
    }
}
