/*
 * Checks MainActivity's home page, its navigation and its menu actions once AppTest has loaded the
 * first page. Each test reads the WebView's last loaded data, the title bar and view visibility
 * through AppTest's helpers. Menu actions are triggered through the shadow activity. The intents
 * from Share and Rate are checked as recorded, not launched. Font size is read back from both the
 * page HTML and the NPAppPrefs preferences, so a change must reach both.
 */
package veldevia.NetworkProtocols;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the Protocols button, Back and the menu's Help, Share, Rate and Font.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsProtocolsHome() {
        // A WebView reads a '#' in the data (the links' colours) as a fragment and drops the rest.
        assertFalse(shadowOf(web).getLastLoadData().data.contains("#"));
        assertTrue(page().contains("Show All Protocols"));
        // The home page carries 40 links; the next test uses the same count to confirm the return
        // home.
        assertEquals(40, links());
        assertFalse(shown(R.id.topDisplayArea));
        assertFalse(shown(R.id.prevButton));
        assertFalse(shown(R.id.exitButton));
    }

    @Test
    public void protocolsButtonGoesBackHome() {
        // Ports comes first so that Protocols has a page to leave; afterwards Ports is enabled
        // again and no Next button shows.
        click(R.id.portNumButton);
        click(R.id.protocolsButton);
        assertEquals(40, links());
        assertTrue(activity.findViewById(R.id.portNumButton).isEnabled());
        assertFalse(shown(R.id.nextButton));
    }

    @Test
    public void backStepsThroughPagesThenAsksToExit() {
        // Home, tcp and udp make three pages. The first Back returns to tcp and shows the history
        // title with the exit button. The second Back still opens no dialog, and only the third
        // opens the exit dialog.
        search("tcp");
        search("udp");
        activity.onBackPressed();
        assertEquals("Showing history!", title());
        assertTrue(shown(R.id.exitButton));
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void helpShowsHelpPage() {
        shadowOf(activity).clickMenuItem(R.id.menu_helpApp);
        assertEquals("Application Help", title());
        assertTrue(page().contains("Searching a Port number"));
    }

    @Test
    public void shareOpensChooserWithShareText() {
        shadowOf(activity).clickMenuItem(R.id.menu_shareApp);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=veldevia.NetworkProtocols"));
    }

    @Test
    public void rateOpensStorePage() {
        shadowOf(activity).clickMenuItem(R.id.menu_rateApp);
        Intent rate = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=veldevia.NetworkProtocols", rate.getDataString());
    }

    @Test
    public void fontPanelChangesAndKeepsSize() {
        shadowOf(activity).clickMenuItem(R.id.menu_fontApp);
        LinearLayout zoomPanel = activity.findViewById(R.id.zoomPanel);
        assertEquals(View.VISIBLE, zoomPanel.getVisibility());
        // From the 16px default, the first button adds 2, giving 18. The second button takes 2 off
        // on each click, so two clicks give 14. The third button closes the panel.
        zoomPanel.getChildAt(0).performClick();
        assertTrue(page().contains("font-size:18px"));
        // The size is saved under textSize, so it outlives the page.
        assertEquals(18, activity.getSharedPreferences("NPAppPrefs", Context.MODE_PRIVATE).getInt("textSize", 0));
        zoomPanel.getChildAt(1).performClick();
        zoomPanel.getChildAt(1).performClick();
        assertTrue(page().contains("font-size:14px"));
        assertEquals(14, activity.getSharedPreferences("NPAppPrefs", Context.MODE_PRIVATE).getInt("textSize", 0));
        zoomPanel.getChildAt(2).performClick();
        assertEquals(View.GONE, zoomPanel.getVisibility());
    }
}
