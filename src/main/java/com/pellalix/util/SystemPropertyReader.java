/*
 * Looks up android.os.SystemProperties.get(key, default) by reflection on every call and passes ""
 * as the default, so a missing key and a failed lookup give the same result.
 */
package com.pellalix.util;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties by reflection; "" where it cannot.
 */
public class SystemPropertyReader {
    private static final SystemPropertyReader instance = new SystemPropertyReader();

    public static SystemPropertyReader getInstance() {
        return instance;
    }

    public String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
