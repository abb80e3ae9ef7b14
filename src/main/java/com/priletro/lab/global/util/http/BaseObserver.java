/*
 * Adapts RxJava's Observer to a simpler set of callbacks: the subscription goes to onStart, each
 * item to onSuccess and completion to onFinish. An error first shows a toast chosen by exception
 * type and is then passed to onFailed. RxJava ends a stream with either onError or onComplete, so
 * onFinish does not run after a failure.
 */
package com.priletro.lab.global.util.http;

import com.priletro.lab.R;
import com.priletro.lab.global.util.ToastUtils;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 *  @Description: observer 基类，统一处理网络及解析错误
 *  @Note:
 */

public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onStart(Disposable d);
    public abstract void onSuccess(Object object);
    public abstract void onFailed(Throwable t);
    public void onFinish(){};

    @Override
    public void onSubscribe(Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(@NonNull Object object) {
        onSuccess(object);
    }

    @Override
    public void onError(Throwable e) {
        int errorText;
        // The checks run in this order and the first match wins. An HTTP status error and a
        // refused connection share one message, and any other exception falls through to the
        // generic request error.
        if (e instanceof HttpException) {
            errorText = R.string.tip_connect_error;
        } else if (e instanceof JsonParseException || e instanceof JSONException|| e instanceof ParseException) {
            errorText = R.string.tip_parse_error;
        } else if (e instanceof ConnectException) {
            errorText = R.string.tip_connect_error;
        } else if (e instanceof SocketTimeoutException) {
            errorText = R.string.tip_request_time_out;
        } else if(e instanceof SSLHandshakeException) {
            errorText = R.string.tip_handshake_error;
        } else {
            errorText = R.string.tip_request_error;
        }

        // The toast is shown before onFailed runs, so a subclass receives the error after the user
        // has already been told.
        ToastUtils.showShort(errorText);
        onFailed(e);
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
