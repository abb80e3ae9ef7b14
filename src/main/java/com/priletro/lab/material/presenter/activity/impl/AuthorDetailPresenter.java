/*
 * Drives the author detail screen through AuthorDetailApi. Each method builds a call, wraps it
 * with RequestManager.getObservable using the activity and ActivityEvent.STOP, and adds the
 * subscription's Disposable to the presenter's mCompositeDisposable when it starts. The untyped
 * reply is re-encoded by GsonUtil and decoded into a typed result. The view is called only when
 * that result reports isOk().
 */
package com.priletro.lab.material.presenter.activity.impl;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.material.api.activity.AuthorDetailApi;
import com.priletro.lab.material.model.result.AuthorDetailResult;
import com.priletro.lab.material.presenter.activity.inter.IAuthorDetailPresenter;
import com.priletro.lab.material.ui.activity.impl.AuthorDetailActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class AuthorDetailPresenter extends BasePresenter<AuthorDetailActivity> implements IAuthorDetailPresenter{
    @Override
    public void checkAttention(int flag, int authorId) {
        Observable<Object> observable;
        if (flag==0){
            observable = RequestManager.getInstance().
                    createRetrofit("https://store-api.shop.example/shop/rest/").
                    create(AuthorDetailApi.class).
                    cancelAttention(authorId);
        }else {
            observable = RequestManager.getInstance().
                    createRetrofit("https://store-api.shop.example/shop/rest/").
                    create(AuthorDetailApi.class).
                    addAttention(authorId);
        }
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                // Only the base Result is decoded, because a follow reply is checked for nothing
                // beyond isOk().
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                if (result.isOk()){
                    mvpView.attentionSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void loadMaterialListByAuthor(int authorId) {
        Observable<Object> observable = RequestManager.getInstance().
                createRetrofit("https://store-api.shop.example/shop/rest/").
                create(AuthorDetailApi.class).
                loadAuthorDetail(authorId);
        RequestManager.getObservable(observable,mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                AuthorDetailResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), AuthorDetailResult.class);
                // data is checked for null as well, so an ok reply without a payload never reaches
                // the view.
                if (result.isOk() && result.getData()!=null ){
                    mvpView.setAuthorDetail(result.getData().getAuthor());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }
}
