/*
 * Static wrappers over one Gson instance that turn objects into JSON and JSON into an object or a
 * list.
 */
package com.priletro.lab.global.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON conversion through one shared Gson.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 转成json
     */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * 转成bean
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    /**
     * 转成list (a JSON array of cls objects)
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        // getParameterized builds List<cls> at runtime, so Gson creates cls elements rather than
        // generic maps.
        return gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * Same result as GsonToList.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        return GsonToList(json, cls);
    }
}
