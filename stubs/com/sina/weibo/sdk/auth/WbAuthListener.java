/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): the listener a sign-in answers.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage error);
}
