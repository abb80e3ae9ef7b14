package com.priletro.lab.material.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Both list queries take pageNo and pageSize, with keys when searching or the material center's filters.
 */
public interface MaterialCenterApi {
    //Banner
    @GET("v1/banners")
    Observable<Object> loadBannerList();

    //素材
    @GET("v1/materials")
    Observable<Object> loadMaterialList(@QueryMap Map<String, Object> map);

    //作者
    @GET("v1/authors")
    Observable<Object> loadAuthorList(@QueryMap Map<String, Object> map);
}
