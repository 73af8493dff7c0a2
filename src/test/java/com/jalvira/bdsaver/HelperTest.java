package com.jalvira.bdsaver;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelperTest extends AppTestCase {

    @Test
    public void onlyDottedQuadsCountAsAddresses() {
        assertTrue(helper.isIpAddress("192.168.0.255"));
        assertTrue(helper.isValidIp(" 10.0.0.1 "));
        assertFalse(helper.isIpAddress("256.1.1.1"));
        assertFalse(helper.isIpAddress("10.0.0"));
        assertFalse(helper.isIpAddress("vpn.example.org"));
        assertFalse(helper.isIpAddress(null));
    }

    @Test
    public void bothServicesReadTheSameSavedSettings() {
        saveSettings("front.host:8080,127.0.0.1", "someone", "secret", true);
        helper.initSettings();
        assertEquals("front.host:8080,127.0.0.1", helper.configText);
        assertEquals(helper.configText, helper.serverListText);
        assertEquals("someone", helper.userName);
        assertEquals(helper.userName, helper.subscriptionType);
        assertEquals("secret", helper.userPassword);
        assertEquals(helper.userPassword, helper.accountName);
        assertTrue(helper.useSsl);
    }

    @Test
    public void theTunnelStateReachesStatusReceiverAsABroadcast() throws Exception {
        app.registerReceiver(new StatusReceiver(null), new android.content.IntentFilter(helper.protect("016145138143140138")));
        helper.isStopped = true;
        helper.scheduleReconnect(true);
        helper.vpnEstablished = false;
        helper.setStateChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent up = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("1", up.getStringExtra(helper.protect("019138150148148136149139")));
        assertTrue(log().contains("064212230243247234228230161196240238238226239229161243230228230234247230229161227250161209234239236234161190161161" + "1\n"));
        assertTrue(log().contains("064212230243247234228230161196240238238226239229161243230228230234247230229161227250161209234239236234161190161161" + "0\n"));
    }
}
