/*
 * Fragment base class built on RxFragment. onCreateView inflates the layout id a subclass returns,
 * and onViewCreated then calls initView before initData, so data setup can rely on views that are
 * already found. mActivity is filled in onAttach, and mHandler passes each message to
 * handleMessage. onDestroy drops pending messages and detaches mPresenter if a subclass set it.
 */
package com.priletro.lab.global.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.global.base.handler.IHandler;
import com.priletro.lab.global.base.presenter.IPresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of all fragments: inflates getLayoutId(), then runs initView and initData once the view
 * exists.
 */
public abstract class BaseFragment<P extends IPresenter> extends RxFragment implements IMvpView, IHandler {

    /**
     * Set in onAttach; holds whatever getActivity returns at that point.
     */
    protected Activity mActivity;

    /**
     * Left null here; subclasses assign it, and onDestroy detaches it only when it is non-null.
     */
    protected P mPresenter;

    /**
     * Messages sent here reach handleMessage on the main thread.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called as well.
            return true;
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first, so initData can use the views it sets up.
        initView(view, savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * Subclasses override this to act on messages posted to mHandler.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none reaches handleMessage
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.detachView(this);
        }
    }
}
