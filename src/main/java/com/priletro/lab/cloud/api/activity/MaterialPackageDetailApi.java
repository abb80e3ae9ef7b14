/*
 * Retrofit calls that modify a material package, and that delete or update a single material
 * inside it, chosen by package id and material id.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface MaterialPackageDetailApi {
        @PUT("v2/materialPackage/{packageId}")
        Observable<Object> modifyMaterialPack(@Path("packageId") int packageId, @QueryMap Map<String, String> params);

        /**
         * Both ids are filled into the path by placeholder name, so the order of the arguments
         * does not set their place in the URL.
         */
        @DELETE("v2/materialPackage/{packageId}/material/{materialId}")
        Observable<Object> deleteMaterialByPackage(@Path("packageId") int packageId, @Path("materialId") int materialId);

        /**
         * Unlike modifyMaterialPack, this query map takes Object values.
         */
        @PUT("v2/materialPackage/{packageId}/material/{materialId}")
        Observable<Object> updateMaterialList(@Path("packageId") int packageId, @Path("materialId") int materialId, @QueryMap Map<String, Object> params);
}
