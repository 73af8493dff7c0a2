/*
 * Stand-in for Google Mobile Ads' AdListener: the ad service is not part of this build. Only the
 * callbacks that the app overrides are here, and they do nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
