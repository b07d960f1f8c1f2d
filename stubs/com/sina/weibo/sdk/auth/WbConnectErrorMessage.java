/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the error of a failed sign-in.
 * Nothing fails that way here.
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
