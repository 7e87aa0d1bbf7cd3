package com.dalmeza.callback;

/**
 * Outcome of the SDK's launch animation.
 */
public interface YYWAnimCallBack {
    void onAnimSuccess(String msg, Object extra);

    void onAnimFailed(String msg, Object extra);

    void onAnimCancel(String msg, Object extra);
}
