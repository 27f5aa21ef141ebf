package veldevia.NetworkProtocols;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import houseads.HouseAdsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android does, with the house-ads stand-in serving, and waits for its
 * first page; helpers act on the screen as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    MainActivity activity;
    WebView web;

    @Before
    public void startApp() throws Exception {
        HouseAdsServer.start();
        // The page numbers are static, kept between views: each test starts on page 1.
        MyAppData.curProtocolsPage = 1;
        MyAppData.curPortsPage = 1;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.displayArea);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
    }

    /** Runs the main looper until done holds, while background work goes on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    String page() {
        return new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.topDisplayArea)).getText().toString();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void search(String text) {
        ((TextView) activity.findViewById(R.id.searchBox)).setText(text);
        click(R.id.searchButton);
    }

    /** Taps a link of the page, as the WebView hands it to the app. */
    void tapLink(String name) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://vvv.com/" + name);
    }

    /** How many links the page has. */
    int links() {
        return page().split("href='http://vvv.com/", -1).length - 1;
    }
}
