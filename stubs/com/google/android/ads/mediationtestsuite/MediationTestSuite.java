/*
 * Plain stand-in of Google's mediation test suite, an ad tool that is not rebuilt here: it only
 * counts and prints each launch.
 */
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public class MediationTestSuite {
    public static int launches;

    public static void launch(Context context) {
        launches++;
        System.out.println("[ads stand-in] mediation test suite launched");
    }
}
