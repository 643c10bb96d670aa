/*
 * Application subclass that completes QYApplication's setup and then passes itself to
 * RequestInctence's initApp.
 */
package com.pellalix.channelsdk;

import com.pgame.sdkall.sdk.activity.QYApplication;
import com.pgame.sdkall.sdk.activity.RequestInctence;

public class GameApplication extends QYApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
    }
}
