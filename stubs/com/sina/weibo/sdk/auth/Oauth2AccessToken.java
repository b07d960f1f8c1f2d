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
    /** When the token expires, in milliseconds since the epoch. */
    private long expiresTime;

    /**
     * Reads the strings access_token, uid and expires_in (the token's life in seconds) of bundle.
     * Returns null when bundle is null.
     */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.token = bundle.getString("access_token", "");
        accessToken.uid = bundle.getString("uid", "");
        long seconds;
        try {
            seconds = Long.parseLong(bundle.getString("expires_in", "0"));
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        accessToken.expiresTime = System.currentTimeMillis() + seconds * 1000;
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /** True while there is a token and it has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
