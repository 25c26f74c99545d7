package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in dp.
 */
public final class UIUtils {
    private UIUtils() {
    }

    /**
     * The screen's width in dp.
     */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /**
     * The screen's height in dp.
     */
    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 2340 px at density 2.75 gives about 850.9 dp.
        return metrics.heightPixels / metrics.density;
    }
}
