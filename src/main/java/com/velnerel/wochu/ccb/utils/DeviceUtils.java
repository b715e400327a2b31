package com.velnerel.wochu.ccb.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device information for the CCB page, and version comparison.
 */
public class DeviceUtils {

    /**
     * 设备标识：有读取手机状态权限时为 IMEI，否则（或取不到时）为 ANDROID_ID，都没有时为空串。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String id = null;
        if (context == null) {
            return "";
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return id == null ? "" : id;
    }

    /**
     * 设备型号，例如 "Xiaomi MI 8"
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 系统版本，例如 "9"
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 本应用的版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 比较两个版本号。Parts split on "." are compared as numbers from the left, a missing part
     * counting as 0, so "1.10" &gt; "1.9" and "1.2" equals "1.2.0". Returns 1 when version1 is
     * newer, -1 when it is older, 0 when equal. Non-digit characters inside a part are ignored;
     * null or empty counts as "0".
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = split(version1);
        String[] parts2 = split(version2);
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (v1 > v2) {
                return 1;
            } else if (v1 < v2) {
                return -1;
            }
        }
        return 0;
    }

    private static String[] split(String version) {
        if (TextUtils.isEmpty(version)) {
            return new String[]{"0"};
        }
        return version.trim().split("\\.");
    }

    private static long toNumber(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        // Very long parts are cut so that parsing cannot overflow.
        if (digits.length() > 18) {
            digits = digits.substring(0, 18);
        }
        return Long.parseLong(digits);
    }
}
