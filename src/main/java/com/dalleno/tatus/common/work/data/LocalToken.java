/*
 * Stores a token string in its own store file. get returns "" when no token is set, and remove
 * clears that file.
 */
package com.dalleno.tatus.common.work.data;

import com.dalleno.tatus.common.utils.StoreHelper;

public class LocalToken {
    public static void set(String token){
        StoreHelper.setString("app_token", token);
    }

    public static String get(){
        return StoreHelper.getString("app_token");
    }

    public static void remove(){
        StoreHelper.remove("app_token");
    }
}
