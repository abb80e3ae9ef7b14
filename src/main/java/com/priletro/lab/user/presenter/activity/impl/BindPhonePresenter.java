/*
 * Presenter for binding a phone number to a user. Each public method first validates its input
 * locally; on a failed check it shows a toast and sends nothing. Otherwise it builds a form map,
 * issues the request through the default Retrofit instance and subscribes with the activity's STOP
 * event passed as the lifecycle limit. Each subscription's disposable is added to the base
 * presenter's shared composite. sendCode tells the view through sendSuccess so the user can obtain
 * a code for bindPhone, though nothing here enforces that order. Network failures get no feedback.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.RegexUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.BindPhoneApi;
import com.priletro.lab.user.presenter.activity.inter.IBindPhonePresenter;
import com.priletro.lab.user.ui.activity.impl.BindPhoneActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter<BindPhoneActivity> implements IBindPhonePresenter {

	@Override
	public void sendCode(final String phone) {
		// A bad phone number stops here with a toast from sendChecked, and no request is made.
		if (sendChecked(phone)) {
			Map<String, String> params = new HashMap<>();
			params.put("mobileNo", phone);
			Observable<Object> observable = RequestManager.getInstance()
					.createRetrofit()
					.create(BindPhoneApi.class)
					.sendCode(params);

			RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
					.subscribe(new BaseObserver<Object>() {
						@Override
						public void onStart(Disposable d) {
							mCompositeDisposable.add(d);
						}

						@Override
						public void onSuccess(Object result) {
							// The untyped response is reserialized to JSON and parsed as a Result
							// so isOk can be read; a non-OK result produces no call to the view.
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
	public void bindPhone(int userId, final String phone, final String code) {
		// The request map uses the key "mobile" here, whereas sendCode sends the number under
		// "mobileNo".
		if (bindPhoneChecked(phone, code)) {
			Map<String, String> params = new HashMap<>();
			params.put("mobile", phone);
			params.put("code", code);
			Observable<Object> observable = RequestManager.getInstance()
					.createRetrofit()
					.create(BindPhoneApi.class)
					.bindPhone(userId, params);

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
								// Success shows a toast and then closes the activity through the
								// view.
								ToastUtils.showShort(R.string.tip_bind_phone_success);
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
	 * @param phone input
	 * @return is send code checked
	 */
	private boolean sendChecked(String phone) {
		boolean isChecked = false;
		// Only the simple mobile-format check from RegexUtils is applied to the number.
		if (!RegexUtils.isMobileSimple(phone)) {
			ToastUtils.showShort(R.string.tip_incorrect_format);
		} else {
			isChecked = true;
		}
		return isChecked;
	}

	/**
	 * is bind phone checked
	 *
	 * @param phone input
	 * @param code  input
	 * @return is bind phone checked
	 */
	private boolean bindPhoneChecked(String phone, String code) {
		boolean isChecked = false;
		if (!RegexUtils.isMobileSimple(phone)) {
			ToastUtils.showShort(R.string.tip_incorrect_format);
		} else if (TextUtils.isEmpty(code)) {
			ToastUtils.showShort(R.string.tip_verification_code_not_empty);
		} else if (code.length() != 4) {
			ToastUtils.showShort(R.string.tip_verification_code_length_error);
		} else {
			isChecked = true;
		}
		return isChecked;
	}
}
