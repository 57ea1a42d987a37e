/*
 * Parses JSON into the given class with a new default-configured Gson on each call.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T fromJson2(String json, Class<T> clz) {
        return new Gson().fromJson(json, clz);
    }
}
