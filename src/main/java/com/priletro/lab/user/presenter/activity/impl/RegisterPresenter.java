/*
 * Drives the registration screen in two calls: sendCode asks for a verification code for a phone
 * number, and register submits the account. sendCode validates the number with sendChecked and
 * passes a map to the shop REST base. register checks that the passwords match, then posts a JSON
 * body to a separate REST base. Both add their Disposable to the shared composite and parse
 * responses through a GsonUtil JSON round trip, and a failed check shows a toast and sends
 * nothing.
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
import com.priletro.lab.user.api.activity.RegisterApi;
import com.priletro.lab.user.model.Mobile;
import com.priletro.lab.user.model.result.RegisterResult;
import com.priletro.lab.user.presenter.activity.inter.IRegisterPresenter;
import com.priletro.lab.user.ui.activity.impl.RegisterActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegisterPresenter extends BasePresenter<RegisterActivity> implements IRegisterPresenter {


    @Override
    public void sendCode(String tel) {
        // An invalid number stops here, after sendChecked has already shown its toast.
        if (!sendChecked(tel)) return;
        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", tel);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(RegisterApi.class).sendCode(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object obj) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), Result.class);
                // Only an ok result reaches the view. Other results and failed requests leave it
                // without a callback.
                if (result.isOk()) {
                    mvpView.sendSuccess();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    @Override
    public void register(String userName, String passWord, String confirmPass, String tel, String codeNum) {
        // TextUtils.equals treats two nulls as equal, so a null password with a null confirmation
        // passes this check.
        if (!TextUtils.equals(passWord, confirmPass)) {
            ToastUtils.showShort(R.string.tip_pass_not_equals);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", passWord);
        // The phone number is wrapped in a Mobile object with the fixed value "CN", so it
        // serialises as a nested JSON object.
        Mobile mobile = new Mobile(tel, "CN");
        params.put("mobile", mobile);
        params.put("code", codeNum);

        // The map is serialised to JSON here and sent as an application/json body, whereas
        // sendCode hands its map directly to the API.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtil.GsonString(params));

        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://api.vendor.example/aquarius/rest/").create(RegisterApi.class).register(body);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object obj) {
                RegisterResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), RegisterResult.class);
                // On an ok result a success toast is shown and finish is called on the activity,
                // which closes the screen.
                if (result.isOk()) {
                    ToastUtils.showShort(R.string.tip_register_success);
                    mvpView.finish();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    private boolean sendChecked(String tel) {
        // isMobileSimple decides which formats are accepted. The toast is shown here, so the
        // caller only needs to return.
        if (!RegexUtils.isMobileSimple(tel)) {
            ToastUtils.showShort(R.string.tip_incorrect_format);
            return false;
        }
        return true;
    }
}
