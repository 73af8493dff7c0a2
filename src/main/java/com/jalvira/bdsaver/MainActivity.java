package com.jalvira.bdsaver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import util.helper;

/**
 * The app's screen: the start control, whose touch starts the VPN, and the status text.
 */
public class MainActivity extends Activity {
    boolean unlocked;
    TextView status;
    TextView uptime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        status = findViewById(R.id.status);
        uptime = findViewById(R.id.uptime);
        helper.mainActivity = this;
        helper.appContext = getApplicationContext();
        helper.uiHandler = new Handler(Looper.getMainLooper());
        // true means the signature did not match: its failure path has run and the app restarts
        if (VpnAppConfigurator.verifyAppSignature()) {
            return;
        }
        start();
    }

    /** What the screen does once the signature check has passed. */
    void start() {
        findViewById(R.id.start).setOnTouchListener(new TouchStartListener(this));
        helper.startWorker();
        ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.loading));
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdListener(new InterstitialListener(this, dialog, ad));
        ad.loadAd();
    }

    /** The user allowed the VPN: the worker starts it, as after a touch. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            synchronized (helper.workerLock) {
                helper.workerNotified = true;
                helper.workerLock.notify();
            }
        }
    }

    StatusReceiver getStateReceiver() {
        if (helper.receiver == null) {
            helper.receiver = new StatusReceiver(this);
        }
        return (StatusReceiver) helper.receiver;
    }

    /** Shows helper's latest status text. */
    public void refreshBalance() {
        status.setText(helper.statusText);
    }
}
