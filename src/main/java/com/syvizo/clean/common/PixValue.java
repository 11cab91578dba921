/*
 * Each constant reads the system display metrics anew on every call. Height and width scale a
 * screen fraction, so 0.5 of 1080 pixels gives 540, and the cast truncates toward zero.
 */
package com.syvizo.clean.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Turns a value into pixels: height and width take a fraction of the screen, dip takes dp.
 */
public enum PixValue {
    height {
        @Override
        public int valueOf(float value) {
            return (int) (value * metrics().heightPixels);
        }
    },
    width {
        @Override
        public int valueOf(float value) {
            return (int) (value * metrics().widthPixels);
        }
    },
    dip {
        @Override
        public int valueOf(float value) {
            // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 pixels.
            return (int) (value * metrics().density + 0.5f);
        }
    };

    public abstract int valueOf(float value);

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
