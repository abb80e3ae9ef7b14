/*
 * Fetches profile data for UserFragment through two independent requests. loadUserInfo calls
 * UserInfoApi on an explicit store base URL and shows the returned user. If the call fails or
 * returns no usable data, it falls back to a JSON copy held under key userInfo in the dseeLabSP
 * store. loadMemoryProgress calls UserApi on the default Retrofit instance and updates the view
 * only on an ok result. Both subscriptions go into mCompositeDisposable, with the fragment and
 * FragmentEvent.STOP passed to RequestManager.getObservable.
 */
package com.priletro.lab.user.presenter.fragment.impl;

import android.text.TextUtils;

import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.UserInfoApi;
import com.priletro.lab.user.api.fragment.UserApi;
import com.priletro.lab.user.model.UserInfo;
import com.priletro.lab.user.model.result.UserInfoResult;
import com.priletro.lab.user.model.result.UserResult;
import com.priletro.lab.user.presenter.fragment.inter.IUserPresenter;
import com.priletro.lab.user.ui.fragment.impl.UserFragment;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class UserPresenter extends BasePresenter<UserFragment> implements IUserPresenter {

    @Override
    public void loadUserInfo() {
        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit("https://store-api.shop.example/shop/rest/")
                .create(UserInfoApi.class)
                .getUserInfo();

        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {

            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object result) {
                UserInfoResult userInfoResult = GsonUtil.GsonToBean(GsonUtil.GsonString(result), UserInfoResult.class);

                // A not-ok result and a null data body both fall back to the cached user rather
                // than leaving the view without data.
                if (userInfoResult.isOk() && userInfoResult.getData() != null) {
                    mvpView.showUserInfo(userInfoResult.getData().getUser());
                } else {
                    loadUserCache();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                loadUserCache();
            }
        });
    }

    @Override
    public void loadMemoryProgress() {
        Observable<Object> observable = RequestManager.getInstance()
                .createRetrofit()
                .create(UserApi.class)
                .getUserInfo();

        RequestManager.getObservable(observable, mFragment, FragmentEvent.STOP).subscribe(new BaseObserver<Object>() {

            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object result) {
                UserResult userResult = GsonUtil.GsonToBean(GsonUtil.GsonString(result), UserResult.class);

                // A not-ok result is dropped without telling the view, as is a failed request in
                // onFailed below.
                if (userResult.isOk()) {
                    mvpView.showMemoryProgress(userResult.getData().getUser());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    /**
     * 加载用户缓存信息
     */
    private void loadUserCache() {
        // With no cached entry, the empty default makes the method return without calling the
        // view, so the shown user is left unchanged.
        String userJson = SPUtils.getInstance("dseeLabSP").getString("userInfo", "");
        if (!TextUtils.isEmpty(userJson)) {
            // The cached value is a UserInfo in JSON form, parsed back with the same Gson helper
            // the network path uses.
            UserInfo userInfo = GsonUtil.GsonToBean(userJson, UserInfo.class);
            mvpView.showUserInfo(userInfo);
        }
    }
}
