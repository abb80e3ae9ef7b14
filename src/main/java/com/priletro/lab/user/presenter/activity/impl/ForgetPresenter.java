/*
 * Handles the forgotten-password flow. sendCode asks the server to send a verification code for a
 * username, and modifyPass submits a new password together with that username and code. Both build
 * a map, serialize it into a JSON request body and send it through a Retrofit instance created
 * with an explicit base URL rather than the default one. On an OK Result, sendCode notifies the
 * view, while modifyPass shows a toast and finishes the activity. Non-OK results and network
 * failures get no feedback from this class.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.ForgetApi;
import com.priletro.lab.user.presenter.activity.inter.IForgetPresenter;
import com.priletro.lab.user.ui.activity.impl.ForgetActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ForgetPresenter extends BasePresenter<ForgetActivity> implements IForgetPresenter {

	@Override
	public void sendCode(final String name) {
		// Only an empty username is rejected here; any non-empty value is sent as typed.
		if (sendChecked(name)) {
			Map<String, String> params = new HashMap<>();
			params.put("username", name);
			// ForgetApi takes a prebuilt RequestBody rather than a map, so the map is serialized to
			// JSON first.
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtil.GsonString(params));
			Observable<Object> observable = RequestManager.getInstance()
					.createRetrofit("https://api.vendor.example/aquarius/rest/")
					.create(ForgetApi.class)
					.sendCode(body);

			RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
					.subscribe(new BaseObserver<Object>() {
						@Override
						public void onStart(Disposable d) {
							mCompositeDisposable.add(d);
						}

						@Override
						public void onSuccess(Object result) {
							Result ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), Result.class);
							if (ret.isOk()) {
								mvpView.sendSuccess();
							}
						}

						@Override
						public void onFailed(Throwable e) {
						}
					});
		}
	}

	@Override
	public void modifyPass(String passWord, String confirmPass, String username, String code) {
		// The only local check is that the two passwords match. TextUtils.equals compares by
		// content, so there is no length or emptiness rule here, and the username and code are
		// sent unchecked.
		if (!TextUtils.equals(passWord, confirmPass)) {
			ToastUtils.showShort(R.string.tip_pass_not_equals);
		} else {
			Map<String, String> params = new HashMap<>();
			params.put("password", passWord);
			params.put("username", username);
			params.put("code", code);
			// The body is built the same way as in sendCode, now with the password, username and
			// code keys.
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtil.GsonString(params));
			Observable<Object> observable = RequestManager.getInstance()
					.createRetrofit("https://api.vendor.example/aquarius/rest/")
					.create(ForgetApi.class)
					.modifyPass(body);

			RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
					.subscribe(new BaseObserver<Object>() {
						@Override
						public void onStart(Disposable d) {
							mCompositeDisposable.add(d);
						}

						@Override
						public void onSuccess(Object result) {
							Result ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), Result.class);
							if (ret.isOk()) {
								ToastUtils.showShort(R.string.tip_modify_pass_success);
								mvpView.finish();
							}
						}

						@Override
						public void onFailed(Throwable e) {
						}
					});
		}
	}

	/**
	 * is send code checked
	 *
	 * @param name input
	 * @return is send code checked
	 */
	private boolean sendChecked(String name) {
		boolean isChecked = false;
		// TextUtils.isEmpty treats null and a zero-length string alike, so both show the not-empty
		// hint.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showShort(R.string.hint_user_name_not_empty);
		} else {
			isChecked = true;
		}
		return isChecked;
	}
}
