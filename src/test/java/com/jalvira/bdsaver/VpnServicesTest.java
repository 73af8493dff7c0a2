package com.jalvira.bdsaver;

import android.app.Service;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.Device;
import stubs.TunDevice;
import stubs.TunnelServer;
import util.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VpnServicesTest extends AppTestCase {
    private TunnelServer server;
    private String servers;

    @Before
    public void startServer() throws Exception {
        server = new TunnelServer(TunnelServer.defaults());
        servers = "127.0.0.1:" + server.port() + ",127.0.0.1";
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        // the SSL service's tunnel monitor runs until interrupted; it would tick into the next test's screen
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof TunnelMonitorThread) {
                thread.interrupt();
                thread.join();
            }
        }
    }

    /** The app's start as the user makes it: the screen, a touch, the VPN consent. */
    private Service startFromScreen(String password, boolean ssl) throws Exception {
        saveSettings(servers, "demo-user", password, ssl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.start();
        Device.touch(activity.findViewById(R.id.start));
        Device.allowVpnConsent(activity);
        return Device.startRequestedService(5000);
    }

    private void awaitEnd(Thread thread) throws Exception {
        assertTrue(Device.runUntil(() -> !thread.isAlive(), 30000));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void stopSslService() throws Exception {
        synchronized (helper.stopLock) {
            helper.stopRequested = true;
        }
        awaitEnd(helper.workerThread);
    }

    @Test
    public void theOneMinuteServiceConnectsAndCarriesPacketsBothWays() throws Exception {
        // one of the apps that disallowApps keeps out of the tunnel is installed; the others are not
        String routedAround = "028156168103176158103173168171171158167173";
        shadowOf(app.getPackageManager()).addPackage(routedAround);
        assertTrue(startFromScreen("demo-pass", false) instanceof MyVpnService_One_Minute);
        assertTrue(Device.runUntil(() -> TunDevice.network != null, 15000));
        assertTrue(TunDevice.addresses.contains("10.8.0.2/32"));
        assertEquals(List.of(routedAround), TunDevice.disallowedApps);
        for (String packet : new String[]{"first packet", "second packet"}) {
            Device.sendPacket(packet.getBytes());
            assertArrayEquals(packet.getBytes(), Device.receive(packet.length()));
        }
        File saved = new File(app.getFilesDir() + "021089149143163088142140092");
        assertTrue(new String(Files.readAllBytes(saved.toPath())).startsWith("address=10.8.0."));
        assertEquals("1", shadowOf(app).getBroadcastIntents().get(0).getStringExtra(helper.protect("019138150148148136149139")));
        // the server's empty frame after the echoes ends the check thread's read; only then the tun closes
        assertTrue(Device.runUntil(() -> !helper.downlinkThread.isAlive(), 5000));
        TunDevice.network.close();
        helper.stopRequested = true;
        awaitEnd(helper.minuteWorkerThread);
        // the server's empty frame ended the session: the check thread's message is shown
        assertEquals("084244279271271269268200273278200238282279277200233278279284272269282200245279266273276269200226200257279285200265282269200275273267275269268200279285284", helper.statusText);
    }

    @Test
    public void anAccountTheServerDoesNotKnowGetsTheMessageForItsErrorNumber() throws Exception {
        startFromScreen("wrong-pass", false);
        awaitEnd(helper.minuteWorkerThread);
        assertEquals("051187217203216134175170134149134182199217217221213216202134175212220199210207202134135", helper.statusText);
        assertTrue(server.journal.toString().contains("refused: 024145165164152143150145153156106:1"));
    }

    @Test
    public void theSslServiceConnectsToTheServerAndStopsAtItsHiddenTlsName() throws Exception {
        assertTrue(startFromScreen("demo-pass", true) instanceof MyVpnService_new_SSL_HA);
        assertTrue(Device.runUntil(() -> log().contains("013111103110 SSLContext not available"), 15000));
        // the tunnel monitor's first tick, 5 s after the service's start, and at least as long since the touch
        assertTrue(Device.runUntil(() -> helper.mainActivity.uptime.length() > 0, 10000));
        assertTrue(helper.mainActivity.uptime.getText().toString().matches("Up 5 s, idle ([5-9]|[1-9][0-9]) s"));
        stopSslService();
        assertTrue(server.journal.toString().contains("connection closed before a request"));
    }

    @Test
    public void inDualModeTheSslServiceAlsoConnectsItsPlainSocketToTheServer() throws Exception {
        app.getSharedPreferences(helper.PREFS, Context.MODE_PRIVATE).edit().putBoolean("dual", true).commit();
        MyVpnService_new_SSL_HA service = (MyVpnService_new_SSL_HA) startFromScreen("demo-pass", true);
        assertTrue(Device.runUntil(() -> log().contains("013111103110 SSLContext not available"), 15000));
        assertEquals(server.port(), service.plainSocket.getPort());
        stopSslService();
    }

    @Test
    public void withNoServerInTheListEitherServiceSaysSoAndStopsItself() throws Exception {
        servers = "127.0.0.1:" + server.port();
        Service oneMinute = startFromScreen("demo-pass", false);
        awaitEnd(helper.minuteWorkerThread);
        assertEquals("069205235248170248249254170237249248248239237254170254249170253239252256239252184170218246239235253239170252239254252259184", helper.statusText);
        assertTrue(shadowOf(oneMinute).isStoppedBySelf());
        Service ssl = startFromScreen("demo-pass", true);
        awaitEnd(helper.workerThread);
        assertTrue(shadowOf(ssl).isStoppedBySelf());
    }
}
