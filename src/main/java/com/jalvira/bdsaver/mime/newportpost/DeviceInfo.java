package com.jalvira.bdsaver.mime.newportpost;

import android.os.Build;
import android.provider.Settings;

import util.helper;

/**
 * The device id sent at login.
 */
public class DeviceInfo {

    /** Maker, model and the device's Android id, joined by '-'. */
    public static String buildDeviceId() {
        String androidId = Settings.Secure.getString(helper.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + androidId;
    }
}
