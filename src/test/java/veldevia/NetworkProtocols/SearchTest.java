/*
 * Drives searches and paging through the box, the buttons and WebView links, then checks the page
 * text, the title and link counts. links() counts anchor prefixes, so page sizes are checked by
 * number: 20 per list page and 15 for a truncated port search. The page numbers are static in
 * MyAppData, so leaving a list and opening it again returns to the last page seen.
 */
package veldevia.NetworkProtocols;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Protocol and port search, links, paging and suggestions, on the real data files.
 */
public class SearchTest extends AppTest {

    @Test
    public void exactNameShowsFullNameAndDetails() {
        search("tcp");
        assertEquals("Transmission Control Protocol", title());
        assertTrue(page().contains("IP protocol 6."));
    }

    @Test
    public void partialNameOffersAtMostTwentyLinks() {
        // A prefix that matches a few names lists them with a hint. Matches beyond 20, as for net,
        // are cut to 20 links with a note.
        search("smt");
        assertTrue(page().contains("Do you mean:"));
        assertTrue(page().contains(">SMTP</a>"));
        assertFalse(page().contains("Try more specific keywords"));
        search("net");
        assertEquals(20, links());
        assertTrue(page().contains("Try more specific keywords"));
    }

    @Test
    public void unknownNameFindsNothing() {
        search("qqqq");
        assertTrue(page().contains("No Results found!"));
    }

    @Test
    public void emptyBoxRunsNoSearch() {
        // A blank box must leave the page as it was.
        String home = page();
        search("  ");
        assertEquals(home, page());
    }

    @Test
    public void linkSearchesItsProtocol() {
        // Tapping the SSH/ link runs the same lookup as a search, going by the title it sets.
        tapLink("SSH/");
        assertEquals("SSH Protocol", title());
    }

    @Test
    public void allProtocolsPagesAreKept() {
        tapLink("showall");
        // 43 pages of 20, with 2 links on the last page, make 42 × 20 + 2 = 842 protocols.
        assertEquals("Showing All Protocols:  Page 1 of 43", title());
        assertEquals(20, links());
        assertFalse(shown(R.id.prevButton));
        for (int i = 1; i < 43; i++)
            click(R.id.nextButton);
        assertEquals(2, links());
        assertFalse(shown(R.id.nextButton));
        click(R.id.prevButton);
        // Prev leaves the list on page 42; leaving through Protocols and reopening the list
        // returns there, not to page 1.
        click(R.id.protocolsButton);
        tapLink("showall");
        assertEquals("Showing All Protocols:  Page 42 of 43", title());
        assertTrue(shown(R.id.nextButton));
    }

    @Test
    public void portListPages() {
        click(R.id.portNumButton);
        assertEquals("Showing Port Numbers:  Page 1 of 14", title());
        // The port list opens at the 16px default, with the link for port 1 first.
        assertTrue(page().startsWith("<html><body style='font-size:16px'><font color='blue'><b><a href='http://vvv.com/1'>"));
        for (int i = 1; i < 14; i++)
            click(R.id.nextButton);
        // The last page holds what is left after 13 full pages: totalPorts − 260.
        assertEquals(MyAppData.totalPorts - 13 * 20, links());
        assertFalse(shown(R.id.nextButton));
        click(R.id.prevButton);
        assertEquals("Showing Port Numbers:  Page 13 of 14", title());
        assertEquals(20, links());
    }

    @Test
    public void portSearchByNumberAndText() {
        click(R.id.portNumButton);
        search("22");
        assertTrue(page().contains(">22</a>") && page().contains("SSH Remote Login Protocol"));
        click(R.id.portNumButton);
        // A number with no entry still gets an answer, the unassigned note.
        search("3");
        assertTrue(page().contains("This port number may be Unassigned!"));
        click(R.id.portNumButton);
        search("sql");
        assertTrue(links() > 0 && links() < 15);
        assertFalse(page().contains("truncated"));
        click(R.id.portNumButton);
        // A broad term stops at 15 links with the truncation note, while a narrower one, with
        // fewer than 15 links, shows no note.
        search("tcp");
        assertEquals(15, links());
        assertTrue(page().contains("Search results have been truncated!"));
    }

    @Test
    public void boxSuggestsProtocolNames() throws Exception {
        AutoCompleteTextView box = activity.findViewById(R.id.searchBox);
        box.setText("tcp");
        ListAdapter suggestions = box.getAdapter();
        // Suggestions are filtered in the background, so waitFor runs the looper until the adapter
        // fills; a count under 10 shows the list was filtered rather than given in full.
        waitFor(() -> suggestions.getCount() > 0 && suggestions.getCount() < 10);
        assertEquals("TCP", suggestions.getItem(0));
    }
}
