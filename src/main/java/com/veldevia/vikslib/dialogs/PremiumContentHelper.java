/*
 * Gates premium content behind a rewarded video and remembers each unlocked key as a true boolean
 * in the default shared preferences. initializeRewardedAd must run before showPremiumContentDialog
 * is called for a locked key, because that dialog asks the video whether it is loaded. The dialog
 * records the key it offers, and the ad's onRewarded later stores that key. The reward therefore
 * goes to whichever key was offered last. After the video closes, a new one is requested.
 */
package com.veldevia.vikslib.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.veldevia.vikslib.R;

/**
 * Premium content, unlocked for a key by watching a rewarded video ad. Unlocked keys are kept in
 * the app's preferences, so they stay unlocked across restarts.
 */
public class PremiumContentHelper implements RewardedVideoAdListener {
    private final Activity mActivity;
    /**
     * Null until initializeRewardedAd runs.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private String mAdUnitId;
    /**
     * The key that the dialog was last shown for; a reward unlocks it.
     */
    private String mOfferedKey;

    public PremiumContentHelper(Activity activity) {
        mActivity = activity;
    }

    public void initializeRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(mAdUnitId, new AdRequest.Builder().build());
    }

    public boolean isPremiumContentActivated(String key) {
        // Keys that were never unlocked read as false.
        return getPreferences().getBoolean(key, false);
    }

    public void showPremiumContentDialog(String key) {
        // Set before any branch, so even a dialog for an already unlocked key makes that key the
        // target of the next reward.
        mOfferedKey = key;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(R.string.premium_dialog_title);
        // Three outcomes, checked in order: already unlocked, a video ready to watch, or no video
        // to offer.
        if (isPremiumContentActivated(key)) {
            builder.setMessage(R.string.premium_dialog_unlocked).setPositiveButton(android.R.string.ok, null);
        } else if (mRewardedVideoAd.isLoaded()) {
            builder.setMessage(R.string.premium_dialog_offer)
                    .setPositiveButton(R.string.premium_dialog_watch, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRewardedVideoAd.show();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setMessage(R.string.premium_dialog_no_video).setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // apply writes to disk later, but the in-memory preferences change at once, so
        // isPremiumContentActivated sees the key right away.
        getPreferences().edit().putBoolean(mOfferedKey, true).apply();
        // Rebuilds the activity's options menu so it can reflect the unlocked state.
        mActivity.invalidateOptionsMenu();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Only logged; the dialog then finds no loaded video and says so.
        Log.w("ViksLib", "Rewarded video failed to load: " + errorCode);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video with the same ad unit, so a later offer can find one loaded.
        mRewardedVideoAd.loadAd(mAdUnitId, new AdRequest.Builder().build());
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mActivity);
    }
}
