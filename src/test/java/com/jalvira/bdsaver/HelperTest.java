package com.jalvira.bdsaver;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelperTest extends AppTestCase {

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
