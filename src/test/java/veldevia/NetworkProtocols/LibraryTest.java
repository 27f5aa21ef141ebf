/*
 * Exercises the library's screens through the host app, on top of AppTest's setup of the house-ads
 * server and MainActivity. Intents are not really launched. nextStarted pops the latest one from
 * the shadow application, so each test checks what would have opened. The feed served here has
 * three entries in a fixed order, and the tests match target URLs by that order.
 */
package veldevia.NetworkProtocols;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.veldevia.vikslib.AppData;
import com.veldevia.vikslib.activities.AboutUsActivity;
import com.veldevia.vikslib.fragments.RecommendedAppsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's screens as the app opens them: About with the recommended apps from the
 * house-ads stand-in, Follow, the exit dialog and the premium-content dialog.
 */
public class LibraryTest extends AppTest {

    /**
     * Takes the next recorded start from the queue, so each call returns a different intent, or
     * null when none is left.
     */
    Intent nextStarted() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutListsRecommendedAppsThatOpenOnTap() throws Exception {
        // The shared list outlives each test, so it is emptied first; the three rows can then only
        // come from the fetch the About screen starts.
        AppData.gPromotedApps.clear();
        shadowOf(activity).clickMenuItem(R.id.menu_aboutApp);
        // The menu only records the About intent, so the activity is built from that intent here,
        // as Android would launch it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, nextStarted()).setup().get();
        RecyclerView list = (RecyclerView) about.getSupportFragmentManager().findFragmentById(R.id.recommended_apps_fragment).getView();
        // The fetch runs in the background, so the rows appear only after waitFor has run the main
        // looper through onPostExecute.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Veldevia Blog", ((TextView) list.getChildAt(0).findViewById(R.id.recommended_app_title)).getText());
        assertTrue(((TextView) about.findViewById(R.id.about_app_info)).getText().toString().startsWith("Network Protocols Reference\nVersion 1.0"));

        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
            opened[i] = shadowOf(about.getApplication()).getNextStartedActivity().getDataString();
        }
        // Row 0 is external with only a targetUrl. Row 1 is external, and its Android URL wins
        // over its targetUrl. Row 2 is a package that is not installed, so it falls back to the
        // store URI.
        assertEquals("https://example.com/blog", opened[0]);
        assertEquals("https://example.com/cables/android", opened[1]);
        assertEquals("market://details?id=veldevia.SubnetCalculator", opened[2]);
    }

    @Test
    public void columnCountChoosesGridOrHorizontalList() {
        // Only a host activity is needed here; its own fragment plays no part.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecommendedAppsFragment grid = RecommendedAppsFragment.newInstance(3);
        RecommendedAppsFragment row = RecommendedAppsFragment.newInstance(1);
        about.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, grid).add(android.R.id.content, row).commitNow();
        // A count of 3 gives a three-column grid, while 1 gives a single horizontal row rather
        // than a one-column grid.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) grid.getView()).getLayoutManager()).getSpanCount());
        RecyclerView.LayoutManager rowLayout = ((RecyclerView) row.getView()).getLayoutManager();
        assertFalse(rowLayout instanceof GridLayoutManager);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) rowLayout).getOrientation());
    }

    @Test
    public void followOpensInstagramPage() {
        shadowOf(activity).clickMenuItem(R.id.action_follow);
        Intent follow = nextStarted();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertTrue(follow.getDataString().startsWith("https://www.instagram.com/"));
    }

    @Test
    public void exitDialogListsAppsAndFinishesOnlyWhenConfirmed() throws Exception {
        // The dialog reads the list only when it is shown, so MainActivity's own fetch must have
        // filled it first.
        waitFor(() -> AppData.gPromotedApps.size() == 3);
        click(R.id.exitButton);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getCount());
        // Position 2 is the third promoted app, the uninstalled package, so the store URI is
        // started.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("market://details?id=veldevia.SubnetCalculator", nextStarted().getDataString());

        activity.showExitApplicationDialog();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Stay leaves the app running; after it, Back on the home page raises the dialog again,
        // and Exit finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumStaysLockedWithoutVideoAndUnlocksOnReward() {
        shadowOf(activity).clickMenuItem(R.id.action_premium_content);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no loaded video the dialog takes its third branch, so there is no watch button and
        // the content stays locked.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("No video is available"));
        assertFalse(activity.isPremiumContentActivated());

        // As the ad network would, once a video was watched: only the tests reward.
        ((RewardedVideoAdListener) activity.mPremiumContentHelper).onRewarded(new RewardItem() { });
        // Runs the main looper so the menu rebuild that onRewarded requested takes effect before
        // the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isPremiumContentActivated());
        // The filled star shows that the menu now reflects the unlocked state.
        assertEquals(R.drawable.ic_star_full, shadowOf(activity.mPremiumContentMenuItem.getIcon()).getCreatedFromResId());
    }
}
