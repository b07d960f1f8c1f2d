/*
 * Records the logged-in user's profile JSON, along with separate id, usertype and phone values and
 * a logined flag, each under its own store key.
 */
package com.dalleno.tatus.common.work.data;

import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StoreHelper;

import org.json.JSONObject;

public class LocalUser {
    public static void login(JSONObject data){
        StoreHelper.setJson("userinfo", data);
        // The id defaults to -1 and usertype to 0 when they are missing from data.
        StoreHelper.setLong("user_id", JsonHelper.getLong(data, "id", -1L));
        StoreHelper.setInteger("usertype", JsonHelper.getInteger(data, "usertype", 0));
        StoreHelper.setBool("logined", true);

        StoreHelper.setString("userphone", JsonHelper.getString(data, "phone", ""));
    }

    public static boolean isLogined(){
        return StoreHelper.getBool("logined");
    }

    public static void logout(){
        // The flag is set to false rather than removed; after logout, getUid and getUserType both
        // read -1, getPhone reads "" and getInfo reads null.
        StoreHelper.setBool("logined", false);
        StoreHelper.remove("userinfo");
        StoreHelper.remove("user_id");
        StoreHelper.remove("usertype");
        StoreHelper.remove("userphone");
    }

    public static JSONObject getInfo(){
        return StoreHelper.getJson("userinfo",null);
    }

    public static long getUid(){
        return StoreHelper.getLong("user_id");
    }

    public static int getUserType() {
        return StoreHelper.getInteger("usertype");
    }

    public static String getPhone() {
        return StoreHelper.getString("userphone");
    }

    /**
     * Reads the nickname from the stored profile, or "" when there is none.
     */
    public static String getNickName() {
        JSONObject userInfo = StoreHelper.getJson("userinfo", null);
        if (userInfo != null) {
            return JsonHelper.getString(userInfo, "nickname","");
        }
        return "";
    }
}
