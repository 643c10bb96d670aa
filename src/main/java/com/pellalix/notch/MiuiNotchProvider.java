/*
 * Detects a notch from the system property ro.miui.notch being "1" and models it as a strip along
 * one whole screen edge whose thickness is DisplayHelper's notch height. getNotchRects picks the
 * edge from orientation and DisplayHelper's rotation, and getNotchInfo turns the strip's
 * horizontal extent and the display size into an underscore-joined string held in a cache shared
 * by all instances.
 */
package com.pellalix.notch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Window;

import com.pellalix.util.DisplayHelper;
import com.pellalix.util.SystemPropertyReader;

import java.util.ArrayList;
import java.util.List;

public class MiuiNotchProvider implements NotchProvider {
    /**
     * Shared by all instances; returned unchanged when no rect is found or when no branch below
     * assigns it.
     */
    static String cachedInfo = "";
    @Override
    public boolean hasNotch(Window window) {
        // Any property value other than exactly "1", including a missing one, gives false.
        return "1".equals(SystemPropertyReader.getInstance().get("ro.miui.notch"));
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> notchRects = new ArrayList<>();

        if (null==window){
            return notchRects;
        }
        Context context = window.getContext();
        Resources resources = context.getResources();
        Rect rect = new Rect();
        if (resources != null) {
            // Landscape puts the strip down the full left side; portrait puts it across the full
            // top, so its horizontal extent there is the whole screen width.
            if(window.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                rect.left=0;
                rect.top=0;
                rect.right=DisplayHelper.getInstance().getNotchHeight(context);
                rect.bottom=resources.getDisplayMetrics().heightPixels;
            }else {
                rect.left=0;
                rect.top=0;
                rect.right=resources.getDisplayMetrics().widthPixels;
                rect.bottom= DisplayHelper.getInstance().getNotchHeight(context);
            }

            // Rotation 90 moves the strip to the right edge and 270 to the left edge; other values
            // keep the orientation-based strip.
            int rotation = DisplayHelper.getInstance().rotation;
            switch (rotation) {
                case 90:
                    rect.left = resources.getDisplayMetrics().widthPixels - DisplayHelper.getInstance().getNotchHeight(context);
                    rect.top = 0;
                    rect.right = resources.getDisplayMetrics().widthPixels;
                    rect.bottom = resources.getDisplayMetrics().heightPixels;
                    break;
                case 270:
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = DisplayHelper.getInstance().getNotchHeight(context);
                    rect.bottom = resources.getDisplayMetrics().heightPixels;
                    break;
                default:
                    break;
            }
            notchRects.add(rect);
        }
        return notchRects;
    }

    /**
     * With rotation 90, W 2340, H 1080 and a notch height of 89, the rect spans 2251 to 2340, so n
     * is 89 and the result is "0_0_2251_1080_2340_1080".
     */
    @Override
    public String getNotchInfo(Window window) {
        List<Rect> rects = getNotchRects(window);

        if (rects.size() < 1) {
            return cachedInfo;
        }

        int notchWidth = Math.abs(rects.get(0).right - rects.get(0).left);
        Resources resources = window.getContext().getResources();
        int rotation = DisplayHelper.getInstance().rotation;

        switch (rotation) {
            case 90:
                cachedInfo = "0_0_" + (resources.getDisplayMetrics().widthPixels - notchWidth) + "_" + resources.getDisplayMetrics().heightPixels
                        + "_" + resources.getDisplayMetrics().widthPixels
                        + "_" + resources.getDisplayMetrics().heightPixels;
                break;
            case 270:
                cachedInfo = notchWidth + "_0_" + (resources.getDisplayMetrics().widthPixels - notchWidth) + "_" + resources.getDisplayMetrics().heightPixels
                        + "_" + resources.getDisplayMetrics().widthPixels
                        + "_" + resources.getDisplayMetrics().heightPixels;
                break;
            default:
                break;
        }

        // Only fills an empty shared cache, for a landscape screen at rotation 0, using the
        // rotation-270 layout.
        if (cachedInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && rotation == 0) {
            cachedInfo = notchWidth + "_0_" + (resources.getDisplayMetrics().widthPixels - notchWidth) + "_" + resources.getDisplayMetrics().heightPixels
                    + "_" + resources.getDisplayMetrics().widthPixels
                    + "_" + resources.getDisplayMetrics().heightPixels;
        }

        return cachedInfo;
    }
}
