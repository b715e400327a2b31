package com.velnerel.wochu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velnerel.wochu.base.application.WochuApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Assorted app helpers: version and device id, window size, soft keyboard, dialling, list and
 * text clean-up.
 */
public class Utils {

    /**
     * @return the application context (set when WochuApplication.onCreate ran)
     */
    public static Context getContext() {
        return WochuApplication.getInstance();
    }

    /**
     * @return the app's versionName, or "" when the package cannot be read
     */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersion() {
        return getVersion(getContext());
    }

    /**
     * @return the phone's IMEI when READ_PHONE_STATE is granted, otherwise ANDROID_ID; null when
     *         neither can be read
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            // SecurityException without READ_PHONE_STATE, or no telephony on the device.
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
        }
        return TextUtils.isEmpty(id) ? null : id;
    }

    public static String getDeviceId() {
        return getDeviceId(getContext());
    }

    /**
     * Prefix the web pages use to recognise the app; callers append the WebView's own agent.
     */
    public static String getUserAgent() {
        return "wochu/" + getVersion() + " ";
    }

    /**
     * @return the display width in pixels
     */
    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Hides the soft keyboard if it is showing for the activity's focused view.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        }
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the dialler with the number filled in (the user still presses call).
     */
    public static void dialPhoneNumber(String phoneNumber, Context context) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true when the list is null, empty, or holds a null or blank entry
     */
    public static boolean isListHasEmpty(List<String> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (String s : list) {
            if (s == null || s.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return a new list with the null and blank entries left out (empty for a null list)
     */
    public static List<String> removeEmptyfromList(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (String s : list) {
            if (s != null && s.trim().length() > 0) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * @return the first run of 4 to 8 digits in an SMS (the verification code), or "" if none
     */
    public static String getNumbers(String content) {
        if (content == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)").matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * Copies into out the search results that have an address and, when tag is given, whose area
     * or address contains tag (a district name).
     *
     * @return out
     */
    public static List<PoiInfo> fliterPoints(List<PoiInfo> points, String tag, List<PoiInfo> out) {
        if (out == null) {
            out = new ArrayList<>();
        }
        if (points == null) {
            return out;
        }
        for (PoiInfo info : points) {
            if (info == null || info.address == null) {
                continue;
            }
            if (TextUtils.isEmpty(tag)
                    || (info.area != null && info.area.contains(tag))
                    || info.address.contains(tag)) {
                out.add(info);
            }
        }
        return out;
    }
}
