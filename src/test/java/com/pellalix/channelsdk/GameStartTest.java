/*
 * Checks the app's start. The manifest's GameApplication hands itself to the channel SDK.
 * SplashActivity shows splash_img_0, then splash_img_1, then opens the game screen and finishes,
 * while stopSplash opens it at once. The game screen built from the splash's intent becomes the
 * Context that ActivityManager holds.
 */
package com.pellalix.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellalix.android.ActivityManager;
import com.pellalix.unity.NirvanaPlayerActivity;
import com.pgame.sdkall.sdk.activity.RequestInctence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    @Test
    public void applicationFromManifestInitsChannelSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        // The stub RequestInctence keeps whatever initApp received, so getting the same object
        // back shows that the application passed itself.
        assertSame(app, RequestInctence.getInstance().getApplication());
    }

    @Test
    public void splashShowsEachImageThenOpensGameScreen() {
        // Frames then run only as the test moves the clock, as on a device.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
        // Assumes the content's first child is a RelativeLayout holding the image as its first
        // child; a changed splash layout breaks this lookup.
        ImageView image = (ImageView) ((RelativeLayout) content.getChildAt(0)).getChildAt(0);
        // Compares resource ids, so the check is on which drawable was loaded, not on pixels.
        assertEquals(drawable(splash, 0), shadowOf(image.getDrawable()).getCreatedFromResId());

        // 2200 ms run as 138 steps of 16 ms, 2208 ms in all, since the loop stops once t reaches
        // 2200.
        runFrames(2200);
        assertEquals(drawable(splash, 1), shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.isFinishing());

        runFrames(2200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NirvanaPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building the game screen runs its onCreate, which stores it in ActivityManager.
        NirvanaPlayerActivity game = Robolectric.buildActivity(NirvanaPlayerActivity.class, next).setup().get();
        assertSame(game, ActivityManager.getContext());
    }

    @Test
    public void stopSplashOpensGameScreenAtOnce() {
        // No clock is advanced here: stopSplash starts the game screen and finishes the splash by
        // itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.stopSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NirvanaPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static void runFrames(int millis) {
        // Moving the main looper's clock in 16 ms steps lets the paused choreographer's frames and
        // any delayed posts run as time passes.
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private static int drawable(SplashActivity splash, int index) {
        // Looks the ids up by name, so splash_img_0 and splash_img_1 must exist as drawables in
        // the app's package.
        return splash.getResources().getIdentifier("splash_img_" + index, "drawable", splash.getPackageName());
    }
}
