/*
 * Checks DeviceInfo's values: app name, package and version fields, a device id stored in the
 * device.xml preferences, the launcher package list, opening a link, and telephony values gated by
 * READ_PHONE_STATE. Before each test the game screen is built and DeviceInfo's static instance is
 * set to null by reflection, so getInstance builds a new one. fresh() instead makes a separate
 * instance through the private constructor. A test can set that instance's source fields before
 * newDeviceId clears the stored id and asks for a new one.
 */
package com.pellalix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import com.pellalix.unity.NirvanaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private NirvanaPlayerActivity game;

    @Before
    public void startGameScreen() throws Exception {
        game = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        // Depends on the private static field being named instance; a rename makes every test fail
        // here.
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void gameScriptsReadTheAppAndAStableDeviceId() {
        DeviceInfo info = DeviceInfo.getInstance();
        assertEquals(game.getString(com.ur02.xfdg.aqy.R.string.app_name), info.appName);
        assertEquals("com.ur02.xfdg.aqy", info.bundleId);
        assertEquals("1.0.1", info.versionName);
        assertEquals(24053000, info.versionCode);
        // versionString joins the two as name(code): 1.0.1 and 24053000 give 1.0.1(24053000).
        assertEquals("1.0.1(24053000)", info.versionString);

        String id = info.getDeviceId(game);
        assertFalse(DeviceInfo.isEmptyValue(id));
        // The id is saved under device_id, and the second call returns that saved value.
        assertEquals(id, game.getSharedPreferences("device.xml", Context.MODE_PRIVATE).getString("device_id", null));
        assertEquals(id, info.getDeviceId(game));
    }

    @Test
    public void deviceIdOrder() {
        game.getSharedPreferences("device.xml", Context.MODE_PRIVATE).edit().putString("device_id", "stored").commit();
        // A stored id wins over every other source.
        assertEquals("stored", DeviceInfo.getInstance().getDeviceId(game));

        DeviceInfo info = fresh();
        // With fallbackId "aab" the notchInfo value is used, while "abc" in the same place is used
        // itself, as the next case shows.
        info.fallbackId = "aab";
        info.notchInfo = "ad-id";
        assertEquals("ad-id", newDeviceId(info));
        info = fresh();
        info.fallbackId = "abc";
        info.notchInfo = "ad-id";
        assertEquals("abc", newDeviceId(info));
        info = fresh();
        // With only hardwareId set, its value is the result.
        info.hardwareId = "0aff";
        assertEquals("0aff", newDeviceId(info));
        info = fresh();
        info.hardwareId = "";
        // An empty hardwareId leads to a generated 36-character id, and a second fresh instance
        // gets a different one.
        String random = newDeviceId(info);
        assertEquals(36, random.length());
        assertNotEquals(random, newDeviceId(fresh()));
    }

    @Test
    public void emptyValues() {
        // Each listed value counts as empty, while a lone "0" is kept as a value.
        for (String empty : Arrays.asList(null, " ", "unknown", "null", "00000000000000")) {
            assertTrue(DeviceInfo.isEmptyValue(empty));
        }
        assertFalse(DeviceInfo.isEmptyValue("0"));
    }

    @Test
    public void launcherPackagesAddToTheListOrGiveMinusOne() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new android.content.pm.ActivityInfo();
        other.activityInfo.packageName = "com.other.app";
        // Registers one more launcher app in the shadow package manager, whose package the method
        // must add.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(launcher, other);

        DeviceInfo info = DeviceInfo.getInstance();
        List<String> list = new ArrayList<>(Arrays.asList("kept"));
        int size = info.getLauncherPackages(game, list);
        // The return value is the list's size after adding, and the existing entries stay in
        // place.
        assertEquals(list.size(), size);
        assertEquals("kept", list.get(0));
        assertTrue(list.contains("com.other.app"));

        // A null list and a missing PackageManager both give -1.
        assertEquals(-1, info.getLauncherPackages(game, null));
        // Wraps the game screen so that only getPackageManager changes, returning null.
        Context noPackageManager = new ContextWrapper(game) {
            @Override
            public PackageManager getPackageManager() {
                return null;
            }
        };
        assertEquals(-1, info.getLauncherPackages(noPackageManager, new ArrayList<String>()));
    }

    @Test
    public void openUrl() {
        assertTrue(DeviceInfo.openUrl(game, "https://example.com"));
        // The started intent carries the given text as its data.
        assertEquals("https://example.com", shadowOf(game).getNextStartedActivity().getDataString());
        assertFalse(DeviceInfo.openUrl(game, null));
    }

    @Test
    public void telephonyNeedsReadPhoneState() {
        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setMeid("meid1");
        shadowOf(telephony).setLine1Number("5550100");
        shadowOf(telephony).setSimSerialNumber("iccid1");
        DeviceInfo info = DeviceInfo.getInstance();
        Application app = RuntimeEnvironment.getApplication();

        // With the permission denied, each value reads as "unknown" even though the shadow holds
        // one.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("unknown", info.getMeid(game));
        assertEquals("unknown", info.getPhoneNumber(game));
        assertEquals("unknown", info.getIccid(game));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("meid1", info.getMeid(game));
        assertEquals("5550100", info.getPhoneNumber(game));
        assertEquals("iccid1", info.getIccid(game));
        // IMEI for slot 0 and IMSI are not set on the shadow, so they stay "unknown" with the
        // permission granted.
        assertEquals("unknown", info.getImei(game, 0));
        assertEquals("unknown", info.getImsi(game));
    }

    private String newDeviceId(DeviceInfo info) {
        // Clears the stored id first, because a stored id would otherwise be returned; commit
        // writes synchronously.
        game.getSharedPreferences("device.xml", Context.MODE_PRIVATE).edit().clear().commit();
        return info.getDeviceId(game);
    }

    private DeviceInfo fresh() {
        try {
            java.lang.reflect.Constructor<DeviceInfo> constructor = DeviceInfo.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The constructor is private. Reflection gives a new instance without touching the
            // shared one, and any failure fails the test with its cause.
            return constructor.newInstance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
