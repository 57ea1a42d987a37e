/*
 * Wraps one shared Gson built without HTML escaping, so characters such as <, > and & appear
 * literally in the output. fromJson and fromString(json, clazz) perform the same conversion, while
 * the one-argument fromString parses into a tree.
 */
package esign.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON conversions (Gson) used by the request models and the response parsers.
 */
public abstract class JsonHelper {

    /**
     * Gson instances are thread-safe, so this single static instance serves all callers.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static JsonElement toGsonElement(Object obj) {
        return GSON.toJsonTree(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromString(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static JsonElement fromString(String json) {
        // Malformed text throws JsonSyntaxException rather than returning null.
        return JsonParser.parseString(json);
    }
}
