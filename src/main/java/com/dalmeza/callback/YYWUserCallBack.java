package com.dalmeza.callback;

import com.dalmeza.domain.YYWUser;

/**
 * Outcome of a login; the SDK keeps it and reports a later logout on it too.
 */
public interface YYWUserCallBack {
    void onLogout(Object o);

    void onCancel();

    void onLoginSuccess(YYWUser user, Object o);

    void onLoginFailed(String msg, Object o);
}
