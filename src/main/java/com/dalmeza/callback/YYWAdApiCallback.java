package com.dalmeza.callback;

/**
 * Outcome of a rewarded ad: success once the reward is earned, failure with the ad's message.
 */
public interface YYWAdApiCallback {
    void AdLoadSuccess(String msg);

    void AdLoadFail(String msg);
}
