/*
 * Holds one context and animation resource and starts that animation on each view it is given;
 * every overload ends in animateItem(view, position).
 */
package com.syvizo.clean.common.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

/**
 * Plays one animation resource on a newly inflated list or grid cell.
 */
public class AnimationHelper {
    private final Context context;
    private final int animRes;

    public AnimationHelper(Context context, int animRes) {
        this.context = context;
        this.animRes = animRes;
    }

    public void animateItem(View view, int position) {
        // Loads a new Animation per call, so cells animating together never share one instance.
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    public void animateItem(View view, int position, BaseAdapter adapter) {
        animateItem(view, position);
    }

    public void animateGridItem(View view, int position, BaseAdapter adapter) {
        animateItem(view, position);
    }
}
