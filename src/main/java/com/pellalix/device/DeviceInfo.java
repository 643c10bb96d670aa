/*
 * Gathers app package details and device identifiers into one lazily created instance, and derives
 * a device ID that is kept in preferences. getInstance builds the object on first use; the
 * constructor reads package data through ActivityManager's shared context and starts a thread that
 * fills notchInfo from AdvertisingIdClient. Telephony values are read once, on the first
 * getTelephonyManager call that has permission, and cached in fields whose state telephonyState
 * tracks. getDeviceId takes the first usable value among the stored preference, the two IMEI
 * slots, fallbackId, notchInfo, a hashed Android ID, hardwareId and a random UUID, then saves it.
 */
package com.pellalix.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.pellalix.android.ActivityManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 设备信息
 */

public class DeviceInfo {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile DeviceInfo instance = null;
    /**
     * Paths probed by isRooted; the existence of any single one is enough for a true result.
     */
    private static final String[] rootPaths = new String[]{
            "/su",
            "/su/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/cufsdosck",
            "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr",
            "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd",
            "/system/xbin/cufaevdd",
            "/system/bin/conbb",
            "/system/xbin/conbb",
    };

    public String appName = "";
    public String bundleId = "";
    public String versionName = "";
    public int versionCode = 0;
    public String versionString = "";
    /**
     * Starts as "unknown", which isEmptyValue treats as empty, so getDeviceId only uses it after
     * something assigns a value with more than two distinct characters.
     */
    public String fallbackId = "unknown";
    public String hardwareId = "";

    /**
     * Cached result of getDeviceId; "" counts as empty, so the first call runs the full lookup.
     */
    private String deviceId = "";
    /**
     * Written by the constructor's background thread; getDeviceId reads whatever is there when it
     * runs, so a call made before that thread finishes sees "".
     */
    public String notchInfo = "";

    /**
     * Package details are read synchronously here. notchInfo is filled on a background thread, so
     * it stays "" until AdvertisingIdClient answers, and it stays "" if that throws, as it does
     * where Play services is absent.
     */
    private DeviceInfo() {
        // Read first so it is ready as the last fallback before a random UUID in getDeviceId.
        hardwareId = getHardwareId();
        appName = getAppName(ActivityManager.getContext());
        bundleId = getBundleId(ActivityManager.getContext());
        versionName = getVersionName(ActivityManager.getContext());
        versionCode = getVersionCode(ActivityManager.getContext());
        versionString = getVersionString(ActivityManager.getContext());

        // getAdvertisingIdInfo blocks while it talks to Play services, so it runs off the calling
        // thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    AdvertisingIdClient.Info info=AdvertisingIdClient.getAdvertisingIdInfo(ActivityManager.getContext());
                    notchInfo=info.getId();
                }catch (Exception ignore){

                }
            }
        }).start();
    }

    /**
     * Returns the DRM property "deviceUniqueId" as lowercase hex, two characters per byte, or ""
     * below API 18, when the property is null, or on any Exception or Error; for example the bytes
     * 0x0a and 0xff give "0aff".
     */
    public static String getHardwareId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }
        MediaDrm mediaDrm = null;
        try {
            UUID cryptoUUID = new UUID(-1301668207276963122L, -6645017420763422227L);
            // Construction throws when the device has no plugin for this scheme UUID, and the
            // catch below turns that into "".
            mediaDrm = new MediaDrm(cryptoUUID);
            byte[] id = mediaDrm.getPropertyByteArray("deviceUniqueId");
            if (id == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : id) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception | Error ignore) {
        } finally {
            // Releasing in finally frees the DRM session on both the success and the failure path.
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
        return "";
    }

    /**
     * Yields 0 when the package lookup throws.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            //从包的管理中来查找当前应用包的信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Logger.error("YYSystem", "GetAppVersionCode Exception");
            Logger.debug("YYSystem", "Exception Track: " + e);
        }
        return versionCode;
    }


    /**
     * Yields "unknown" when the lookup throws or the package has no version name.
     */
    private String getVersionName(Context context) {
        String versionName = null;
        try {
            //从包的管理中来查找当前应用包的信息
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger.error("YYSystem", "GetAppVersionName Exception");
            Logger.debug("YYSystem", "Exception Track: " + e);
        }

        if (versionName == null) {
            return "unknown";
        }
        return versionName;
    }

    /**
     * Returns null without READ_PHONE_STATE on API 23 and later, or when the lookup throws; the
     * first call that gets a manager also fills the telephony cache.
     */
    private TelephonyManager getTelephonyManager(Context ctx) {
        TelephonyManager telephonyManager;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Logger.debug("YYSystem", "TelephonyManager, Permission Denied. ");
                    return null;
                }
            }

            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        } catch (Exception ignore) {
            return null;
        }
        if (telephonyManager == null)
            return telephonyManager;
        // State 0 means not read, 1 means reading, 2 means cached. Setting 1 before the getters
        // matters because each getter calls back into this method: with state 1 they skip this
        // block instead of recursing, and because the state is not yet 2, getImei and getImsi
        // return "unknown" while getPhoneNumber, getIccid and getMeid query the manager directly.
        if (telephonyState == 0) {
            telephonyState = 1;
            phoneNumber = getPhoneNumber(ctx);
            imei = getImei(ctx, 0);
            imei2 = getImei(ctx, 1);
            meid = getMeid(ctx);
            imsi = getImsi(ctx);
            iccid = getIccid(ctx);
            telephonyState = 2;
        }
        return telephonyManager;
    }

    private int telephonyState = 0;
    private String phoneNumber = "";
    private String imei = "";
    private String imei2 = "";
    private String meid = "";
    private String imsi = "";
    private String iccid = "";

    /**
     * Double-checked locking: the unsynchronized first check avoids the lock once the instance
     * exists, and the second check stops two threads that both saw null from building two objects.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when parsing or starting the activity throws, for example when no activity
     * handles the URI.
     */
    public static Boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Treats null, blank after trimming, and the literal strings "unknown", "null" and fourteen
     * zeros as absent; the comparisons are case-sensitive, so "Unknown" counts as a value.
     */
    static boolean isEmptyValue(String value) {
        if (value == null
                || value.trim().length() == 0
                || value.equals("unknown")
                || value.equals("null")
                || value.equals("00000000000000")) {
            return true;
        }
        return false;
    }

    /**
     * True when the value holds more than count distinct characters; the loop stops as soon as the
     * map grows past count. With count 2, "aab" has 2 distinct characters and gives false, while
     * "abcd" stops after "c" with 3 and gives true.
     */
    private boolean hasDistinctCharsAbove(String value, int count) {
        if (isEmptyValue(value)) {
            return false;
        }
        Map<Character, Integer> map = new HashMap<>();
        char c;
        for (int i = 0; i < value.length() && map.size() <= count; i++) {
            c = value.charAt(i);
            if (map.get(c) != null) {
                map.put(c, map.get(c) + 1);
            } else {
                map.put(c, 1);
            }
        }
        int size = map.size();
        return size > count;
    }

    /**
     * Yields "" when getPackageName throws or returns null.
     */
    private String getBundleId(Context context) {
        String BundleId = null;

        try {
            BundleId = context.getPackageName();
        } catch (Exception e) {
            Logger.error("YYSystem", "GetBundleId Exception");
            Logger.debug("YYSystem", "Exception Track: " + e);
        }

        if (BundleId == null) {
            return "";
        }
        return BundleId;
    }

    /**
     * Returns the application label, or "" when the lookup throws.
     */
    public String getAppName(Context context) {
        String info = "";
        try {
            info = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            Logger.error("YYSystem", "GetAppName Exception");
            Logger.debug("YYSystem", "Exception Track: " + e);
        }
        return info;
    }

    /**
     * Once the cache is filled this returns the cached ICCID; otherwise it queries the manager,
     * whose getSimSerialNumber can return null.
     */
    public String getIccid(Context ctx) {
        TelephonyManager telephonyManager = getTelephonyManager(ctx);
        if (telephonyState == 2)
            return iccid;

        if (telephonyManager == null)
            return "unknown";

        try {
            return telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            Logger.error("YYSystem", String.format("GetICCID failed, %s ", e.toString()));
            return "unknown";
        }
    }

    /**
     * Only ever returns the cached IMSI, or "unknown" while the cache is not filled.
     */
    public String getImsi(Context ctx) {
        getTelephonyManager(ctx);
        if (telephonyState == 2)
            return imsi;

        return "unknown";
    }

    /**
     * Joins name and code as "name(code)", so versionName "1.2" and versionCode 12 give "1.2(12)";
     * each call queries the package manager twice.
     */
    public String getVersionString(Context context) {
        return String.format(Locale.getDefault(), "%s(%d)", getVersionName(context), getVersionCode(context));
    }

    /**
     * File.exists gives false for paths the process cannot see, so only visible files count.
     */
    public boolean isRooted() {
        boolean root = false;
        for (String path : rootPaths) {
            if (new File(path).exists()) {
                root = true;
                break;
            }
        }
        return root;
    }

    /**
     * Appends the package of every launcher activity to the caller's list and returns the list's
     * total size, which includes entries already there; a package with several launcher activities
     * is added more than once, and -1 signals a null manager, a null list or a failed query.
     */
    public int getLauncherPackages(Context context, List<String> list) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.error("YYSystem", "get PackageManager is null");
            return -1;
        } else if (list == null) {
            return -1;
        } else {
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");

            try {
                List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);

                for (int i = 0; i < info.size(); ++i) {
                    list.add(info.get(i).activityInfo.packageName);
                }

                Logger.info("YYSystem", "list size:" + list.size());
                return list.size();
            } catch (Exception e) {
                Logger.error("YYSystem", "get ResolveInfo is null");
                return -1;
            }
        }
    }

    public String getAndroidId(Context ctx) {
        return "unknown";
    }

    /**
     * Slot 1 selects the second cached IMEI and any other slot the first; before the cache is
     * filled the result is "unknown".
     */
    public String getImei(Context ctx, int slot) {
        getTelephonyManager(ctx);
        if (telephonyState == 2) {
            if (slot == 1)
                return imei2;
            else
                return imei;
        }

        return "unknown";
    }

    /**
     * From API 26 the MEID comes from TelephonyManager; below that it is read from the system
     * property "ril.cdma.meid", and an empty property gives "unknown".
     */
    public String getMeid(Context ctx) {
        TelephonyManager telephonyManager = getTelephonyManager(ctx);
        if (telephonyState == 2)
            return meid;

        if (telephonyManager == null)
            return "unknown";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getMeid();
            }
            try {
                // SystemProperties is a hidden platform class, so it is reached through
                // reflection.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                String meid = (String) get.invoke(null, "ril.cdma.meid", "");
                if (!TextUtils.isEmpty(meid)) {
                    return meid;
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException reflectiveOperationException) {
                reflectiveOperationException.printStackTrace();
                Logger.error("YYSystem", String.format("GetMeid, failed , %s", reflectiveOperationException.getMessage()));
            }
            return "unknown";
        } catch (Exception e) {
            Logger.error("YYSystem", String.format("GetMeid failed, %s ", e.toString()));
            return "unknown";
        }
    }


    /**
     * Lookup order: in-memory value, stored preference, IMEI slot 0, IMEI slot 1, fallbackId,
     * notchInfo, hashed Android ID, hardwareId, then a random UUID.
     */
    public String getDeviceId(Context ctx) {
        if (!isEmptyValue(deviceId))
            return deviceId;

        // Preferences keep the ID across restarts, so after the first run this lookup returns
        // before any telephony work.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("device.xml", Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString("device_id", null);
        if (!isEmptyValue(uuid)) {
            deviceId = uuid;
            return uuid;
        }

        String imei = getImei(ctx, 0);
        String imei2 = getImei(ctx, 1);

        if (isEmptyValue(imei)) {
            if (!isEmptyValue(imei2)) {
                deviceId = imei2;
            } else {
                // fallbackId must hold more than two distinct characters, which rejects
                // repeated-character values such as "000000".
                if (hasDistinctCharsAbove(fallbackId, 2)) {
                    deviceId = fallbackId;
                } else if (!isEmptyValue(notchInfo)) {
                    deviceId = notchInfo;
                }
            }
        } else {
            deviceId = imei;
        }

        if (isEmptyValue(deviceId)) {
            String android_id = getAndroidId(ctx);
            // getAndroidId returns "unknown" here, which hasDistinctCharsAbove rejects, so this
            // branch leaves deviceId unchanged; nameUUIDFromBytes is name-based, so equal input
            // always yields the same UUID.
            if (!"9774d56d682e549c".equals(android_id) && hasDistinctCharsAbove(android_id, 2)) {
                try {
                    deviceId = UUID.nameUUIDFromBytes(android_id.getBytes("utf8")).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            if (isEmptyValue(deviceId)) {
                // A random UUID only stays stable through the preference written below.
                deviceId = !isEmptyValue(hardwareId) ? hardwareId : UUID.randomUUID().toString();
            }
        }
        // commit writes synchronously, so the ID is on disk before this method returns.
        sharedPreferences.edit().putString("device_id", deviceId).commit();
        return deviceId;
    }

    /**
     * Once the cache is filled this returns the cached number; otherwise getLine1Number is
     * queried, which can give null or "" when the SIM does not expose it.
     */
    public String getPhoneNumber(Context ctx) {
        TelephonyManager telephonyManager = getTelephonyManager(ctx);
        if (telephonyState == 2)
            return phoneNumber;

        if (telephonyManager == null)
            return "unknown";
        try {
            return telephonyManager.getLine1Number();
        } catch (Exception e) {
            return "unknown";
        }
    }

}
