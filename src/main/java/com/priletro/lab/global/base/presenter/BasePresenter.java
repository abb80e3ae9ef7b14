/*
 * Base presenter that holds the attached view and, when the view is an RxAppCompatActivity or
 * RxFragment, keeps it cast to that type. It also holds a CompositeDisposable for subscriptions.
 * attachView must run first because it creates that container, and detachView clears the container
 * before dropping the view.
 */
package com.priletro.lab.global.base.presenter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V extends IMvpView> implements IPresenter<V> {
    protected V mvpView;
    protected CompositeDisposable mCompositeDisposable;
    protected RxAppCompatActivity mActivity;
    protected RxFragment mFragment;

    @Override
    public void attachView(V mvpView) {

        this.mvpView = mvpView;
        if (this.mvpView != null && mvpView instanceof RxAppCompatActivity) {
            this.mActivity = (RxAppCompatActivity)mvpView;
        } else if (mvpView instanceof RxFragment){
            this.mFragment = (RxFragment)mvpView;
        }
        // A new container is made on each attach.
        this.mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void detachView(V view) {

        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.clear();
        }
        this.mvpView = null;
    }

    /**
     * Needs an attached view, since detachView sets mvpView to null.
     */
    public String getName() {
        return mvpView.getClass().getSimpleName();
    }


}
