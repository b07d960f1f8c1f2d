/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): asks for the union id of the
 * signed-in user. There is no server here, so the answer comes only from the session: the open
 * id serves as the union id. Answers are posted to the main looper.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers onComplete with {"unionid": the open id}, empty when there is none. */
    public void getUnionId(IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            String openId = token.getOpenId();
            response.put("unionid", openId == null ? "" : openId);
        } catch (JSONException e) {
            // a string value is always accepted
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }
}
