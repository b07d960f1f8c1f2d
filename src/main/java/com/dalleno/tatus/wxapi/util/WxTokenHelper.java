package com.dalleno.tatus.wxapi.util;

import com.dalleno.tatus.common.utils.JsonHelper;
import com.dalleno.tatus.common.utils.StringHelper;
import com.dalleno.tatus.common.work.exception.XHttpException;
import com.dalleno.tatus.common.work.http.HttpMessage;
import com.dalleno.tatus.common.work.http.HttpRequest;
import com.dalleno.tatus.config.AppConfig;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录: code 换 access_token, 再取用户信息
 * Makes blocking requests, so call it off the main thread.
 */
public class WxTokenHelper {

    private static final String DEFAULT_API = "https://api.weixin.qq.com";

    /**
     * Never returns null. WeChat's errmsg, or the request's failure message, becomes the
     * message of a failed WxUser.
     */
    public static WxUser userInfo(String code, String appId, String secret) {
        String api = AppConfig.params("wx_api");
        if (StringHelper.isBlank(api)) {
            api = DEFAULT_API;
        }
        try {
            JSONObject token = HttpRequest.getJSON(api + "/sns/oauth2/access_token?appid=" + appId
                    + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code");
            // WeChat answers errors with status 200 and an errcode.
            if (JsonHelper.getInteger(token, "errcode", 0) != 0) {
                return new WxUser(JsonHelper.getString(token, "errmsg", ""));
            }
            JSONObject info = HttpRequest.getJSON(api + "/sns/userinfo?access_token="
                    + JsonHelper.getString(token, "access_token", "")
                    + "&openid=" + JsonHelper.getString(token, "openid", ""));
            if (JsonHelper.getInteger(info, "errcode", 0) != 0) {
                return new WxUser(JsonHelper.getString(info, "errmsg", ""));
            }
            return new WxUser(info);
        } catch (XHttpException e) {
            return new WxUser(e.getMessage());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new WxUser(HttpMessage.GET_FAIL_INFO(0));
        }
    }
}
