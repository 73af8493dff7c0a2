/*
 * The start command's host: it runs the app as a user would, under Robolectric, with the tunnel
 * server stand-in on this machine and the tun device stand-in, and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.jalvira.bdsaver;

import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.Device;
import stubs.TunDevice;
import stubs.TunnelServer;
import util.helper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TunDevice.class)
public class AppLauncher {
    private MainActivity activity;
    private String shown = "";

    @Test
    public void run() throws Exception {
        TunnelServer server = new TunnelServer(TunnelServer.defaults());
        Application app = RuntimeEnvironment.getApplication();
        say("tunnel server stand-in listening on 127.0.0.1:" + server.port());
        app.getSharedPreferences(helper.PREFS, Context.MODE_PRIVATE).edit()
                .putString("servers", "127.0.0.1:" + server.port() + ",127.0.0.1")
                .putString("user", "demo-user").putString("password", "demo-pass").commit();

        say("== MainActivity opens");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        screen();
        say("signature check failed; 4 s later the app restarts: "
                + shadowOf(app).getNextStartedActivity());

        say("== behind the signature check: the screen's start, then a touch on the start control");
        activity.start();
        say("ad dialog dismissed: " + !ShadowDialog.getLatestDialog().isShowing());
        touchStart();
        Device.allowVpnConsent(activity);
        say("the system asked for the VPN consent; the user allowed it");
        MyVpnService_One_Minute oneMinute = (MyVpnService_One_Minute) Device.startRequestedService(5000);
        say("service started: " + oneMinute.getClass().getSimpleName());
        Device.runUntil(() -> TunDevice.network != null, 15000);
        say("tun device up: addresses " + TunDevice.addresses + ", routes " + TunDevice.routes);
        for (String text : new String[]{"first packet", "second packet"}) {
            Device.sendPacket(text.getBytes());
            say("device sent \"" + text + "\", got back \"" + new String(Device.receive(text.length())) + "\"");
        }
        watch(1500);
        TunDevice.network.close();
        helper.stopRequested = true;
        waitFor(helper.minuteWorkerThread);
        say("== the server's side\n" + server.journal);

        say("== a wrong password");
        app.getSharedPreferences(helper.PREFS, Context.MODE_PRIVATE).edit().putString("password", "wrong-pass").commit();
        touchStart();
        Device.startRequestedService(5000);
        waitFor(helper.minuteWorkerThread);

        say("== the SSL service");
        app.getSharedPreferences(helper.PREFS, Context.MODE_PRIVATE).edit().putBoolean("ssl", true).commit();
        touchStart();
        Device.startRequestedService(5000);
        Device.runUntil(() -> log().contains("013111103110"), 15000);
        synchronized (helper.stopLock) {
            helper.stopRequested = true;
        }
        waitFor(helper.workerThread);
        for (String line : log().split("\n")) {
            if (line.contains("013111103110")) {
                say("log: " + line);
            }
        }
        server.close();
    }

    private void touchStart() throws InterruptedException {
        Device.touch(activity.findViewById(R.id.start));
        say("touched the start control");
    }

    private void waitFor(Thread thread) throws InterruptedException {
        Device.runUntil(() -> { screen(); return !thread.isAlive(); }, 30000);
        watch(700);
    }

    private void watch(long ms) throws InterruptedException {
        Device.runUntil(() -> { screen(); return false; }, ms);
    }

    private void screen() {
        String text = ((TextView) activity.findViewById(R.id.status)).getText().toString();
        if (!text.equals(shown)) {
            shown = text;
            say("screen: " + text);
        }
    }

    private static String log() {
        try {
            return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt").toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
