/*
 * Stand-in for the JazzyViewPager library's scroller: a Scroller with a fixed page-scroll duration
 * that a(ViewPager) puts in place of the pager's own.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class c extends Scroller {
    private int duration;

    public c(Context context) {
        super(context);
    }

    public void a(int duration) {
        this.duration = duration;
    }

    public void a(ViewPager pager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
