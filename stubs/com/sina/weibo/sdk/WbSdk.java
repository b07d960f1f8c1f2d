/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the SDK's set-up. There is no
 * Weibo app here, so the app's auth info is not needed.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static void install(Context context, AuthInfo info) {
    }
}
