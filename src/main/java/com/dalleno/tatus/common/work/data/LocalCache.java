/*
 * Keeps one JSON object of constants under a single store key. updateConst replaces the whole
 * object, and getConst returns "" when nothing is stored.
 */
package com.dalleno.tatus.common.work.data;

import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StoreHelper;

import org.json.JSONObject;

/**
 * APP 常量，创建一个json对象
 */
public class LocalCache {
    private static final  String STORE_NAME = "local_const";
    static public void updateConst(JSONObject json){
        StoreHelper.setJson(STORE_NAME, json);
    }

    static public  String getConst(String key){
        JSONObject json = StoreHelper.getJson(STORE_NAME,null);
        if (json!=null){
            return JsonHelper.getString(json,key,"");
        }
        return "";
    }
}
