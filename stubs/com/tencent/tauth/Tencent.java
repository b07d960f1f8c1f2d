/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): sign-in and share. It keeps the
 * session the code hands it. There is no QQ app here, so login, shareToQQ and
 * shareToQzone start nothing and tell the listener onCancel. A sign-in result comes back through
 * onActivityResultData, as the JSON string in the result intent's KEY_RESPONSE extra. Answers are
 * posted to the main looper, so the calling code finishes first.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** The extra of a result intent that holds the JSON response. */
    public static final String KEY_RESPONSE = "key_response";

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Starts nothing (no QQ app) and answers onCancel. */
    public void login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /** Ends the session. */
    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    /** Starts nothing (no QQ app) and answers onCancel. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /** Starts nothing (no QQ app) and answers onCancel. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /**
     * Answers onComplete with the JSONObject held as a string in the KEY_RESPONSE extra of data,
     * or onCancel when there is none.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        String json = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        JSONObject response = null;
        if (json != null) {
            try {
                response = new JSONObject(json);
            } catch (JSONException e) {
                response = null;
            }
        }
        final JSONObject result = response;
        if (result == null) {
            new Handler(Looper.getMainLooper()).post(listener::onCancel);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
        }
    }
}
