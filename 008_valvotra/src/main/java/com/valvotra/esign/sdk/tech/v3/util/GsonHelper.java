/*
 * Wraps one shared Gson instance to convert objects to and from JSON strings and JsonObject trees.
 * Object-to-tree and tree-to-object conversions take a round trip through a JSON string.
 */
package com.valvotra.esign.sdk.tech.v3.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonHelper {
  /**
   * Every Date is written and parsed as "yyyy-MM-dd HH:mm:ss", so date strings in any other format
   * fail to parse.
   */
  private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

  public static <T> JsonObject toJsonObject(T object) {
    return gson.fromJson(gson.toJson(object), JsonObject.class);
  }

  public static <T> T fromJsonObject(JsonObject jsonObject, Class<T> c) {
    return gson.fromJson(gson.toJson(jsonObject), c);
  }

  public static <T> String toJsonString(T object) {
    return gson.toJson(object);
  }

  public static <T extends Map> T parseMap(String jsonString) {
    return (T) gson.fromJson(jsonString, new TypeToken<T>(){}.getType());
  }

  public static <T> T fromJsonString(String jsonString, Class<T> clazz) {
    return gson.fromJson(jsonString, clazz);
  }

  public static <T> T fromJsonObjectWithType(JsonObject obj, TypeToken<T> token) {
    return gson.fromJson(obj, token.getType());
  }

}
