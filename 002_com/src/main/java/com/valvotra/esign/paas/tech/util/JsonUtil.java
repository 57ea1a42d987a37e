/*
 * Converts between objects and JSON, either as text or as Gson JsonObject trees, through one
 * shared Gson instance with default settings.
 */
package com.valvotra.esign.paas.tech.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * JSON 与对象互转
 */
public class JsonUtil {

    /**
     * All three methods reuse this one Gson, and Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String objectToString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonStrtToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T jsonObjectToBean(JsonObject json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
