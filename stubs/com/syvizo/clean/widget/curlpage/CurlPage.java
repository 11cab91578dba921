/*
 * Stand-in for the page-curl renderer's page: holds the texture and colour of a page for CurlView.
 */
package com.syvizo.clean.widget.curlpage;

import android.content.Context;
import android.graphics.Bitmap;

public class CurlPage {
    Bitmap texture;
    int color;

    /**
     * Keeps a copy, since the caller recycles the bitmap right after.
     */
    public void setTexture(Bitmap bitmap, int side, Context context) {
        texture = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
    }

    public void setColor(int color, int side) {
        this.color = color;
    }
}
