/*
 * Gives the full screen width in pixels, read as PixValue.width of the fraction 1.
 */
package com.syvizo.clean;

import com.syvizo.clean.common.PixValue;

/**
 * Screen measures read from the system display metrics.
 */
public class DisplayUtils {

    public static int getScreenWidth() {
        return PixValue.width.valueOf(1.0f);
    }
}
