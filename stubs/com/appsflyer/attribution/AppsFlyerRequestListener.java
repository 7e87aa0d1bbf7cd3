/*
 * Plain stand-in of the AppsFlyer analytics SDK, a service that is not rebuilt here.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
