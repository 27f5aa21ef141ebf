package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener of banner and interstitial ads.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
