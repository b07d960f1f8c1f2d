/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): asks for the profile of the
 * signed-in user. There is no server here and the code hands over no profile, so the name and
 * icon come back empty. Answers are posted to the main looper.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers onComplete with {"nickname": "", "figureurl": ""}. */
    public void getUserInfo(IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("nickname", "");
            response.put("figureurl", "");
        } catch (JSONException e) {
            // a string value is always accepted
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }
}
