/*
 * Reports how a payment ended: success carries the signed-in user and the order, while failure and
 * cancel carry a message.
 */
package com.dalmeza.callback;

import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;

/**
 * Outcome of a payment.
 */
public interface YYWPayCallBack {
    void onPaySuccess(YYWUser user, YYWOrder order, Object object);

    void onPayFailed(String msg, Object object);

    void onPayCancel(String msg, Object object);
}
