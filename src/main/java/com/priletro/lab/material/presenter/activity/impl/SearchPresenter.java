/*
 * Runs the two paged searches behind the search screen, one over materials and one over authors.
 * Both build the same pageNo, pageSize and keys query map, send it through MaterialCenterApi,
 * decode the reply into MaterialResult or AuthorResult, and pass the list to the view tagged as a
 * refresh or a further page. Each subscription's Disposable joins mCompositeDisposable. On
 * failure, loadFailed is called with 0 for materials or 1 for authors, so the view can tell which
 * list failed.
 */
package com.priletro.lab.material.presenter.activity.impl;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.api.fragment.MaterialCenterApi;
import com.priletro.lab.material.model.result.AuthorResult;
import com.priletro.lab.material.model.result.MaterialResult;
import com.priletro.lab.material.presenter.activity.inter.ISearchPresenter;
import com.priletro.lab.material.ui.activity.impl.SearchActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchActivity> implements ISearchPresenter {
    @Override
    public void loadMaterialList(final int pageIndex, int pageSize, String keys) {
        // keys falls back to an empty string when it is null or empty, so the query map never
        // holds a null keys value.
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageIndex);
        map.put("pageSize", pageSize);
        map.put("keys", TextUtils.isEmpty(keys)?"":keys);
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(MaterialCenterApi.class).
                loadMaterialList(map);
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                MaterialResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), MaterialResult.class);
                if (result.isOk() && result.getData()!=null ){
                    // pageIndex 1, or anything lower, is tagged REFRESH, while 2 and up is tagged
                    // LOAD_MORE. For example, page 3 appends. pageIndex is final so this callback
                    // can read it.
                    mvpView.refreshMaterialList(pageIndex>1? OtherConstant.LOAD_MORE:OtherConstant.REFRESH,result.getData().getMaterials());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mvpView.loadFailed(0);
            }
        });
    }

    @Override
    public void loadAuthorList(int pageIndex, int pageSize, String keys) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageIndex);
        map.put("pageSize", pageSize);
        map.put("keys", TextUtils.isEmpty(keys)?"":keys);
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(MaterialCenterApi.class).
                loadAuthorList(map);
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                AuthorResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), AuthorResult.class);
                if (result.isOk() && result.getData()!=null ){
                    // Uses the same paging rule as the material search: pageIndex 1 gives REFRESH
                    // and pageIndex 2 gives LOAD_MORE.
                    mvpView.refreshAuthorList(pageIndex>1? OtherConstant.LOAD_MORE:OtherConstant.REFRESH,result.getData().getAuthors());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                mvpView.loadFailed(1);
            }
        });
    }
}
