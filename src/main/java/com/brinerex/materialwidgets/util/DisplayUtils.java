/*
 * Static helpers that multiply or divide by the density factors of the context's display metrics.
 * Nothing is cached, so each call reads the current resources.
 */
package com.brinerex.materialwidgets.util;

import android.content.Context;

/**
 * Conversions between pixels and density-independent units, on the context's display metrics.
 */
public class DisplayUtils {

    /**
     * No instances; only the static methods are used.
     */
    private DisplayUtils() {
    }

    /** 4dp at density 2.0 is 8px, rounded to the nearest pixel. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToDp(Context context, float px) {
        // Not rounded: 9px at density 2.0 gives 4.5dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Uses the scaled density, so the user's font size setting is taken into account. */
    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
