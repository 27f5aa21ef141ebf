/*
 * Holds the promoted-apps list that the library's screens read, and refills it from a JSON feed.
 * retrieveHouseAds reads the feed URL from resources and starts a HouseAdsLoader. Its
 * doInBackground downloads and parses the feed on a worker thread. Its onPostExecute then swaps
 * the result into gPromotedApps on the main thread and tells the listener. Because the list is
 * replaced only in onPostExecute, readers on the main thread never see a half-built list.
 */
package com.veldevia.vikslib;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.veldevia.vikslib.fragments.RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener;
import com.veldevia.vikslib.model.HouseAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Data shared by the library's screens: the promoted apps of the house-ads feed.
 */
public class AppData {
    /**
     * Never null; screens show it by reference, and it changes only on the main thread.
     */
    public static final List<HouseAd> gPromotedApps = new ArrayList<>();

    /**
     * Fetches the house-ads feed off the main thread and fills gPromotedApps with the apps other
     * than this one, then tells the listener, if any. A failed request is logged and leaves the
     * list as it was.
     */
    public static void retrieveHouseAds(Context context, OnRecommendedAppsFragmentInteractionListener listener) {
        new HouseAdsLoader(context.getString(R.string.house_ads_feed_url), listener).execute();
    }

    /**
     * Carries the URL and listener from the caller to the worker thread; the result comes back as
     * the return value of doInBackground, with null meaning the request failed.
     */
    private static class HouseAdsLoader extends AsyncTask<Void, Void, List<HouseAd>> {
        private final String mFeedUrl;
        private final OnRecommendedAppsFragmentInteractionListener mListener;

        HouseAdsLoader(String feedUrl, OnRecommendedAppsFragmentInteractionListener listener) {
            mFeedUrl = feedUrl;
            mListener = listener;
        }

        @Override
        protected List<HouseAd> doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(mFeedUrl).openConnection();
                StringBuilder feed = new StringBuilder();
                // The finally disconnects even when reading throws, and that IOException then
                // reaches the outer catch.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    String line;
                    while ((line = in.readLine()) != null)
                        feed.append(line).append('\n');
                } finally {
                    connection.disconnect();
                }
                // The feed must be a top-level JSON array; an object or malformed text throws
                // JSONException, which the catch turns into a null result.
                JSONArray items = new JSONArray(feed.toString());
                List<HouseAd> apps = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    HouseAd app = new HouseAd();
                    app.appName = item.optString("appName");
                    app.appIdentifier = item.optString("appIdentifier");
                    app.thumbnailUrl = item.optString("thumbnailUrl");
                    app.targetUrl = item.optString("targetUrl");
                    // has() keeps null for a missing key, where optString would give "";
                    // onClickRecommendedApp relies on that null to fall back to targetUrl.
                    app.androidTargetUrl = item.has("androidTargetUrl") ? item.getString("androidTargetUrl") : null;
                    // If ViksLib.init was never called, mAppId is null, equals returns false and
                    // every entry is kept; with feed ids A, B and this app's id, only A and B are
                    // returned.
                    if (!app.appIdentifier.equals(ViksLib.mAppId))
                        apps.add(app);
                }
                return apps;
            } catch (IOException | JSONException e) {
                Log.e("ViksLib", "House ads request failed: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<HouseAd> apps) {
            // A failed request keeps the previous contents and does not call the listener.
            if (apps == null)
                return;
            // The field is final, so the contents are replaced in place rather than by a new list.
            gPromotedApps.clear();
            gPromotedApps.addAll(apps);
            if (mListener != null)
                mListener.onRecommendedAppsServerRequestCompleted();
        }
    }
}
