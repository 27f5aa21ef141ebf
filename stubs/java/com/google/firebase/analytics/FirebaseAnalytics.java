package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (the service can't be had here): an event is written to the
 * log.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics mInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (mInstance == null)
            mInstance = new FirebaseAnalytics();
        return mInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "Event " + name + ": " + params);
    }
}
