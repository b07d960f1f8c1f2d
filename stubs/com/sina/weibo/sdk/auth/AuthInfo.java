/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the app key, redirect url and
 * scope of the app.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
