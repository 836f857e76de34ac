package com.brinerex.materialwidgets.util;

import android.graphics.Color;

/**
 * Helper functions for color operations.
 */
public class Colors {

    //rightCorar este prea luminoasa, se foloseste negru, daca nu, alb
    public static int getBaseColor(int color) {
        // Black for light colors, white for dark, so text drawn in the returned color keeps
        // contrast; 130 is the threshold in isLight.
        return isLight(color) ? 0xFF000000 : 0xFFFFFFFF;
    }

    /**
     * Uses the perceived brightness of the color.
     * @return true: color is light, false: color is dark
     */
    public static boolean isLight(int color) {
        // Weighted RGB brightness on a 0..255 scale; pure white gives about 255, pure black 0.
        return Math.sqrt(Color.red(color) * Color.red(color) * .241
                + Color.green(color) * Color.green(color) * .691
                + Color.blue(color) * Color.blue(color) * .068) > 130;
    }

}
