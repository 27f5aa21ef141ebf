/*
 * Fills the About screen with the app's label and version, then keeps its RecommendedAppsFragment
 * in step with the house-ads feed. The fragment is looked up once in onCreate and asked to refresh
 * each time the screen starts. It is told to redraw when the fetch calls back through the listener
 * interface this activity implements.
 */
package com.veldevia.vikslib.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.veldevia.vikslib.R;
import com.veldevia.vikslib.fragments.RecommendedAppsFragment;
import com.veldevia.vikslib.model.HouseAd;

/**
 * Shows the app's name and version, and the recommended apps of the house-ads feed.
 */
public class AboutUsActivity extends AppCompatActivity
        implements RecommendedAppsFragment.OnRecommendedAppsFragmentInteractionListener {
    private RecommendedAppsFragment mRecommendedAppsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // Stays empty if the package lookup fails, so the text still formats, with a blank
        // version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The running app is always installed.
        }
        ((TextView) findViewById(R.id.about_app_info)).setText(
                getString(R.string.about_app_info, getApplicationInfo().loadLabel(getPackageManager()), version));
        mRecommendedAppsFragment = (RecommendedAppsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.recommended_apps_fragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen fetches the feed again; the layout must
        // hold the fragment, or the lookup in onCreate leaves this field null.
        mRecommendedAppsFragment.refreshRecommendedApps();
    }

    @Override
    public void onRecommendedAppsFragmentInteraction(View view, HouseAd item) {
        // The fragment's adapter has already opened the app.
    }

    @Override
    public void onRecommendedAppsServerRequestCompleted() {
        // Called once gPromotedApps has been refilled, so the fragment redraws from the new
        // contents.
        mRecommendedAppsFragment.notifyDatasetChanged();
    }
}
