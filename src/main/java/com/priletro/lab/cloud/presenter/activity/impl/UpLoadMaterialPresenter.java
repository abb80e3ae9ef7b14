/*
 * Turns a picked image or video into a server material through a chain of requests that share one
 * progress dialog. For an image, the decoded file is sent as JPEG bytes and the returned URL is
 * registered as both cover and material. For a video, a small thumbnail is sent first as the
 * cover, then getUpLoadSign fetches a signed policy, and upLoadVideo posts the file straight to
 * the signed host with OkHttp. After that post, addMaterial registers the video. The dialog opens
 * when the first upload starts; each failure or refused result hides it, and a successful
 * registration goes to addMaterialSuccess.
 */
package com.priletro.lab.cloud.presenter.activity.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.priletro.lab.R;
import com.priletro.lab.cloud.api.activity.UpLoadMaterialApi;
import com.priletro.lab.cloud.model.Sign;
import com.priletro.lab.cloud.model.result.SignResult;
import com.priletro.lab.cloud.model.result.UrlResult;
import com.priletro.lab.cloud.presenter.activity.inter.IUpLoadMaterialPresenter;
import com.priletro.lab.cloud.ui.activity.impl.UpLoadMaterialActivity;
import com.priletro.lab.global.base.presenter.BasePresenter;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.util.http.BaseObserver;
import com.priletro.lab.global.util.http.RequestManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description 上传素材
 */
public class UpLoadMaterialPresenter extends BasePresenter<UpLoadMaterialActivity> implements IUpLoadMaterialPresenter {

    @Override
    public void upLoadMaterial(final String materialPath, final boolean isVideo) {
        // The cover name takes the file's base name, adds .jpg and drops spaces. For example,
        // "/sdcard/My Clip.mp4" becomes "MyClip.jpg", because the bytes sent are always JPEG.
        final String fileName = (materialPath.substring(materialPath.lastIndexOf("/") + 1, materialPath.lastIndexOf(".")) + ".jpg").replace(" ", "");
        byte[] bytes;
        if (isVideo) {
            //  压缩成缩略图
            bytes = bitmapToBytes(ThumbnailUtils.createVideoThumbnail(materialPath, MediaStore.Video.Thumbnails.MINI_KIND));
        } else {
            // decodeFile returns null for a file it cannot decode, and bitmapToBytes passes that
            // null on.
            Bitmap bitmap = BitmapFactory.decodeFile(materialPath);
            bytes = bitmapToBytes(bitmap);
        }
        // No image or thumbnail could be had: nothing is sent.
        if (bytes == null) {
            ToastUtils.showShort(R.string.upload_failed);
            return;
        }
        Map<String, RequestBody> map = new HashMap<>();
        // The whole image is held in memory as one byte array.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        // The key ends the part name and adds a filename. When it is placed inside name="...", the
        // header reads name="image";filename="MyClip.jpg", with the name URL-encoded first.
        map.put("image\";filename=\"" + URLEncoder.encode(fileName), requestBody);
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(UpLoadMaterialApi.class)
                .upLoadImage(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                        // The dialog stays up across the whole chain, and each failure callback or
                        // refused result below hides it.
                        mvpView.showDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        UrlResult urlResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), UrlResult.class);
                        if (urlResult.isOk()) {
                            if (isVideo) {
                                //  如果是视频 获取上传视频签名
                                getUpLoadSign(urlResult.getData().getUrl(), materialPath);
                            } else {
                                //  如果是图片 直接添加素材
                                addMaterial(fileName, urlResult.getData().getUrl(), urlResult.getData().getUrl(), "image");
                            }
                        } else {
                            mvpView.hideDialog();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        mvpView.hideDialog();
                    }
                });
    }

    @Override
    public void getUpLoadSign(final String imageUrl, final String materialPath) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(UpLoadMaterialApi.class)
                .getUpLoadSign(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        SignResult signResult = GsonUtil.GsonToBean(GsonUtil.GsonString(o), SignResult.class);
                        // A missing sign counts as a refused result, so the chain stops there and
                        // the dialog is hidden.
                        if (signResult.isOk() && signResult.getData().getSign() != null) {
                            upLoadVideo(imageUrl, signResult.getData().getSign(), materialPath);
                        } else {
                            mvpView.hideDialog();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        mvpView.hideDialog();
                    }
                });
    }


    @Override
    public void upLoadVideo(final String imageUrl, final Sign sign, final String materialPath) {
        // Unlike the cover name, this keeps the real extension and any spaces. For example, "My
        // Clip.mp4" is used both for the storage key and for the material name.
        final String fileName = materialPath.substring(materialPath.lastIndexOf("/") + 1);
        // This request bypasses RequestManager, so it is not bound to the activity lifecycle and
        // is not held in mCompositeDisposable. That is why both callbacks check mvpView.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The fields go in the order built here, with the file last. The key is the signed
        // directory plus the file name, for example dir "video/" and "My Clip.mp4" give "video/My
        // Clip.mp4". success_action_status asks the host to answer 200 on success.
        RequestBody requestBody = new MultipartBody.Builder("AaB03x")
                .setType(MultipartBody.FORM)
                //  传入签名
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"OSSAccessKeyId\""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), sign.getAccessId()))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"policy\""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), sign.getPolicyBase64()))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"Signature\""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), sign.getSignature()))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"key\""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), sign.getDir() + fileName))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"success_action_status\""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), "200"))
                //  传入需要上传的视频文件
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), new File(materialPath)))
                .build();
        //  创建请求
        Request request = new Request.Builder()
                .url(sign.getHost())
                .post(requestBody)
                .build();
        // enqueue returns at once, and the callbacks below run later on an OkHttp worker thread,
        // not the main thread.
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mvpView != null) {
                    mvpView.hideDialog();
                }
            }

            // OkHttp calls this on its worker thread for any status the host answers with; only a
            // success status registers the material. The material URL percent-encodes the file name
            // (a space as %20), so it decodes to the stored key, which used the raw one.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is never read; the status code stays available on the Response after
                // close.
                response.close();
                //  视频上传请求完成后添加素材
                if (response.isSuccessful()) {
                    // URLEncoder writes a space as "+", which is why "+" is replaced. For example,
                    // "My Clip.mp4" becomes "My+Clip.mp4" and then "My%20Clip.mp4". This call
                    // starts the final Rx request from the OkHttp worker thread.
                    addMaterial(fileName, imageUrl, "http://cdn.video-storage.example/" + sign.getDir() + URLEncoder.encode(fileName).replace("+", "%20"), "video");
                } else if (mvpView != null) {
                    mvpView.hideDialog();
                }
            }
        });
    }

    @Override
    public void addMaterial(String materialName, String imageUrl, String materialUrl, String materialType) {
        // The map holds the material's display name, its kind ("image" or "video"), its cover URL
        // and its content URL, and it is always sent with groupId "0".
        Map<String, String> map = new HashMap<>();
        map.put("name", materialName);
        map.put("type", materialType);
        map.put("imageUrl", imageUrl);
        map.put("url", materialUrl);
        map.put("groupId", "0");
        Observable<Object> observable = RequestManager.getInstance().createRetrofit().create(UpLoadMaterialApi.class)
                .addMaterial(map);
        RequestManager.getObservable(observable, mActivity, ActivityEvent.STOP)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onStart(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Result result = GsonUtil.GsonToBean(GsonUtil.GsonString(o), Result.class);
                        // The screen may have closed while a video was stored; its material is
                        // registered all the same.
                        if (mvpView == null) {
                            return;
                        }
                        if (result.isOk()) {
                            mvpView.addMaterialSuccess();
                        } else {
                            // A refused registration only hides the dialog; the uploaded files
                            // stay where they were stored.
                            mvpView.hideDialog();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        // As in the video callbacks, the view may already be gone by the time this
                        // callback arrives.
                        if (mvpView != null) {
                            mvpView.hideDialog();
                        }
                    }
                });
    }

    /**
     * 将 Bitmap 压缩为 JPEG 字节数组，Bitmap 为 null 时返回 null。
     *
     * @param bm Bitmap
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        // A null bitmap skips the try body entirely, so result stays null and the caller shows the
        // upload-failed toast.
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            if (bm != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting, so the byte array can be large for
                // full-size photos.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect on its buffer.
                result = baos.toByteArray();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return result;
    }

}
