// Stand-in for the channel SDK's entry point (sign-in and payment are not rebuilt here): initApp
// only keeps the application it is given.
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class RequestInctence {
    private static final RequestInctence instance = new RequestInctence();
    private Application application;

    public static RequestInctence getInstance() {
        return instance;
    }

    public void initApp(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
