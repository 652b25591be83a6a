/*
 * Reads device identifiers and state: the Android ID, build fields, the active network type, the
 * wlan0 MAC and the first non-loopback IPv4 address. Most calls go through UIUtils.getContext(),
 * so UIUtils.init must have run first. The MAC and IP lookups catch every exception, log it
 * through LogUtils and fall back to an empty string.
 */
package com.bellevel.tu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device fields sent with requests. Values that cannot be read are empty strings.
 */
public class DeviceUtils {

    public static String getDeviceId() {
        return Settings.Secure.getString(UIUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOs() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsSdk() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * "WIFI", the mobile sub-type (e.g. "LTE"), or "" when offline.
     */
    public static String getNetType() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which the check
        // below turns into an empty string.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getSubtypeName();
    }

    public static String getMacAddress(Context context) {
        try {
            // Only the interface named wlan0 that has a readable hardware address counts. The loop
            // stops at the first match and skips every other interface.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equals(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Each byte prints as two upper-case hex digits, joined by colons. %X on a
                        // negative byte adds 256, so the bytes 0x0A and 0xFF give "0A:FF".
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return "";
    }

    public static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in enumeration order, and the first non-loopback
            // IPv4 address wins. IPv6 addresses are skipped, so a device with only IPv6 returns an
            // empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        return "";
    }
}
