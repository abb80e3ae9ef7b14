/*
 * Retrofit calls for materials and material packages: listing each with query parameters, and
 * editing or deleting one by the id in its path.
 */
package com.priletro.lab.cloud.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MaterialApi {
    @GET("v2/materials")
    Observable<Object> getMaterialList(@QueryMap Map<String, String> params);

    @PUT("v2/material/{materialId}")
    Observable<Object> editMaterial(@Path("materialId") int materialId, @QueryMap  Map<String, String> params);

    /**
     * Neither delete call sends a query or a body, so the path id is the only input.
     */
    @DELETE("v2/material/{materialId}")
    Observable<Object> deleteMaterial(@Path("materialId") int materialId);

    @GET("v2/materialPackages")
    Observable<Object> getMaterialPackageList(@QueryMap Map<String, String> params);

    @DELETE("v2/materialPackage/{packageId}")
    Observable<Object> deleteMaterialPack(@Path("packageId") int packageId);

    /**
     * Same URL and method as MaterialPackageDetailApi.modifyMaterialPack.
     */
    @PUT("v2/materialPackage/{packageId}")
    Observable<Object> editMaterialPack(@Path("packageId") int packageId, @QueryMap Map<String, String> params);
}
