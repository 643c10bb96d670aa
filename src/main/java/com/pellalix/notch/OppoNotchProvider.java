/*
 * Detects a notch from the platform feature flag "com.oppo.feature.screen.heteromorphism" and
 * models it with a fixed size of 324 by 80 pixels, centred on the edge that orientation and
 * DisplayHelper's rotation select. getNotchInfo turns that rect's horizontal extent and the
 * display size into an underscore-joined string held in a cache shared by all instances.
 */
package com.pellalix.notch;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;

import com.pellalix.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class OppoNotchProvider implements NotchProvider {
    /**
     * Shared by all instances; it is only returned unchanged for a null window or when no branch
     * below assigns it.
     */
    static String cachedInfo = "";
    @Override
    public boolean hasNotch(Window window) {

        if (null==window){
            return false;
        }
        PackageManager packageManager = window.getContext().getPackageManager();
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> notchRects = new ArrayList<>();

        if (null==window){
            return notchRects;
        }
        DisplayMetrics displayMetrics = window.getContext().getResources().getDisplayMetrics();

        Rect rect = new Rect();

        // Portrait centres the 324 px notch on the top edge: with a 1080 px wide screen, left is
        // 378, right 702 and bottom 80. Landscape turns it to 80 wide and 324 tall on the left
        // edge.
        if(window.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
            rect.left=0;
            rect.top=(displayMetrics.heightPixels-324)/2;
            rect.right=80;
            rect.bottom=rect.top+324;
        }else {
            rect.top=0;
            rect.left=(displayMetrics.widthPixels-324)/2;
            rect.bottom=80;
            rect.right=rect.left+324;
        }

        // Rotation 90 moves the notch to the right edge and 270 to the left edge; other values
        // keep the orientation-based placement.
        int rotation = DisplayHelper.getInstance().rotation;
        switch (rotation) {
            case 90:
                rect.left = displayMetrics.widthPixels - 80;
                rect.top = (displayMetrics.heightPixels - 324) / 2;
                rect.right = rect.left + 80;
                rect.bottom = rect.top + 324;

                break;
            case 270:

                rect.left = 0;
                rect.top = (displayMetrics.heightPixels - 324) / 2;
                rect.right = 80;
                rect.bottom = rect.top + 324;
                break;
            default:
                break;
        }
        notchRects.add(rect);
        return notchRects;
    }

    /**
     * A non-null window always yields one rect, so the early return only applies to a null window.
     * With rotation 270, W 2280 and H 1080, n is 80 and the result is "80_0_2200_1080_2280_1080".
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
