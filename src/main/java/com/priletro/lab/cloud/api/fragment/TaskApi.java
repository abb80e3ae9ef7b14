/*
 * Retrofit calls that list tasks and delete tasks; both send their inputs as query parameters, so
 * deletion names its tasks in the map and not in the path.
 */
package com.priletro.lab.cloud.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TaskApi {
    @GET("v2/tasks")
    Observable<Object>getTaskList(@QueryMap Map<String, String> params);

    @DELETE("v2/tasks")
    Observable<Object> deleteTask(@QueryMap Map<String, String> params);
}
