/*
 * Stores strings, JSON, booleans, integers and longs in SharedPreferences, opening the item's file
 * on every call, so a getter must use the same item string as its setter. Writes use apply(),
 * which updates memory at once and writes to disk in the background. Getters fall back to fixed
 * defaults: an empty string, false or -1.
 */
package com.dalleno.tatus.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalleno.tatus.components.FApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each item gets its own private SharedPreferences file named after the key, holding only
 * that one key.
 */
public class StoreHelper {
    /**
     * 保存json对象
     */
    public static void setJson(String item, JSONObject json){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // JSON is kept in its string form, and getJson parses it back.
        ed.putString(item, json.toString());
        ed.apply();
    }

    /**
     * 获取json数据
     */
    public static JSONObject getJson(String item, JSONObject def){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        String value = sp.getString(item, "");

        // A missing or empty value returns the caller's def unchanged.
        if (StringHelper.isBlank(value)) {
            return def;
        }

        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A stored string that fails to parse returns null rather than def, so callers that pass a
        // non-null def can still get null.
        return null;
    }

    /**
     * 保存json array
     */
    public static void setJsonArray(String item, JSONArray array){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(item, array.toString());
        ed.apply();
    }

    /**
     * 获取json array
     */
    public static JSONArray getJsonArray(String item, JSONArray def){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        String value = sp.getString(item, "");

        // An absent or empty value returns def; an unparsable value falls through to null below.
        if (StringHelper.isBlank(value)) {
            return def;
        }

        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存字符串
     */
    public static void setString(String item, String value){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(item, value);
        ed.apply();
    }

    /**
     * 读取字符串
     */
    public static String getString(String item){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, so an unset value looks the same as one set to
        // "".
        return sp.getString(item, "");
    }

    public static String getString(String item, String def){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        return sp.getString(item, def);
    }

    /**
     * 保存bool值
     */
    public static void setBool(String item, Boolean value){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // The Boolean is unboxed here, so value must not be null.
        ed.putBoolean(item, value);
        ed.apply();
    }

    public static Boolean getBool(String item){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        return sp.getBoolean(item, false);
    }

    public static void setInteger(String item, int value){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt(item, value);
        ed.apply();
    }

    public static int getInteger(String item){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return sp.getInt(item, -1);
    }

    public static void setLong(String item, Long value){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(item, value);
        ed.apply();
    }

    public static Long getLong(String item){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        // A missing key reads as -1L, just as getInteger does for ints.
        return sp.getLong(item, -1);
    }

    public static void remove(String item){
        SharedPreferences sp = FApplication.getContext().getSharedPreferences(item, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // clear() empties the whole file, but because the file holds only this item's key, the
        // effect is to remove that one item.
        ed.clear();
        ed.apply();
    }
}
