/*
 * Stand-in for the JazzyViewPager library: a plain support ViewPager that keeps the page views by
 * position and reports a tap without a drag. The transition effect is accepted but not drawn.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class JazzyViewPager extends ViewPager {

    /**
     * Told the current page when the pager is tapped.
     */
    public interface OnSimpleClickListener {
        void onSimpleClick(int position);
    }

    public enum TransitionEffect {
        Tablet
    }

    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();
    private final int touchSlop;
    private OnSimpleClickListener clickListener;
    private float downX;
    private float downY;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTransitionEffect(TransitionEffect effect) {
    }

    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        clickListener = listener;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    public View findViewFromObject(int position) {
        return (View) objects.get(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && clickListener != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            clickListener.onSimpleClick(getCurrentItem());
        }
        return super.dispatchTouchEvent(ev);
    }
}
