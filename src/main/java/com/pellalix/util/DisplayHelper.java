/*
 * One shared instance keeps rotation current. startTracking takes the activity's default display,
 * registers itself as a display listener and computes the value once; each later change of that
 * display recomputes it. Notch providers place the notch in landscape from this public field, and
 * the tests also set it directly. getNotchHeight stands apart and reads a height from the system's
 * dimension resources.
 */
package com.pellalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * Tracks how far the device is turned clockwise from its natural orientation.
 */
public class DisplayHelper implements DisplayManager.DisplayListener {
    private static final DisplayHelper instance = new DisplayHelper();

    /**
     * 0, 90, 180 or 270. At 90 the device's top edge, where a notch is, lies on the screen's
     * right, at 270 on its left. Display.getRotation() turns the other way.
     */
    public int rotation = 0;
    /**
     * Null until startTracking runs, which is why onDisplayChanged checks it first.
     */
    private Display display;

    public static DisplayHelper getInstance() {
        return instance;
    }

    /**
     * Keeps rotation current for the activity's display, flips between the two landscapes
     * included, which no configuration change reports.
     */
    public void startTracking(Activity activity) {
        display = activity.getWindowManager().getDefaultDisplay();
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        // Unregistering first leaves a single registration when startTracking runs again, as it
        // does on each onCreate of the game screen.
        displayManager.unregisterDisplayListener(this);
        // A null handler delivers the callbacks on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(this, null);
        // The listener reports only later changes, so the current value is taken now.
        updateRotation();
    }

    private void updateRotation() {
        // getRotation gives 0 to 3 quarter turns the other way: 1 gives (360 - 90) % 360 = 270, 3
        // gives 90, and 0 gives 360 % 360 = 0.
        rotation = (360 - display.getRotation() * 90) % 360;
    }

    @Override
    public void onDisplayChanged(int displayId) {
        if (display != null && display.getDisplayId() == displayId) {
            updateRotation();
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    /**
     * The system's notch_height dimension, else the status bar's height, else 0.
     */
    public int getNotchHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("notch_height", "dimen", "android");
        // getIdentifier returns 0 for a name that is not defined, which selects the status bar
        // fallback and, failing that, a height of 0.
        if (id == 0) {
            id = resources.getIdentifier("status_bar_height", "dimen", "android");
        }
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
