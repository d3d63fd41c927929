/*
 * Converts JSON text into an instance of the given class through one shared Gson.
 */
package com.galvovex.product.util;

import com.google.gson.Gson;

/**
 * JSON to object, with Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
