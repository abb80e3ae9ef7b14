package com.priletro.lab.global.util.http;

import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.constant.UrlConstant;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the REST back ends. Every request carries the session token as
 * "Authorization: Bearer &lt;token&gt;".
 */
public class RequestManager {

    private static RequestManager sInstance;

    private OkHttpClient mClient;

    private RequestManager() {
        mClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = DseeApplication.getToken();
                        if (!token.isEmpty()) {
                            builder.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    /**
     * Client of the cloud management back end.
     */
    public Retrofit createRetrofit() {
        return createRetrofit(UrlConstant.BASE_CLOUD);
    }

    public Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(apiUrl(baseUrl))
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * With the system property "dsee.api" set (e.g. http://127.0.0.1:8090), the base URL keeps its
     * path but goes to that scheme, host and port; unset, it stays as given.
     */
    private static String apiUrl(String baseUrl) {
        String api = System.getProperty("dsee.api");
        if (api == null || api.isEmpty()) {
            return baseUrl;
        }
        HttpUrl target = HttpUrl.get(api);
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    /**
     * Runs the request on the io scheduler, delivers on the main thread and stops at the given
     * event of the activity or fragment.
     */
    public static <E> Observable<Object> getObservable(Observable<Object> observable, LifecycleProvider<E> provider,
                                                       E event) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Object>bindUntilEvent(event));
    }

    /**
     * A body of the given media type (e.g. "multipart/form-data") holding the text.
     */
    public static RequestBody getRequestBody(String mediaType, String content) {
        return RequestBody.create(MediaType.parse(mediaType), content);
    }
}
