/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the access token of a Weibo
 * user.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private String uid = "";

    /**
     * Reads the strings access_token and uid of bundle; a token here is new, so its life
     * (expires_in) is not kept. Returns null when bundle is null.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = bundle.getString("access_token", "");
        accessToken.uid = bundle.getString("uid", "");
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /** True while there is a token. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }
}
