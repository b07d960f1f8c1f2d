package com.dalleno.tatus.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each getter returns def when json is null, the key is absent or the value is of another type.
 * JSON null counts as another type, and no value is converted: "5" read as an integer gives def.
 */
public class JsonHelper {
    public static String getString(JSONObject json, String key, String def){
        Object value = json == null ? null : json.opt(key);
        return value instanceof String ? (String) value : def;
    }

    public static int getInteger(JSONObject json, String key, int def){
        // org.json parses whole numbers that fit into an int as Integer, so a Long here is too
        // big and a Double is not whole; both give def.
        Object value = json == null ? null : json.opt(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public static long getLong(JSONObject json, String key, long def){
        // Small whole numbers are parsed as Integer, so both Integer and Long are taken.
        Object value = json == null ? null : json.opt(key);
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        return def;
    }

    public static boolean getBool(JSONObject json, String key, boolean def){
        Object value = json == null ? null : json.opt(key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static JSONObject getJsonObject(JSONObject json, String key, JSONObject def){
        Object value = json == null ? null : json.opt(key);
        return value instanceof JSONObject ? (JSONObject) value : def;
    }

    public static JSONArray getJsonArray(JSONObject json, String key, JSONArray def){
        Object value = json == null ? null : json.opt(key);
        return value instanceof JSONArray ? (JSONArray) value : def;
    }
}
