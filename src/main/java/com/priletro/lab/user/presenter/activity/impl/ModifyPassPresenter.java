/*
 * Changes the logged-in user's password. modifyPass validates three fields locally and sends only
 * the old and new passwords through the default Retrofit instance; rePass is used for the local
 * match check only. The response code is interpreted by modifyIsOk instead of Result.isOk. Only
 * code 200 counts as success, which shows a toast and finishes the view. Each other code gets its
 * own toast, and 403 also triggers goLogin.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.ModifyPassApi;
import com.priletro.lab.user.presenter.activity.inter.IModifyPassPresenter;
import com.priletro.lab.user.ui.activity.impl.ModifyPassActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: modify pass presenter
 */
public class ModifyPassPresenter extends BasePresenter<ModifyPassActivity> implements IModifyPassPresenter {

	@Override
	public void modifyPass(final String oldPass, String newPass, final String rePass) {
		if (modifyPassChecked(oldPass, newPass, rePass)) {
			Map<String, String> params = new HashMap<>();
			params.put("originalPassword", oldPass);
			params.put("modifyPassword", newPass);
			Observable<Object> observable = RequestManager.getInstance()
					.createRetrofit()
					.create(ModifyPassApi.class)
					.modifyPass(params);

			RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
					.subscribe(new BaseObserver<Object>() {
						@Override
						public void onStart(Disposable d) {
							mCompositeDisposable.add(d);
						}

						@Override
						public void onSuccess(Object result) {
							Result ret = GsonUtil.GsonToBean(GsonUtil.GsonString(result), Result.class);
							// modifyIsOk shows any error toast itself, so this branch only has to
							// handle the 200 case.
							if (modifyIsOk(ret.getCode())) {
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
	 * modify pass checked
	 *
	 * @param oldPass input
	 * @param newPass input
	 * @param rePass  input
	 * @return modify pass checked
	 */
	private boolean modifyPassChecked(String oldPass, String newPass, String rePass) {
		boolean isChecked = false;
		// The checks run in order (empty, then length, then equality), so only the first failing
		// rule is shown. For example, old "abc", new "abcdef" and re "abcdeg" gets the length tip,
		// not the mismatch tip.
		if (TextUtils.isEmpty(oldPass)
				|| TextUtils.isEmpty(newPass)
				|| TextUtils.isEmpty(rePass)) {
			ToastUtils.showShort(R.string.tip_pass_not_empty);
		} else if (oldPass.length() < 6
				|| newPass.length() < 6
				|| rePass.length() < 6) {
			ToastUtils.showShort(R.string.tip_pass_length_error);
		} else if (!TextUtils.equals(newPass, rePass)) {
			ToastUtils.showShort(R.string.tip_pass_not_equals);
		} else {
			isChecked = true;
		}
		return isChecked;
	}

	/**
	 * modify is ok
	 *
	 * @param code input
	 * @return modify is ok
	 */
	private boolean modifyIsOk(int code) {
		// Shows a toast for every code except 200 and returns true only for 200. For example, -106
		// shows the old-password tip and returns false, and an unlisted code such as 500 shows the
		// generic failure tip.
		switch (code) {
			case 403:
				ToastUtils.showShort(R.string.tip_account_expired);
				// After the expiry toast, 403 also calls goLogin, which is the only code here that
				// leaves the current screen.
				DseeApplication.goLogin();
				break;
			case -425:
				ToastUtils.showShort(R.string.tip_new_pass_incorrect_format);
				break;
			case -424:
				ToastUtils.showShort(R.string.tip_pass_not_empty);
				break;
			case -106:
				ToastUtils.showShort(R.string.tip_old_pass_not_incorrect);
				break;
			case 200:
				break;
			default:
				ToastUtils.showShort(R.string.tip_request_failed);
		}
		return code == 200;
	}
}
