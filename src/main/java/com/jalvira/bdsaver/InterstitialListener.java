package com.jalvira.bdsaver;

import android.app.ProgressDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import util.helper;

/**
 * Ad callbacks for the interstitial. The progress dialog is dismissed whether loading succeeds or
 * fails.
 */
class InterstitialListener extends AdListener {
    final MainActivity activity;
    final ProgressDialog dialog;
    final InterstitialAd ad;

    InterstitialListener(MainActivity mainActivity, ProgressDialog progressDialog, InterstitialAd interstitialAd) {
        this.activity = mainActivity;
        this.dialog = progressDialog;
        this.ad = interstitialAd;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Both flags are read under pauseLock. If both are set, both messages are posted, in this
        // order.
        synchronized (helper.pauseLock) {
            if (helper.isStopped) {
                helper.setStatusText(helper.protect("052173216215206151137189222215215206213137188206220220210216215137174225221206215205206205"));
            }
            if (helper.autoStart) {
                helper.setStatusText(helper.protect("016101144143134079"));
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // dismiss can throw once the dialog's window is gone; that is ignored.
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoaded() {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
        helper.log(helper.protect("033171176182181182176098098163166166166166098177176"));
        // Set whether or not the ad is shown; showing depends only on logEnabled.
        this.activity.unlocked = true;
        if (helper.logEnabled) {
            this.ad.show();
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
