// Stand-in for the channel SDK's application class (sign-in and payment are not rebuilt here):
// a plain Application that adds nothing to it.
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class QYApplication extends Application {
}
