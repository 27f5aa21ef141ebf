package veldevia.NetworkProtocols;

import org.junit.Test;

/**
 * Not a test: starts the app in its host, Robolectric, as Android does (AppTest starts the
 * house-ads stand-in and MainActivity, and lets the DataLoader finish), then prints what the
 * screen shows. The default test run leaves it out; the README runs it by name.
 */
public class StartApp extends AppTest {

    @Test
    public void showScreen() {
        System.out.println("Title bar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Page: " + page());
    }
}
