/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): the session Tencent keeps, and
 * UnionInfo and UserInfo read.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    /** When the access token expires, in milliseconds since the epoch. */
    private long expiresTime;

    public QQToken(String appId) {
        this.appId = appId;
    }

    /** expiresIn is the token's life in seconds, as the login response gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** True while there is an access token and an open id and the token has not expired. */
    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null && !openId.isEmpty()
                && System.currentTimeMillis() < expiresTime;
    }
}
