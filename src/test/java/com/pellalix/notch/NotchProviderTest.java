/*
 * Checks each maker's notch provider on a 400 by 800 px screen without that maker's phone. Maker
 * classes are faked by a ClassLoader that returns a nested test class for the maker's class name.
 * window() gives providers a Dialog window whose context hands out that loader. Properties and
 * features are set through Robolectric shadows. assertPlacement walks portrait, landscape and both
 * rotations, and one test drives rotation end to end through the game screen's display tracking.
 */
package com.pellalix.notch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.Window;

import com.pellalix.unity.NirvanaPlayerActivity;
import com.pellalix.util.DisplayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * At mdpi 1 dp is 1 px, so portrait is 400 x 800 px and landscape 800 x 400, the last two numbers
 * of each info string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class NotchProviderTest {
    private static final String OPPO_FEATURE = "com.oppo.feature.screen.heteromorphism";

    /** The maker's utility class, as a phone of that maker has it. */
    public static class HwNotchSizeUtil {
        public static boolean hasNotchInScreen() {
            return true;
        }

        public static int[] getNotchSize() {
            return new int[]{100, 30};
        }
    }

    /** The maker's feature class, as a phone of that maker has it. */
    public static class FtFeature {
        public static boolean isFeatureSupport(int feature) {
            return feature == 0x20;
        }
    }

    @Before
    public void clearCaches() {
        // These caches and the rotation are static, so values from an earlier test would otherwise
        // carry into the next.
        HuaweiNotchProvider.cachedInfo = "";
        MiuiNotchProvider.cachedInfo = "";
        OppoNotchProvider.cachedInfo = "";
        VivoNotchHelper.cachedInfo = "";
        DisplayHelper.getInstance().rotation = 0;
    }

    @Test
    public void notchFollowsTheGameScreensFlipBetweenLandscapes() {
        // Landscape is set before building the game screen, whose onCreate starts rotation
        // tracking.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        NirvanaPlayerActivity game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        Display display = game.getWindowManager().getDefaultDisplay();
        OppoNotchProvider provider = new OppoNotchProvider();

        shadowOf(display).setRotation(Surface.ROTATION_90);
        // The display listener's callback is posted to the main looper, so it runs only when the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        // ROTATION_90 maps to 270 in DisplayHelper, which puts the notch on the left: the area
        // starts at x 80, beside the 80 px deep notch, and is 720 wide.
        assertEquals(270, DisplayHelper.getInstance().rotation);
        assertTrue(provider.hasNotch(game.getWindow()));
        assertEquals("80_0_720_400_800_400", provider.getNotchInfo(game.getWindow()));

        shadowOf(display).setRotation(Surface.ROTATION_270);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, DisplayHelper.getInstance().rotation);
        // ROTATION_270 maps to 90 and the right side: the notch spans x 720 to 800 and y 38 to
        // 362, and the area starts at x 0.
        assertEquals("[720,38][800,362]", provider.getNotchRects(game.getWindow()).get(0).toShortString());
        assertEquals("0_0_720_400_800_400", provider.getNotchInfo(game.getWindow()));
    }

    @Test
    public void miui() {
        ShadowSystemProperties.override("ro.miui.notch", "0");
        // Passes a null window, since this answer comes only from the ro.miui.notch property.
        assertFalse(new MiuiNotchProvider().hasNotch(null));
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(new MiuiNotchProvider().hasNotch(null));

        // The band is the system's notch_height or status bar height, so the expected strings are
        // built from it rather than fixed.
        int band = DisplayHelper.getInstance().getNotchHeight(RuntimeEnvironment.getApplication());
        assertTrue(band > 0);
        assertPlacement(new MiuiNotchProvider(), null,
                "[0,0][400," + band + "]", "[0,0][" + band + ",400]", "[" + (800 - band) + ",0][800,400]",
                band + "_0_" + (800 - band) + "_400_800_400", "0_0_" + (800 - band) + "_400_800_400");
    }

    @Test
    public void oppo() {
        Window window = window(null);
        assertFalse(new OppoNotchProvider().hasNotch(window));
        shadowOf(window.getContext().getPackageManager()).setSystemFeature(OPPO_FEATURE, true);
        assertTrue(new OppoNotchProvider().hasNotch(window));

        // The expected rect is 324 wide and 80 deep, centred on the 400 px edge: (400 - 324) / 2 =
        // 38 on each side.
        assertPlacement(new OppoNotchProvider(), null,
                "[38,0][362,80]", "[0,38][80,362]", "[720,38][800,362]",
                "80_0_720_400_800_400", "0_0_720_400_800_400");
    }

    @Test
    public void huawei() {
        HuaweiNotchProvider absent = new HuaweiNotchProvider();
        assertFalse(absent.hasNotch(window(null)));
        // Without the maker's class the provider reports no notch, no rects and an empty info
        // string.
        assertTrue(absent.getNotchRects(window(null)).isEmpty());
        assertEquals("", absent.getNotchInfo(window(null)));

        ClassLoader phone = phone("com.huawei.android.util.HwNotchSizeUtil", HwNotchSizeUtil.class);
        assertTrue(new HuaweiNotchProvider().hasNotch(window(phone)));
        // The faked size of 100 x 30 is centred on the 400 px edge: (400 - 100) / 2 = 150, giving
        // 150 to 250; at rotation 90 the notch sits at x 770 to 800.
        assertPlacement(new HuaweiNotchProvider(), phone,
                "[150,0][250,30]", "[0,150][30,250]", "[770,150][800,250]",
                "30_0_770_400_800_400", "0_0_770_400_800_400");
    }

    @Test
    public void vivo() {
        assertFalse(new VivoNotchHelper().hasNotch(window(null)));

        VivoNotchHelper helper = new VivoNotchHelper();
        Window window = window(phone("android.util.FtFeature", FtFeature.class));
        assertTrue(helper.hasNotch(window));
        // Asked twice to check that a repeated query gives the same answer.
        assertTrue(helper.hasNotch(window));
        // The notch is 100 x 27 here, centred like the others, so the area beside it is 800 - 27 =
        // 773 wide.
        assertPlacement(helper, null,
                "[150,0][250,27]", "[0,150][27,250]", "[773,150][800,250]",
                "27_0_773_400_800_400", "0_0_773_400_800_400");
    }

    /**
     * Portrait places the notch on the top edge, landscape and rotation 270 on the left, rotation
     * 90 on the right. getNotchInfo keeps its last string in portrait at rotation 0.
     */
    private static void assertPlacement(NotchProvider provider, ClassLoader phone, String top, String left,
                                        String right, String infoLeft, String infoRight) {
        Window window = window(phone);
        RuntimeEnvironment.setQualifiers("+port");
        assertEquals(top, provider.getNotchRects(window).get(0).toShortString());
        // @Before emptied the cache, so the first portrait call gives "".
        assertEquals("", provider.getNotchInfo(window));

        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(left, provider.getNotchRects(window).get(0).toShortString());
        assertEquals(infoLeft, provider.getNotchInfo(window));
        // Set directly, bypassing display tracking, to reach the right-side case.
        DisplayHelper.getInstance().rotation = 90;
        assertEquals(right, provider.getNotchRects(window).get(0).toShortString());
        assertEquals(infoRight, provider.getNotchInfo(window));
        DisplayHelper.getInstance().rotation = 270;
        assertEquals(left, provider.getNotchRects(window).get(0).toShortString());
        assertEquals(infoLeft, provider.getNotchInfo(window));

        DisplayHelper.getInstance().rotation = 0;
        RuntimeEnvironment.setQualifiers("+port");
        // The last landscape call was at rotation 270, so portrait returns infoLeft.
        assertEquals(infoLeft, provider.getNotchInfo(window));
    }

    private static Window window(final ClassLoader phone) {
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                // Dialog keeps this context beneath its window, so a provider loading classes
                // through the window's context gets the fake loader.
                return phone != null ? phone : super.getClassLoader();
            }
        };
        return new Dialog(context).getWindow();
    }

    private static ClassLoader phone(final String name, final Class<?> makerClass) {
        return new ClassLoader(NotchProviderTest.class.getClassLoader()) {
            @Override
            public Class<?> loadClass(String className) throws ClassNotFoundException {
                // Only the exact maker name is redirected; every other class loads normally from
                // the test's loader.
                return className.equals(name) ? makerClass : super.loadClass(className);
            }
        };
    }
}
