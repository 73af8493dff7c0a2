package com.jalvira.bdsaver;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stubs.TunDevice;
import util.helper;

/** Each test starts from a fresh app state: helper's statics outlive a Robolectric test. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TunDevice.class)
public abstract class AppTestCase {
    Application app;

    @Before
    public void resetAppState() {
        app = RuntimeEnvironment.getApplication();
        helper.appContext = app;
        helper.context = null;
        helper.logTarget = null;
        helper.mainActivity = null;
        helper.uiHandler = null;
        helper.receiver = null;
        helper.service = null;
        helper.vpnService = null;
        helper.vpnInterface = null;
        helper.vpnAddress = "";
        helper.preferredServer = null;
        helper.lastServer = null;
        helper.isStopped = false;
        helper.statusText = "";
        TunDevice.network = null;
        TunDevice.addresses.clear();
        TunDevice.disallowedApps.clear();
    }

    void saveSettings(String servers, String user, String password, boolean ssl) {
        app.getSharedPreferences(helper.PREFS, Context.MODE_PRIVATE).edit().putString("servers", servers)
                .putString("user", user).putString("password", password).putBoolean("ssl", ssl).commit();
    }

    String log() {
        try {
            return new String(Files.readAllBytes(new File(app.getFilesDir(), "log.txt").toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
