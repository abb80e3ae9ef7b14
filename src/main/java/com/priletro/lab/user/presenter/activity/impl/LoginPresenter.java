/*
 * Signs the user in. login validates the username and password locally, then posts them as a JSON
 * body to a fixed base URL. On an OK response it stores the access token in a static field of the
 * application class and passes that token and the username to the view. The response is parsed as
 * KeyCloakResult, reaching the token through data, token and access_token.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.LoginApi;
import com.priletro.lab.user.model.result.KeyCloakResult;
import com.priletro.lab.user.presenter.activity.inter.ILoginPresenter;
import com.priletro.lab.user.ui.activity.impl.LoginActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter extends BasePresenter<LoginActivity> implements ILoginPresenter {

	@Override
	public void login(final String userName, String passWord) {
		if (isValid(userName, passWord)) {
			Map<String, String> params = new HashMap<>();
			params.put("username", userName);
			params.put("password", passWord);
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtil.GsonString(params));
			Observable<Object> observable = RequestManager.getInstance()
					.createRetrofit("https://api.vendor.example/aquarius/rest/")
					.create(LoginApi.class)
					.login(body);
			RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
					.subscribe(new BaseObserver<Object>() {
						@Override
						public void onStart(Disposable d) {
							mCompositeDisposable.add(d);
						}

						@Override
						public void onSuccess(Object result) {
							// The try covers both parsing and the getData().getToken() chain, so
							// an exception from either is printed and the view receives no call.
							try {
								KeyCloakResult ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), KeyCloakResult.class);
								if (ret.isOk()) {
									// The token is written to the shared static field first, and
									// the view is handed that same field's value.
									DseeApplication.mToken = ret.getData().getToken().getAccess_token();
									mvpView.loginSuccess(DseeApplication.mToken, userName);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed(Throwable e) {
						}
					});
		}
	}

	/**
	 * is valid
	 *
	 * @param userName input
	 * @param passWord input
	 * @return is valid
	 */
	private boolean isValid(String userName, String passWord) {
		boolean isValid = false;
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.showShort(R.string.tip_name_not_empty);
		} else if (passWord.length() < 6) {
			ToastUtils.showShort(R.string.tip_pass_illegal);
		} else {
			isValid = true;
		}
		return isValid;
	}
}
