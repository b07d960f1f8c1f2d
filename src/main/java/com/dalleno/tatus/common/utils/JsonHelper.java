package com.dalleno.tatus.common.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each getter converts as org.json's own opt* getters do: a number read as text gives its text,
 * numeric or boolean text read as a number or boolean gives its value. It returns def when json
 * is null, the key is absent, the value is JSON null or it can't be converted.
 */
public class JsonHelper {
    public static String getString(JSONObject json, String key, String def){
        // optString would give "null" for JSON null
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }

    public static int getInteger(JSONObject json, String key, int def){
        return json == null ? def : json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key, long def){
        return json == null ? def : json.optLong(key, def);
    }

    public static boolean getBool(JSONObject json, String key, boolean def){
        return json == null ? def : json.optBoolean(key, def);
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
