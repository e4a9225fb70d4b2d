package com.fentavex.net.forum.util;

import android.os.Build;

import com.fentavex.net.forum.MyApplication;

/**
 * What the requests tell the server of the device.
 */
public class DeviceUtil {

    public static String getDeviceId() {
        return MyApplication.getAndroidId();
    }

    /**
     * The maker, e.g. "Google".
     */
    public static String getPlatformName() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The Android release, e.g. "15".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return getSystemVersion();
    }
}
