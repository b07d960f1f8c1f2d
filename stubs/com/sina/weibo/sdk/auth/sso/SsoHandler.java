/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the sign-in through the Weibo
 * app. There is no Weibo app here, so authorize starts nothing; the answer comes from the
 * result intent handed to authorizeCallBack. Answers are posted to the main looper, so the
 * calling code finishes first.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
    }

    /** Keeps the listener for authorizeCallBack; starts nothing. */
    public void authorize(WbAuthListener listener) {
        this.listener = listener;
    }

    /**
     * Answers onSuccess with the token in the extras of data (access_token, uid, expires_in), or
     * cancel when there is no token. Does nothing before authorize.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        final WbAuthListener l = listener;
        if (l == null) {
            return;
        }
        final Oauth2AccessToken token = data == null ? null : Oauth2AccessToken.parseAccessToken(data.getExtras());
        Handler handler = new Handler(Looper.getMainLooper());
        if (token == null || token.getToken().isEmpty()) {
            handler.post(l::cancel);
        } else {
            handler.post(() -> l.onSuccess(token));
        }
    }
}
