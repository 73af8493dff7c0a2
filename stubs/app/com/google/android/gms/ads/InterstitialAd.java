/*
 * Stand-in for Google Mobile Ads' InterstitialAd: there is no ad service here, so every load ends
 * in onAdFailedToLoad with ERROR_CODE_NO_FILL and nothing is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        }
    }

    /** No ad is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
