/*
 * Detects a display notch by reflectively calling the class
 * com.huawei.android.util.HwNotchSizeUtil and turns its reported size into a rectangle and an info
 * string. hasNotch asks hasNotchInScreen once and caches the answer per instance; getNotchRects
 * asks getNotchSize for the size and centres a rect on the edge chosen by orientation and by
 * DisplayHelper's rotation. getNotchInfo derives an underscore-joined string from that rect's
 * horizontal extent and the display metrics, and keeps it in a cache shared by all instances.
 */
package com.pellalix.notch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Window;

import com.pellalix.util.DisplayHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HuaweiNotchProvider implements NotchProvider {
    /**
     * Static, so every instance shares it: getNotchInfo returns the previous value when no rect is
     * found, and keeps it in cases that assign nothing new.
     */
    static String cachedInfo = "";
    private boolean checked = false;
    private boolean hasNotch = false;

    /**
     * Loaded on the first getNotchRects call and reused afterwards.
     */
    private Class notchUtilClass;


    /**
     * checked is set in finally, so a missing class or method also fixes the answer at false for
     * the rest of this instance's life.
     */
    @Override
    public boolean hasNotch(Window window) {
        if (checked) {
            return hasNotch;
        }
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method; the class object passed as receiver
            // is ignored.
            hasNotch = (boolean) get.invoke(cls);
        } catch (ClassNotFoundException e) {
            Log.e("HuaWeiAlienScreen", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("HuaWeiAlienScreen", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("HuaWeiAlienScreen", "hasNotchInScreen Exception");
        } finally {
            checked = true;
            return hasNotch;
        }
    }


    @Override
    public List<Rect> getNotchRects(Window window) {
        List<Rect> notchRects = new ArrayList<>();
        if (null==window){
            return notchRects;
        }
        Context context = window.getContext();
        Rect rect = new Rect();
        int notchWidth = 0;
        int notchHeight = 0;

        try {
            if (notchUtilClass == null && context != null) {
                ClassLoader cl = context.getClassLoader();
                notchUtilClass = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            }
            if (notchUtilClass == null) {
                return notchRects;
            }
            Method get = notchUtilClass.getMethod("getNotchSize");
            // The code takes ret[0] as the notch width and ret[1] as its height, in pixels; a null
            // result yields an empty list.
            int[] ret = (int[]) get.invoke(notchUtilClass);
            if (ret == null) {
                return notchRects;
            }
            Resources resources = context.getResources();
            if (resources != null) {
                notchWidth = ret[0];
                notchHeight = ret[1];

                // Landscape centres the notch on the left edge with width and height swapped;
                // portrait centres it on the top edge. With a 1080 px wide portrait screen and a
                // 300 by 80 notch, left is 390, right 690, top 0 and bottom 80.
                if(window.getContext().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                    rect.left=0;
                    rect.top=(resources.getDisplayMetrics().heightPixels-notchWidth)/2;
                    rect.right=notchHeight;
                    rect.bottom=rect.top+notchWidth;
                }else {
                    rect.top=0;
                    rect.left=(resources.getDisplayMetrics().widthPixels-notchWidth)/2;
                    rect.bottom=notchHeight;
                    rect.right=rect.left+notchWidth;
                }

                // Rotation 90 moves the notch to the right edge and 270 to the left edge; any
                // other value keeps the orientation-based placement.
                int rotation = DisplayHelper.getInstance().rotation;
                switch (rotation) {
                    case 90:
                        rect.left = resources.getDisplayMetrics().widthPixels - notchHeight;
                        rect.top = (resources.getDisplayMetrics().heightPixels - notchWidth) / 2;
                        rect.right = rect.left + notchHeight;
                        rect.bottom = rect.top + notchWidth;
                        break;
                    case 270:

                        rect.left = 0;
                        rect.top = (resources.getDisplayMetrics().heightPixels - notchWidth) / 2;
                        rect.right = notchHeight;
                        rect.bottom = rect.top + notchWidth;
                        break;
                    default:
                        break;
                }
                notchRects.add(rect);
            }
        } catch (Exception e) {
            Log.e("HuaWeiAlienScreen", String.valueOf(e.getMessage()));
        }
        return notchRects;
    }


    /**
     * Builds six underscore-joined numbers from the rect's horizontal extent n and the display
     * size W by H: rotation 90 gives "0_0_(W-n)_H_W_H" and rotation 270 gives "n_0_(W-n)_H_W_H".
     * With rotation 270, W 2340, H 1080 and a notch 80 deep, the result is
     * "80_0_2260_1080_2340_1080".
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

        // Only when no call of any instance has yet set the shared cache, a landscape screen at
        // rotation 0 uses the rotation-270 layout.
        if (cachedInfo.equals("") && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && rotation == 0) {
            cachedInfo = notchWidth + "_0_" + (resources.getDisplayMetrics().widthPixels - notchWidth) + "_" + resources.getDisplayMetrics().heightPixels
                    + "_" + resources.getDisplayMetrics().widthPixels
                    + "_" + resources.getDisplayMetrics().heightPixels;
        }

        return cachedInfo;
    }
}
