/*
 * Plain stand-in of the Google Mobile Ads SDK, an ad service that is not rebuilt here.
 */
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    /** Each mediation adapter's state by its class name; the stand-in has none. */
    public Map<String, String> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
