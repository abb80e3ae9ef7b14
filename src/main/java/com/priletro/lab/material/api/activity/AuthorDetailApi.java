/*
 * Retrofit endpoints for one author, keyed by the authorId path segment. GET reads the author's
 * detail, POST follows the author, and DELETE on the same path unfollows; each reply is an untyped
 * Observable<Object>.
 */
package com.priletro.lab.material.api.activity;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AuthorDetailApi {
    //作者详情
    @GET("v1/author/{authorId}")
    Observable<Object> loadAuthorDetail(@Path("authorId") int authorId);
    //关注作者
    @POST("v1/author/attention/{authorId}")
    Observable<Object> addAttention(@Path("authorId") int authorId);
    //取消关注作者
    @DELETE("v1/author/attention/{authorId}")
    Observable<Object> cancelAttention(@Path("authorId") int authorId);
}
