/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): the listener every call answers.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** response is a JSONObject. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
