/*
 * Opens outside screens for the library: the Instagram page from a string resource, or a promoted
 * app. Identifiers starting with "EXT-" are looked up in gPromotedApps to open a link; any other
 * identifier is used as a package name.
 */
package com.veldevia.vikslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldevia.vikslib.model.HouseAd;

/**
 * Actions that the library's screens and the app share.
 */
public class ViksLibUtils {

    /**
     * Opens the maker's Instagram page.
     */
    public static void handleInstagramFollowButtonClick(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.instagram_page_url))));
    }

    public static void onClickRecommendedApp(Context context, String appIdentifier) {

        // External entries open their target URL; others launch the app or its store page
        if (appIdentifier.startsWith("EXT-")) {
            for (HouseAd item : AppData.gPromotedApps) {
                if (item.appIdentifier.equals(appIdentifier)) {
                    // A null androidTargetUrl falls back to targetUrl; an empty androidTargetUrl
                    // does not fall back, so it opens nothing.
                    String targetUrl =  (item.androidTargetUrl == null) ? item.targetUrl: item.androidTargetUrl;
                    if (!targetUrl.isEmpty()) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        context.startActivity(i);
                    }
                    // Stops at the first entry with that identifier, so any later duplicates are
                    // ignored.
                    break;
                }
            }
        } else {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appIdentifier);
            // A launch intent is found only when the package is installed.
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the store page for the package instead.
                i.setData(Uri.parse("market://details?id=" + appIdentifier));
                context.startActivity(i);
            }
        }
    }
}
