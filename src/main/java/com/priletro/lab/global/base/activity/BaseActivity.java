/*
 * Base for the app's activities. onCreate stores the application cast to DseeApplication,
 * setContentView(int) runs initViews and then initData once the layout is inflated, and onDestroy
 * detaches mPresenter when a subclass has set one. setImmersiveStatusBar is a helper subclasses
 * call themselves.
 */
package com.priletro.lab.global.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.presenter.IPresenter;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of all screens. Subclasses call setContentView in onCreate; initViews and initData then run
 * right after the layout is set.
 */
public abstract class BaseActivity<P extends IPresenter> extends RxAppCompatActivity implements IMvpView {

    /**
     * Set by subclasses; it may stay null, which onDestroy allows.
     */
    protected P mPresenter;

    protected DseeApplication mApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the manifest's application class is
        // DseeApplication.
        mApplication = (DseeApplication) getApplication();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload triggers the hooks, and views are looked up before initData runs,
        // so initData can use them.
        initViews();
        initData();
    }

    /**
     * 查找控件
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 沉浸式状态栏: the layout is drawn under a transparent status bar.
     */
    protected void setImmersiveStatusBar() {
        Window window = getWindow();
        // The translucent flag is cleared and the bar-background flag added so the system honours
        // setStatusBarColor, which exists from API 21.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays content out under the status bar; LAYOUT_STABLE keeps the insets
        // the same when system bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching here lets the presenter drop its reference to the destroyed activity.
            mPresenter.detachView(this);
        }
    }
}
