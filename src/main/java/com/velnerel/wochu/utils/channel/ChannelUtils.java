package com.velnerel.wochu.utils.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.meituan.android.walle.WalleChannelReader;
import com.velnerel.wochu.utils.Utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Install channel (written into the APK by Walle) and device facts sent with login/registration.
 */
public class ChannelUtils {

    /** Channel reported when the APK carries none. */
    private static final String DEFAULT_CHANNEL = "wochu";

    /**
     * @return "A", the code the server uses for the Android app
     */
    public static String getSourceName() {
        return "A";
    }

    /**
     * @return where the account is registered: the app
     */
    public static String getRegistrationChannel() {
        return "APP";
    }

    /**
     * @return the Walle channel of this APK, or "wochu" when it has none
     */
    public static String getChannelName(Context context) {
        try {
            String channel = WalleChannelReader.getChannel(context);
            return channel == null || channel.length() == 0 ? DEFAULT_CHANNEL : channel;
        } catch (Exception e) {
            return DEFAULT_CHANNEL;
        }
    }

    /**
     * @return the "campaign" extra of the Walle channel info, or ""
     */
    public static String getCampaignName(Context context) {
        return getExtra(context, "campaign");
    }

    /**
     * @return the "keywords" extra of the Walle channel info, or ""
     */
    public static String getKeywordsName(Context context) {
        return getExtra(context, "keywords");
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the device id, "000000000000000" when none can be read
     */
    public static String getDeviceId(Context context) {
        String id = Utils.getDeviceId(context);
        return id == null ? "000000000000000" : id;
    }

    /**
     * @return the Wi-Fi MAC address as "aa:bb:..", or "" when it cannot be read
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : macBytes) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b & 0xFF));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                return "";
            }
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getExtra(Context context, String key) {
        try {
            Map<String, String> extra = WalleChannelReader.getChannelInfo(context) == null ? null
                    : WalleChannelReader.getChannelInfo(context).getExtraInfo();
            String value = extra == null ? null : extra.get(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
