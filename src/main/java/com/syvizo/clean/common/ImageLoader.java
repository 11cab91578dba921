/*
 * Wraps Glide requests that scale the image at a file path to fill its view, cropping whatever
 * overflows.
 */
package com.syvizo.clean.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Loads image files into views through Glide.
 */
public class ImageLoader {

    /**
     * Returns the Target Glide binds to the view, with no placeholder shown while loading.
     */
    public static Target<?> loadThumbnail(Context context, String path, ImageView view) {
        return Glide.with(context).load(path).centerCrop().into(view);
    }

    public static void loadWithPlaceholder(Context context, String path, ImageView view, int placeholder) {
        Glide.with(context).load(path).placeholder(placeholder).centerCrop().into(view);
    }

    /**
     * Same request as loadWithPlaceholder.
     */
    public static void displayImage(Context context, String path, ImageView view, int placeholder) {
        loadWithPlaceholder(context, path, view, placeholder);
    }
}
