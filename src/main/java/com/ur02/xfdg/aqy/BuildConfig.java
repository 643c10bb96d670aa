package com.ur02.xfdg.aqy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ur02.xfdg.aqy";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 24053000;
    public static final String VERSION_NAME = "1.0.1";
}
