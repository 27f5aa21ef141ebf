package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for Google Mobile Ads (the ad network can't be had here): initializing only logs,
 * and no ad of this package ever loads.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "Mobile Ads stand-in initialized for " + applicationId + "; no ad network");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
