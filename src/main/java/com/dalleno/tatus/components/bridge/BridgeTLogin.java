/*
 * Runs third-party sign-in for the page through three handlers: WeChat, QQ through the Tencent
 * SDK, and Weibo. Each successful flow ends in checkTLogin, which passes a JSON object with
 * nickname, icon, unionid and type to the page function checkTLogin. QQ chains three listener
 * callbacks: login, then the union id lookup, then the user info lookup. Weibo authorizes through
 * SsoHandler and then loads the profile over HTTP inside an XTaskHelper. The WeChat handler only
 * sends the auth request; its result is handed in later through loginWechat, which reuses the
 * appid and secret stored here. onActivityResult passes activity results on to both the Tencent
 * and Weibo SDKs.
 */
package com.dalleno.tatus.components.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dalleno.tatus.common.bridge.JavascriptBridge;
import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.common.work.http.HttpRequest;
import com.dalleno.tatus.common.work.task.XTaskHelper;
import com.dalleno.tatus.wxapi.util.WxTokenHelper;
import com.dalleno.tatus.wxapi.util.WxUser;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeTLogin extends BaseBridge {

    /**
     * Kept after sinaLogin so onActivityResult can hand results to it. It stays null until the
     * first Weibo login.
     */
    private SsoHandler ssoHandler;
    /**
     * Set by wechatLogin and cleared by loginWechat, so it also marks whether this bridge is
     * waiting for a WeChat result.
     */
    private IWXAPI iwxapi;

    public BridgeTLogin(Activity activity, JavascriptBridge bridge) {
        super(activity, bridge);
    }

    @Override
    protected void addJavascriptFunction() {

        bridge.addJavaMethod("wechatLogin", (args) -> {

            // Stored in fields because the code exchange in loginWechat happens later and needs
            // both values.
            WXAppId = JsonHelper.getString(args, "appid", "");
            WXSecret = JsonHelper.getString(args, "secret", "");

            iwxapi = WXAPIFactory.createWXAPI(activity, WXAppId, false);

            if (!iwxapi.isWXAppInstalled()) {
                showInfo("请先安装微信客户端");
            } else {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for profile access, which the nickname and icon
                // read from WxUser depend on.
                req.scope = "snsapi_userinfo";
                req.state = "tataapp_wx_login";
                iwxapi.sendReq(req);
            }
            return null;
        });

        bridge.addJavaMethod("tencentLogin", (args) -> {
            // Creates a new Tencent instance on every call. A still-valid session is logged out
            // first so the old session does not carry into this login.
            mTencent = Tencent.createInstance(JsonHelper.getString(args, "appid", ""), activity);
            if (mTencent.isSessionValid()) {
                mTencent.logout(activity);
            }
            mTencent.login(activity, "all", new BridgeTLogin.tencentLoginListener());
            return null;
        });

        bridge.addJavaMethod("sinaLogin", (args) -> {
            AuthInfo authInfo = new AuthInfo(activity, JsonHelper.getString(args, "appid", ""), JsonHelper.getString(args, "redirect", ""), JsonHelper.getString(args, "scope", ""));
            WbSdk.install(activity, authInfo);
            ssoHandler = new SsoHandler(activity);
            ssoHandler.authorize(new BridgeTLogin.SelfWbAuthListener());
            return null;
        });
    }

    /**
     * Sends the user object as a JSON string under the key data.
     */
    private void checkTLogin(JSONObject user) {
        Bundle bundle = new Bundle();
        bundle.putString("data", user.toString());
        bridge.require("checkTLogin", bundle, null);
    }

    /**
     * tencent login
     */
    private Tencent mTencent;

    /**
     * First QQ step. It copies the token, expiry and openid into mTencent only when all three are
     * non-empty. It then asks for the union id only if the session is valid, so an incomplete
     * response ends the flow with no message.
     */
    private class tencentLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The cast expects the SDK to deliver a JSONObject; any other type throws
            // ClassCastException.
            JSONObject jsonObject = (JSONObject) response;
            String token = JsonHelper.getString(jsonObject, "access_token", "");
            String expires = JsonHelper.getString(jsonObject, "expires_in", "");
            String openId = JsonHelper.getString(jsonObject, "openid", "");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
            if (mTencent != null && mTencent.isSessionValid()) {
                new UnionInfo(activity, mTencent.getQQToken()).getUnionId(new BridgeTLogin.tencentUnionIdListener());
            }
        }

        /**
         * The error, cancel and warning callbacks are empty, so a failed or cancelled QQ login
         * sends nothing to the page.
         */
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int code) {

        }
    }

    /**
     * Second QQ step. A blank unionid shows a retry message instead of continuing to the user info
     * request.
     */
    private class tencentUnionIdListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            Log.e("qq", jsonObject.toString());
            String unionid = JsonHelper.getString(jsonObject, "unionid", "");
            if (!StringHelper.isBlank(unionid)) {
                // The unionid goes through the constructor so the final user object can carry it
                // next to the profile fields.
                new UserInfo(activity, mTencent.getQQToken()).getUserInfo(new BridgeTLogin.tencentUserInfoListener(unionid));
            } else {
                showInfo("QQ登录失败,请重试");
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int code) {

        }
    }

    /**
     * Final QQ step. It builds the user object from the profile response plus the unionid captured
     * in the previous step.
     */
    private class tencentUserInfoListener implements IUiListener {

        private String tencentUnionId = "";

        public tencentUserInfoListener(String unionid) {
            this.tencentUnionId = unionid;
        }

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            try {
                JSONObject user = new JSONObject();
                user.put("nickname", JsonHelper.getString(jsonObject, "nickname", ""));
                // The figureurl field is used as the icon.
                user.put("icon", JsonHelper.getString(jsonObject, "figureurl", ""));
                user.put("unionid", this.tencentUnionId);
                user.put("type", "tencent");
                checkTLogin(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int code) {

        }
    }

    /**
     * sina login
     */
    private class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            if (oauth2AccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(activity, oauth2AccessToken);
                activity.runOnUiThread(() -> {
                    getWbUserInfo(oauth2AccessToken);
                });
            }
        }

        @Override
        public void cancel() {

        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            showInfo(wbConnectErrorMessage.getErrorMessage());
        }
    }

    /**
     * Loads the Weibo profile with the token. The anonymous XTaskHelper shares its result with its
     * own onSuccess through the sinaObject field.
     */
    private void getWbUserInfo(Oauth2AccessToken oauth2AccessToken) {
        showLoading();

        new XTaskHelper() {

            @Override
            public void onSuccess() {
                super.onSuccess();
                closeLoading();

                // the user info request failed
                if (sinaObject == null) {
                    return;
                }

                Log.d("sina", sinaObject.toString());

                try {
                    JSONObject user = new JSONObject();
                    user.put("nickname", JsonHelper.getString(sinaObject, "name", ""));
                    user.put("icon", JsonHelper.getString(sinaObject, "profile_image_url", ""));
                    user.put("unionid", JsonHelper.getString(sinaObject, "id", ""));
                    user.put("type", "sina");
                    checkTLogin(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doThread() {
                super.doThread();
                // Cleared before the request so that a thrown exception leaves null and onSuccess
                // returns early. Without this, a profile from an earlier login could be sent
                // again.
                sinaObject = null;
                try {
                    // The token and uid are concatenated into the query as they are, without URL
                    // encoding.
                    String url = "https://api.weibo.com/2/users/show.json?access_token=" + oauth2AccessToken.getToken() + "&uid=" + oauth2AccessToken.getUid();
                    sinaObject = HttpRequest.getJSON(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    private JSONObject sinaObject;

    /**
     * wechat login
     */
    private WxUser wxUser;
    /**
     * Both stay empty until wechatLogin stores the page's values.
     */
    private String WXAppId = "";
    private String WXSecret = "";

    public void loginWechat(JSONObject params) {
        // only the screen whose page asked for the WeChat sign-in takes its result, once
        if (iwxapi == null) {
            return;
        }
        iwxapi = null;
        // A missing code defaults to 200 and is treated as success. For example,
        // {"code":-2,"msg":"cancelled"} only shows the text cancelled.
        if (JsonHelper.getInteger(params, "code", 200) != 200) {
            showInfo(JsonHelper.getString(params, "msg", ""));
        } else {
            showLoading();
            new XTaskHelper() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    closeLoading();
                    // onSuccess reads the wxUser filled by doThread. When the exchange reports
                    // failure, its message is shown instead of calling the page.
                    if (wxUser.getIsSuccess()) {
                        try {
                            JSONObject user = new JSONObject();
                            user.put("nickname", wxUser.getNickName());
                            user.put("icon", wxUser.getIcon());
                            user.put("unionid", wxUser.getUnionID());
                            user.put("type", "wechat");
                            checkTLogin(user);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        showInfo(wxUser.getMessage());
                    }
                }

                @Override
                public void doThread() {
                    super.doThread();
                    // The authorization code from the WeChat response is exchanged, together with
                    // the stored appid and secret, for the user's profile. An absent resp_code
                    // passes an empty string.
                    String WXCode = JsonHelper.getString(params, "resp_code", "");
                    wxUser = WxTokenHelper.userInfo(WXCode, WXAppId, WXSecret);
                }
            };
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // request codes of the Tencent login flow
        if (requestCode == 11101 || requestCode == 10102) {
            // A new listener instance receives the result. It works on the shared mTencent field,
            // so it continues the same QQ chain as the listener passed to login.
            Tencent.onActivityResultData(requestCode, resultCode, data, new tencentLoginListener());
        }

        // The Weibo handler gets every result regardless of request code, but only after sinaLogin
        // has created it.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
