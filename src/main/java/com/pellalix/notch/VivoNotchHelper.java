/*
 * Implements NotchProvider using android.util.FtFeature, found by reflection. hasNotch loads the
 * class and its isFeatureSupport method once and keeps them in instance fields. getNotchRects
 * builds a notch of fixed density-independent size. Its position comes from the configuration
 * orientation, overridden by DisplayHelper's rotation. getNotchInfo turns that rectangle into an
 * underscore-joined string and keeps it in a static field shared by all instances, so the last
 * value persists across calls and across instances.
 */
package com.pellalix.notch;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;

import com.pellalix.util.DisplayHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VivoNotchHelper
        implements NotchProvider
{
    /**
     * Null until a lookup succeeds. A failed class load leaves it null, so the next call tries
     * again.
     */
    private Class featureClass;
    private Method featureMethod;

    /**
     * An empty string means no info has been computed yet; the fallback in getNotchInfo relies on
     * this.
     */
    static String cachedInfo = "";

    @Override
    public boolean hasNotch(Window window) {
        if (window == null) {
            return false;
        }

        // 如果没加载FtFeature类
        if (featureClass == null) {
            try {
                // The class is loaded with the window context's class loader; if it is absent the
                // method returns false.
                featureClass = window.getContext().getClassLoader().loadClass(
                        "android.util.FtFeature"
                );
                featureMethod = featureClass.getMethod("isFeatureSupport", int.class);

                // The result is unboxed to boolean. The fixed argument 0x20 is passed on every
                // path.
                return (boolean)(
                        featureMethod.invoke(
                                featureClass, 0x20));

            } catch (ClassNotFoundException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            } catch (NoSuchMethodException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            }
        } else if (featureMethod == null) {
            try {
                featureMethod = featureClass.getMethod("isFeatureSupport", int.class);
            } catch (NoSuchMethodException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            }

            try {
                return (boolean)(featureMethod.invoke(featureClass, 0x20));
            } catch (IllegalAccessException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            } catch (InvocationTargetException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            }
        } else {
            // Normal path once both handles are cached: only the invoke runs.
            try {
                return (boolean)(featureMethod.invoke(featureClass, 0x20));
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e("VivoAlienScreen", e.getMessage());
                return false;
            }
        }

    }

    @Override
    public List<Rect> getNotchRects(Window window) {
        // Returns an empty list for a null window, and otherwise exactly one rectangle.
        List<Rect> result = new ArrayList<Rect>();

        if (window == null) return result;

        Rect notch = new Rect();

        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        // 获取缺口高度
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, dm);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, dm);


        // 如果屏幕处于横屏
        if (window.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
        ) {
            // Landscape puts the notch on the left edge, centered vertically. With heightPixels
            // 1080 the rectangle is left 0, top 390, right 81, bottom 690.
            notch.left =  0;
            notch.top = (dm.heightPixels - width) / 2;

            notch.right = notch.left + height;
            notch.bottom = notch.top + width;
        }
        // 如果屏幕处于竖屏
        else {
            // Portrait centers the notch horizontally on the top edge. With widthPixels 1080, left
            // is 390 and right is 690.
            notch.left =  (dm.widthPixels - width) / 2;
            notch.top =  0;

            notch.right = notch.left + width;
            notch.bottom = notch.top + height;
        }

        // Rotation 90 moves the notch to the right edge and 270 to the left edge. Rotation 0 or
        // any other value keeps the orientation-based rectangle.
        switch (DisplayHelper.getInstance().rotation) {
            case 0:
                break;
            case 90:
                notch.left = dm.widthPixels - height;
                notch.top = (dm.heightPixels - width) / 2;
                notch.right = notch.left + height;
                notch.bottom = notch.top + width;
                break;
            case 270:
                notch.left =  0;
                notch.top = (dm.heightPixels - width) / 2;
                notch.right = notch.left + height;
                notch.bottom = notch.top + width;
                break;
        }

        result.add(notch);

        return result;
    }

    @Override
    public String getNotchInfo(Window window) {
        List<Rect> notchRects = this.getNotchRects(window);


        // Only a null window gives an empty list, and then the previously cached string is
        // returned unchanged.
        if (notchRects.size() < 1) return cachedInfo;

        // This is the horizontal extent, so for an edge notch it is the 27 dp thickness, for
        // example 81 pixels.
        int notchWidth = Math.abs(notchRects.get(0).right - notchRects.get(0).left);

        Resources resources = window.getContext().getResources();
        int rotation = DisplayHelper.getInstance().rotation;
        switch (rotation) {
            case 0:
                break;
            case 90:
                // With width 2340, height 1080 and notchWidth 81, rotation 90 gives
                // "0_0_2259_1080_2340_1080".
                cachedInfo = "0_0_"
                        + (resources.getDisplayMetrics().widthPixels - notchWidth) + "_"
                        + resources.getDisplayMetrics().heightPixels + "_"
                        + resources.getDisplayMetrics().widthPixels  + "_"
                        + resources.getDisplayMetrics().heightPixels;
                break;
            case 270:
                // With the same numbers, rotation 270 gives "81_0_2259_1080_2340_1080".
                cachedInfo = notchWidth + "_0_"
                        + (resources.getDisplayMetrics().widthPixels - notchWidth)  + "_"
                        + resources.getDisplayMetrics().heightPixels + "_"
                        + resources.getDisplayMetrics().widthPixels  + "_"
                        + resources.getDisplayMetrics().heightPixels;
                break;
        }

        // 异常判断
        if (cachedInfo.equals("")) {
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && rotation == 0
            ) {
                cachedInfo = notchWidth + "_0_"
                        + (resources.getDisplayMetrics().widthPixels - notchWidth)  + "_"
                        + resources.getDisplayMetrics().heightPixels + "_"
                        + resources.getDisplayMetrics().widthPixels  + "_"
                        + resources.getDisplayMetrics().heightPixels;
            }
        }

        return cachedInfo;
    }
}
