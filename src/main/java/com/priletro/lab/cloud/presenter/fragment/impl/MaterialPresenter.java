/*
 * Turns material and material-package screen actions into paged, delete and rename requests on
 * MaterialApi, each built through RequestManager and bound to mFragment with a FragmentEvent.
 * Every request follows one path. Parameters go into an ArrayMap or the call arguments, and
 * onStart adds the Disposable to the shared mCompositeDisposable. Then onSuccess converts the
 * untyped response into MaterialResult or Result before calling back mvpView. The view is called
 * only when isOk() holds, and otherwise nothing reaches it. Both rename methods check the name
 * locally first and send nothing when it is empty.
 */
package com.priletro.lab.cloud.presenter.fragment.impl;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.fragment.MaterialApi;
import com.priletro.lab.cloud.model.result.MaterialResult;
import com.priletro.lab.cloud.presenter.fragment.inter.IMaterialPresenter;
import com.priletro.lab.cloud.ui.fragment.impl.MaterialFragment;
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

public class MaterialPresenter extends BasePresenter<MaterialFragment> implements IMaterialPresenter {

    /**
     * 加载素材列表
     *
     * @param pageNumber 当前页数量
     * @param pageSize   分页数量
     * @param type       状态
     * @param key        关键字搜索
     */
    @Override
    public void loadMaterialList(final int pageNumber, int pageSize, int type, String key) {
        // Server field names differ from the parameter names: type is sent as status and key as
        // keys, while pageNo and pageSize go out as decimal strings, so page 2 of 20 becomes
        // pageNo=2 and pageSize=20.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("status", String.valueOf(type));
        params.put("keys", key);

        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit().create(MaterialApi.class).getMaterialList(params);
        // Only this load passes DESTROY_VIEW to RequestManager.getObservable together with the
        // fragment; every other request in this class passes STOP.
        RequestManager.getObservable(observable, mFragment, FragmentEvent.DESTROY_VIEW)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        // Each subscription registers its Disposable in the presenter-wide
                        // mCompositeDisposable inherited from BasePresenter, so all requests of
                        // this class share that one container.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The response arrives as a plain Object; GsonString turns it back into a
                        // JSON string and GsonToBean parses that again into MaterialResult to
                        // reach typed fields.
                        MaterialResult materialResult = GsonUtil
                                .GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                        // Example: pageNumber 0 or 1 yields REFRESH and pageNumber 2 yields
                        // LOAD_MORE; the list handed on is data.getMaterials() from the parsed
                        // result.
                        if (materialResult.isOk()) {
                            // 第一页为刷新，之后为加载更多
                            mvpView.refreshMaterialList(pageNumber > 1 ?
                                    OtherConstant.LOAD_MORE
                                    : OtherConstant.REFRESH, materialResult.getData()
                                    .getMaterials());
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }

    /**
     * 加载素材包
     *
     * @param pageNumber 当前页数量
     * @param pageSize   分页数量
     */
    @Override
    public void loadMaterialPackage(final int pageNumber, int pageSize) {
        // Only paging is sent here, with no status or keyword, unlike loadMaterialList.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("pageNo", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        Observable<Object> observable = RequestManager.getInstance().createRetrofit()
                .create(MaterialApi.class).getMaterialPackageList(params);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // Package pages are also parsed as MaterialResult and delivered through
                        // refreshMaterialList, with 19 for the first page and 18 for later ones, so
                        // the view tells them from material pages (17/16).
                        MaterialResult materialResult = GsonUtil
                                .GsonToBean(GsonUtil.GsonString(object), MaterialResult.class);
                        // When isOk() is false the list is left untouched, so a package page that
                        // the server rejects gives the view no signal at all.
                        if (materialResult.isOk()) {
                            // 第一页为刷新，之后为加载更多
                            mvpView.refreshMaterialList(pageNumber > 1 ?
                                    18
                                    : 19, materialResult.getData()
                                    .getMaterials());
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }

    /**
     * 删除素材
     *
     * @param materialId 素材Id
     */
    @Override
    public void deleteMaterial(int materialId) {
        // The id goes into the API call itself rather than into a parameter map.
        Observable<Object> observable = RequestManager.getInstance().createRetrofit()
                .create(MaterialApi.class).deleteMaterial(materialId);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Result result = GsonUtil
                                .GsonToBean(GsonUtil.GsonString(object), Result.class);
                        // deleteSuccess carries no id, and deleteMaterialPack calls the same
                        // method, so the view gets the same signal for either kind of deletion.
                        if (result.isOk()) {
                            mvpView.deleteSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }

    /**
     * 删除素材包
     *
     * @param packageId 素材包Id
     */
    @Override
    public void deleteMaterialPack(int packageId) {
        Observable<Object> observable = RequestManager.getInstance().createRetrofit()
                .create(MaterialApi.class).deleteMaterialPack(packageId);
        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Result result = GsonUtil
                                .GsonToBean(GsonUtil.GsonString(object), Result.class);
                        // Same success path as deleteMaterial; only the MaterialApi method called
                        // above differs.
                        if (result.isOk()) {
                            mvpView.deleteSuccess();
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {

                    }
                });
    }

    /**
     * 编辑素材
     *
     * @param materialName 素材名称
     */
    @Override
    public void editMaterial(int materialId, String materialName) {
        // TextUtils.isEmpty is true for null and for an empty string, which shows a toast and
        // sends no request; a name made only of spaces is not empty and is sent.
        if (TextUtils.isEmpty(materialName)) {
            ToastUtils.showShort(R.string.tip_material_name_empty);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            // The new name is the only field in the body map; the id travels as a separate
            // argument of editMaterial.
            params.put("name", materialName);
            Observable<Object> observable = RequestManager.getInstance().createRetrofit()
                    .create(MaterialApi.class).editMaterial(materialId, params);
            RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onStart(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            Result result = GsonUtil
                                    .GsonToBean(GsonUtil.GsonString(object), Result.class);
                            if (result.isOk()) {
                                // The view receives the name as it was sent, not a value from the
                                // response, since Result is only checked with isOk().
                                mvpView.editSuccess(materialName);
                            }
                        }

                        @Override
                        public void onFailed(Throwable t) {

                        }
                    });
        }
    }

    /**
     * 编辑素材包
     *
     * @param packageName 素材包名称
     */
    @Override
    public void editMaterialPackage(int packageId, String packageName) {
        // Same empty-name rule as editMaterial, with its own tip string.
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.showShort(R.string.tip_material_pack_empty);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("name", packageName);
            Observable<Object> observable = RequestManager.getInstance().createRetrofit()
                    .create(MaterialApi.class).editMaterialPack(packageId, params);
            RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP)
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        public void onStart(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            Result result = GsonUtil
                                    .GsonToBean(GsonUtil.GsonString(object), Result.class);
                            if (result.isOk()) {
                                // As in editMaterial, editSuccess gets the submitted name, so this
                                // call alone does not tell a material rename from a package
                                // rename.
                                mvpView.editSuccess(packageName);
                            }
                        }

                        @Override
                        public void onFailed(Throwable t) {

                        }
                    });
        }
    }
}
