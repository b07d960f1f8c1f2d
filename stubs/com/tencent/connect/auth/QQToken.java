/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): the session Tencent keeps, and
 * UnionInfo and UserInfo read.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    /** expiresIn is the token's life in seconds; a token here is new, so it is not kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** True while there is an access token and an open id. */
    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null && !openId.isEmpty();
    }
}
