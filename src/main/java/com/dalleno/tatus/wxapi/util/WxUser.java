package com.dalleno.tatus.wxapi.util;

import com.dalleno.tatus.common.utils.JsonHelper;

import org.json.JSONObject;

/**
 * 微信用户信息
 * Either a user read from sns/userinfo, or a failure with its message.
 */
public class WxUser {
    private final boolean isSuccess;
    private final String message;
    private String nickName = "";
    private String icon = "";
    private String unionID = "";

    /**
     * A failed login with the message to show.
     */
    public WxUser(String message) {
        this.isSuccess = false;
        this.message = message;
    }

    /**
     * A user from the sns/userinfo reply.
     */
    public WxUser(JSONObject userInfo) {
        this.isSuccess = true;
        this.message = "";
        this.nickName = JsonHelper.getString(userInfo, "nickname", "");
        this.icon = JsonHelper.getString(userInfo, "headimgurl", "");
        this.unionID = JsonHelper.getString(userInfo, "unionid", "");
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getUnionID() {
        return unionID;
    }
}
