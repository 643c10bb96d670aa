/*
 * Implemented once per maker, as by OppoNotchProvider and VivoNotchHelper; in landscape both the
 * rects and the info follow DisplayHelper's rotation, putting the notch on the left or the right.
 */
package com.pellalix.notch;

import android.graphics.Rect;
import android.view.Window;

import java.util.List;

/**
 * A maker's way of finding the notch of a window's screen.
 */
public interface NotchProvider {
    boolean hasNotch(Window window);

    List<Rect> getNotchRects(Window window);

    /**
     * x_y_width_height_screenWidth_screenHeight of the area beside the notch.
     */
    String getNotchInfo(Window window);
}
