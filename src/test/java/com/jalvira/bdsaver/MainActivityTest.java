package com.jalvira.bdsaver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aFailedSignatureCheckShowsItsMessagesRestartsTheAppAndLeavesTheStartControlDead() {
        MainActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("070206253253249246240238257246252251173208252255255258253257242241187173221249242238256242173255242246251256257238249249173173",
                ((TextView) activity.findViewById(R.id.status)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        stubs.Device.touch(activity.findViewById(R.id.start));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(helper.protect("016145138143140138"))));
    }

    @Test
    public void aTouchRegistersTheReceiverWritesTheTouchTimeAndWakesTheWorker() throws Exception {
        MainActivity activity = open();
        activity.start();
        stubs.Device.touch(activity.findViewById(R.id.start));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(helper.protect("016145138143140138"))));
        assertTrue(new File(app.getFilesDir() + helper.protect("022092161150154146165091145143")).length() > 0);
        // the woken worker asks for the VPN consent before it starts a service
        assertTrue(stubs.Device.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
    }

    @Test
    public void theStatusReceiverShowsTheStatusHalfASecondAfterTheTunnelCameUp() {
        MainActivity activity = open();
        helper.statusText = "tunnel up";
        Intent intent = new Intent(helper.protect("016145138143140138")).putExtra(helper.protect("019138150148148136149139"), "1");
        activity.getStateReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("tunnel up", ((TextView) activity.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void theAdCallbacksDismissTheDialogUnlockAndReportTheConnection() {
        MainActivity activity = open();
        activity.start();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
        assertFalse(activity.unlocked);
        InterstitialListener listener = new InterstitialListener(activity, dialog, new InterstitialAd(activity));
        listener.onAdLoaded();
        assertTrue(activity.unlocked);
        helper.isStopped = true;
        listener.onAdClosed();
        assertEquals("052173216215206151137189222215215206213137188206220220210216215137174225221206215205206205", helper.statusText);
    }
}
