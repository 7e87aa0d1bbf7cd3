package com.dalmeza.callback;

/**
 * Answer of an SDK query (real-name state, device id): the value as msg, or cancel when there is
 * none.
 */
public interface YYWApiCallback {
    void onVerifySuccess(String msg);

    void onVerifyCancel();
}
