package com.dalmeza.sdk.xml;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Scales sizes of the SDK's 1080 px design to this screen.
 */
public class DisplayUtils {
    private static final float DESIGN_WIDTH = 1080f;

    /** size, given for the design's short side of 1080 px, in this screen's pixels. */
    public static int dealWihtSize(int size, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) (size * shortSide / DESIGN_WIDTH);
    }
}
