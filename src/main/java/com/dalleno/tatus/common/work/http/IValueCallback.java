/*
 * Callbacks reporting an asynchronous result: success, failure, required login or recharge, and
 * completion.
 */
package com.dalleno.tatus.common.work.http;

public interface IValueCallback<T> {
    void onNeedLogin();

    void onNeedRecharge();

    void onSuccess(T data);

    void onFailed(boolean cancel, int errorCode, String errorMessage);

    void onComplete();
}
