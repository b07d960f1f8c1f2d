/*
 * Keeps per-user remarks in one stored JSON object keyed "s_" plus the uid.
 */
package com.dalleno.tatus.common.work.data;

import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StoreHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalRemark {

    private static final String STORE_NAME = "local_remark";

    public static void updateRemark(JSONObject remark){
        StoreHelper.setJson(STORE_NAME, remark);
    }

    /**
     * This only edits an existing map; if no map has been stored yet, nothing is saved.
     */
    public static void updateRemarkByUid(String uid, String remark){
        JSONObject storeRemark = StoreHelper.getJson(STORE_NAME,null);
        if (storeRemark!=null){
            try {
                storeRemark.put("s_"+uid, remark);
                StoreHelper.setJson(STORE_NAME, storeRemark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * def is returned both when no map is stored and when the uid has no entry.
     */
    public static String getRemark(String uid, String def){
        JSONObject json = StoreHelper.getJson(STORE_NAME, null);
        if (json != null) {
            return JsonHelper.getString(json, "s_" + uid, def);
        }
        return def;
    }
}
