/*
 * Shares one Context process-wide through a static field; NirvanaPlayerActivity sets it in
 * onCreate, and getContext returns null until then.
 */
package com.pellalix.android;

import android.content.Context;

/**
 * Holds the game screen, the context that the game's Java parts use.
 */
public class ActivityManager {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ActivityManager.context = context;
    }
}
