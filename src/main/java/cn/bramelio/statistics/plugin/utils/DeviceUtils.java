/*
 * Reads device and app details through Android system services, the package manager and the file
 * system. Each method stands alone, and there is no shared state. Most lookups are wrapped so that
 * a failure or a missing service returns an empty string instead of throwing. getScreenSize,
 * getScreenDensity, getNetworkType, getAppName and getPackageName are not wrapped. The class has
 * no fields, so one instance can serve any number of calls.
 */
package cn.bramelio.statistics.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.security.MessageDigest;

/**
 * 读取设备与应用信息，读不到的项返回空串
 */
public class DeviceUtils {

    public String getMacAddress(Context context) {
        try {
            // Gets the Wi-Fi service through the application context. A null service or null
            // connection info throws, and the catch turns that into an empty string.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public String getIMEI(Context context) {
        try {
            // Needs READ_PHONE_STATE; without it the SecurityException is caught and an empty
            // string is returned.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Joins width and height in pixels with an asterisk, so 1080 and 1920 give "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getScreenDensity(Context context) {
        // The logical density factor as text, so 3.0 gives "3.0".
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Handles a null manager and no active network the same way: both give "NONE". Otherwise
        // the result is the type name, such as "WIFI" or "MOBILE".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    public String getSimOperatorInfo(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 有 su 时视为已 root，返回 "1"，否则 "0"
     */
    public String getRootAuth() {
        // Checks the three fixed locations in order and stops at the first one that exists.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    public String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用签名证书的 MD5
     */
    public String getSign(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed. An empty array throws, which is
            // caught, and an empty string is returned.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masks to 0..255 so each byte becomes two lowercase hex digits; for example, -1
                // becomes "ff". A 16-byte MD5 digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getNetWorkIp(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            return "";
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
