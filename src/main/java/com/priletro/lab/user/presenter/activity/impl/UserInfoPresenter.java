/*
 * Loads, edits and saves the user's profile for the profile screen. loadUserInfo asks the server
 * for the user and falls back to a JSON copy in shared preferences when the request fails or
 * returns nothing usable. uploadAvatar re-encodes a local image as JPEG bytes with bitmapToBytes
 * and posts it as a multipart part, and the returned URL goes to the view. saveUserInfo validates
 * name, mail and mobile with checkInfo before sending. Every request adds its Disposable to the
 * shared composite and parses its response through a GsonUtil JSON round trip.
 */
package com.priletro.lab.user.presenter.activity.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.result.UrlResult;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.RegexUtils;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.priletro.lab.user.api.activity.UserInfoApi;
import com.priletro.lab.user.model.UserInfo;
import com.priletro.lab.user.model.result.UserInfoResult;
import com.priletro.lab.user.presenter.activity.inter.IUserInfoPresenter;
import com.priletro.lab.user.ui.activity.impl.UserInfoActivity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoPresenter extends BasePresenter<UserInfoActivity> implements IUserInfoPresenter {

    @Override
    public void loadUserInfo() {
        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(UserInfoApi.class).getUserInfo();
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                UserInfoResult result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), UserInfoResult.class);
                if (result.isOk() && result.getData() != null) {
                    mvpView.showUserInfo(result.getData().getUser());
                } else {
                    // A not-ok result or missing data falls back to the cached copy, the same as a
                    // failed request below.
                    loadUserCache();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                loadUserCache();
            }
        });
    }

    private void loadUserCache() {
        // The cache is read from key userInfo in the preferences file dseeLabSP. An absent or
        // empty value shows nothing.
        SPUtils spUtils = SPUtils.getInstance("dseeLabSP");
        String userCache = spUtils.getString("userInfo", "");
        if (!TextUtils.isEmpty(userCache)) {
            // The cached string is parsed directly into a UserInfo, not into a result wrapper.
            UserInfo userInfo = GsonUtil.GsonToBean(userCache, UserInfo.class);
            mvpView.showUserInfo(userInfo);
        }
    }

    @Override
    public void uploadAvatar(String path) {
        // The base name between the last slash and the last dot gets a .jpg suffix to match the
        // JPEG re-encoding. For example, /sdcard/My Pic.png becomes My Pic.jpg, then MyPic.jpg
        // once spaces are removed. A path with no dot, or with its last dot before its last slash,
        // makes substring throw.
        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) + ".jpg";
        String fileName = name.replace(" ", "");
        // decodeFile returns null for a file it cannot decode, and bitmapToBytes then returns
        // null: such a file is refused with a toast and nothing is uploaded.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        byte[] bytes = bitmapToBytes(bitmap);
        if (bytes == null) {
            ToastUtils.showShort(R.string.file_not_format);
            return;
        }
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        // The part name carries the file name of the multipart upload
        params.put("image\";filename=\"" + URLEncoder.encode(fileName), imageBody);
        // The upload goes to RequestManager's default base rather than the shop REST base.
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(UserInfoApi.class).upLoadImage(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                UrlResult urlResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), UrlResult.class);
                // Only an ok result with data passes the uploaded image URL to the view.
                if (urlResult.isOk() && urlResult.getData() != null){
                    mvpView.uploadSuccess(urlResult.getData().getUrl());
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    /**
     * Compresses the bitmap at JPEG quality 100 into memory and returns the bytes. It returns null
     * when bitmap is null or an IOException is caught.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] bytes = null;
        ByteArrayOutputStream stream = null;
        if (bitmap != null) {
            try {
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                // A ByteArrayOutputStream keeps its buffer after close, so toByteArray still
                // returns the written bytes.
                bytes = stream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flushing and closing a ByteArrayOutputStream again has no effect, so this repeat
                // changes nothing when the try block already closed it.
                if (stream != null) {
                    try {
                        stream.flush();
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    @Override
    public void saveUserInfo(String avatar, String nickName, String mail, String mobile, String wechat, int publicContentType, String signature) {
        if (!checkInfo(nickName, mail, mobile)) {
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        // A null or empty avatar is left out of the request.
        if (!TextUtils.isEmpty(avatar)){
            params.put("avatar", avatar);
        }
        params.put("nickName", nickName);
        params.put("mail", mail);
        params.put("mobile", mobile);
        params.put("wechat", wechat);
        // qq is always sent as an empty string, whatever the caller supplies.
        params.put("qq", "");
        // 1 makes the content public, 0 keeps it private.
        params.put("publicContentType", publicContentType);
        params.put("introduction", signature);

        Observable<Object> observable = RequestManager.getInstance().createRetrofit("https://store-api.vendor.example/shop/rest/").create(UserInfoApi.class).saveUserInfo(params);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP).subscribe(new BaseObserver<Object>() {
            @Override
            public void onStart(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(Object o) {
                Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                if (result.isOk()){
                    // The view receives the avatar this call was given, which may be empty when
                    // none was sent.
                    mvpView.saveSuccess(avatar);
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        });
    }

    /**
     * Checks name, then mail, then mobile, and stops at the first failure with one toast. wechat
     * and signature are not checked.
     */
    private boolean checkInfo(String name, String mail, String mobile) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.hint_user_name_not_empty);
            return false;
        }

        if (!RegexUtils.isEmail(mail)) {
            ToastUtils.showShort(R.string.hint_email_incorrect_format);
            return false;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showShort(R.string.tip_mobile_incorrect_format);
            return false;
        }
        return true;
    }
}
