package com.syvizo.clean;

import android.content.res.Resources;

/**
 * Screen measures read from the system display metrics.
 */
public class DisplayUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
