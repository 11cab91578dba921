/*
 * Both methods write one info line through LogUtil, whatever the context.
 */
package com.syvizo.clean.common;

import android.content.Context;

import java.util.Map;

/**
 * Records user events. The analytics service is not part of this app, so events go to the log.
 */
public class EventTracker {

    public static void trackEvent(Context context, String event) {
        LogUtil.log("event " + event);
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
        // The values print in Map.toString form, for example event share {count=3}.
        LogUtil.log("event " + event + " " + values);
    }
}
