/*
 * Presents a searchable reference of network protocols and port numbers inside one WebView. The
 * data sits in static lists on MyAppData: protocol lines of the form "NAME:description" in
 * shortNames, and port lines of the form "number:info" in portsInfo. When shortNames is empty at
 * creation, a background DataLoader fills the lists before the home page and the search
 * suggestions are built. Every view (home grid, search results, paged lists, help) is built as
 * HTML in the shared htmlPage string by the appendText overloads and shown by displayHtmlText,
 * which also counts pages for Back. The enabled state of portNumButton acts as the mode flag:
 * enabled means protocol mode, disabled means port mode.
 */
package veldevia.NetworkProtocols;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.veldevia.vikslib.ViksLib;
import com.veldevia.vikslib.ViksLibUtils;
import com.veldevia.vikslib.activities.AboutUsActivity;
import com.veldevia.vikslib.dialogs.ExitDialogHelper;
import com.veldevia.vikslib.dialogs.PremiumContentHelper;
import com.veldevia.vikslib.interfaces.ExitDialogEventHandler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Counts pages loaded into the WebView; displayHtmlText adds one per load and onBackPressed
     * takes one away, using the count to choose between WebView history and the exit dialog.
     */
    int browserPage;
    /**
     * Body of the page being built. Each view resets it to empty, appends through appendText, then
     * calls displayHtmlText, so anything appended between the reset and the display lands on the
     * page.
     */
    String htmlPage = "";
    /**
     * Counts protocol searches that reach the end of searchAndDisplayProtocol. The interstitial is
     * tried only when the count equals exactly 10, so this path gets one chance per activity.
     */
    int mProtocolsSearchCounter;

    private WebView displayArea;
    private AutoCompleteTextView searchBox;
    private Button portNumButton, exitButton;
    private TextView topDisplayArea;


    boolean isNavButtonsVisible;
    boolean isPrevProtocolsPage;
    LinearLayout zoomPanel;
    boolean isInMiddleOfSearch = false;

    private AppCompatImageButton prevButton, nextButton;
    /**
     * setProtocolsHomePage picks indices with nextInt(10), so this array must keep at least ten
     * entries.
     */
    String[] colors = new String[]{"#7F4E52", "#FF0000", "#806517", "#FDD017", "#59E817", "#4AA02C", "#348781", "#4EE2EC", "#B93B8F", "#151B8D"};
    /**
     * Used as px for the WebView body and as sp for topDisplayArea. It is stored under "textSize"
     * in "NPAppPrefs", and the zoom handlers move it in steps of 2 while keeping it between 8 and
     * 30.
     */
    int fontSize = 16;

    /**
     * While true, displayHtmlText adds the "Show All Protocols" header and hides topDisplayArea.
     * setProtocolsHomePage sets it to true; search, ports and show-all handlers set it to false.
     */
    boolean showingHome = true;

    // Ad Providers
    ExitDialogHelper mExitDialogHelper;
    PremiumContentHelper mPremiumContentHelper;
    MenuItem mPremiumContentMenuItem;
    private InterstitialAd mInterstitialAd;
    /**
     * Set whenever an interstitial is shown. onBackPressed shows one only while this is false, but
     * the search counter path does not check it.
     */
    private boolean mIsInterstitialShown;
    private FirebaseAnalytics mFirebaseAnalytics;

    public MainActivity() {
        browserPage = 0;
        mIsInterstitialShown = false;
        mProtocolsSearchCounter = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads and analytics are initialised before initUIElements, because that method calls
        // requestAdvertisement, which builds the ad objects.
        ViksLib.init(Constants.DEBUG, Constants.APP_LANGUAGE, Constants.APP_ID);
        MobileAds.initialize(this, getString(R.string.app_admob_id));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must run before any page is built: setProtocolsHomePage and setSearchSuggestions write
        // to searchBox, topDisplayArea and displayArea, which are assigned here.
        initUIElements();

        // MyAppData holds static lists that outlive this activity while the process lives. If they
        // are already loaded, for example after the activity is recreated, the page is built at
        // once instead of loading again on a worker thread.
        if(MyAppData.shortNames.isEmpty())
            new DataLoader().execute();
        else {
            setProtocolsHomePage();
            setSearchSuggestions();
        }

        // mExitDialogHelper is created inside initUIElements, so this call depends on that method
        // having run first.
        mExitDialogHelper.retrieveHouseAds();
    }

    /**
     * Builds a fresh request on each call. It serves the first banner and interstitial loads and
     * the interstitial reload after each close.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("40BFFE976FA9CCF7D8DB6A2BFB594B8D")
                .build();
    }

    /**
     * The rewarded-ad helper is created whatever the DEBUG setting, so the premium menu calls have
     * a helper once onCreate has run. In debug builds the banner and interstitial are never
     * loaded, so the isLoaded checks elsewhere find no interstitial ready.
     */
    void requestAdvertisement(final AdView bannerAd) {
        mPremiumContentHelper = new PremiumContentHelper(this);
        mPremiumContentHelper.initializeRewardedAd(getString(R.string.admob_rewarded_adunit));
        mInterstitialAd = new InterstitialAd(this);
        if (!Constants.DEBUG) {
            AdRequest adRequest = getAdRequest();
            bannerAd.loadAd(adRequest);
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_adunit));
            // Loading again after every close keeps an interstitial ready for the next show.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(getAdRequest());
                }
            });
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Restores the navigation buttons for the mode in view. When isPrevProtocolsPage is false it
     * switches to port mode by disabling portNumButton, and hides Prev on port page 1. Otherwise
     * it shows the buttons only when isNavButtonsVisible is set. It then re-runs the search if one
     * was in progress, and hides the keyboard.
     */
    void bringPrevPageOnTop(){
        //bring previous page to top
        if(!isPrevProtocolsPage){
            portNumButton.setEnabled(false);
            enableNavButtonsForPortsPage(true);
            if(MyAppData.curPortsPage == 1) prevButton.setVisibility(View.GONE);
        }
        else {
            if(isNavButtonsVisible){
                enableNavButtonsForPortsPage(true);
                if(MyAppData.curProtocolsPage == 1) prevButton.setVisibility(View.GONE);
            }
        }

        if(isInMiddleOfSearch)
            searchButton_Click();

        // hide keyboard
        hideSoftKeyboard();
    }

    /**
     * Looks up the views and routes the six buttons to this activity's onClick. It also configures
     * the search box, restores the saved font size, intercepts WebView links and starts the ads.
     * The exit dialog helper closes the activity through finish.
     */
    void initUIElements(){
        ImageButton searchButton = findViewById(R.id.searchButton);
        Button protocolsButton = findViewById(R.id.protocolsButton);
        portNumButton = findViewById(R.id.portNumButton);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        exitButton = findViewById(R.id.exitButton);
        zoomPanel = findViewById(R.id.zoomPanel);
        final AdView adView = findViewById(R.id.mainAdView);
        // The banner is made visible only once an ad loads; after a failed load it keeps the
        // visibility set in the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        searchBox = findViewById(R.id.searchBox);
        topDisplayArea = findViewById(R.id.topDisplayArea);
        displayArea = findViewById(R.id.displayArea);
        // Set webview bkg color to same color as main bkg color
        displayArea.setBackgroundColor(Color.TRANSPARENT);

        searchButton.setOnClickListener(this);
        protocolsButton.setOnClickListener(this);
        portNumButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Tapping the box empties it, so a new term can be typed without first selecting the old
        // one.
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //-----Clear searchBox when getting focus without selecting all------
                searchBox.setText("");
            }
        });

        //Don't show keyboard when item is chosen from suggestions
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Don't select the text, put the cursor at the beginning instead
                searchBox.setSelection(0, 0);

                // Close the keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view
                            .getApplicationWindowToken(), 0);
            }
        });

        //---search action on pressing "Go" button on keyboard
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search as the button. Returning true
                // consumes the action; any other action gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton_Click();
                    return true;
                }
                return false;
            }
        });

        // The size is restored before the first page is shown, so the first displayHtmlText
        // already uses it. It falls back to 16 when nothing was saved.
        SharedPreferences prefs = getSharedPreferences("NPAppPrefs", Context.MODE_PRIVATE);
        fontSize = prefs.getInt("textSize", 16);
        topDisplayArea.setTextSize(fontSize);

        // Handle Links clicked
        displayArea.setWebViewClient(new WebViewClient(){
            // linkLabel = url of the clicked link
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String linkLabel){

                // decode url
                try { linkLabel = URLDecoder.decode(linkLabel, "UTF-8"); }
                catch(UnsupportedEncodingException e){}

                // get rid of http://vvv.com/ in url to get the link content
                linkLabel = linkLabel.replace("http://vvv.com/", "");
                // Links arrive as the fixed prefix plus a name, possibly url-encoded and possibly
                // with a trailing '/'. After decoding, removing the prefix and dropping one
                // trailing '/', a link to TCP leaves just "TCP". If decoding throws, the label is
                // used undecoded.
                if(linkLabel.endsWith("/"))
                    linkLabel = linkLabel.substring(0, linkLabel.length() - 1);

                // "showall" is the header link that displayHtmlText adds on the home page. Any
                // other label is put in the search box and searched in the current mode, so in
                // port mode a clicked port entry is searched as a port.
                if(linkLabel.equals("showall"))
                    showAllProtocolsLink_Click();
                else{
                    // Load SearchBox with content of link - i.e., name of protocol
                    searchBox.setText(linkLabel);
                    searchButton_Click();
                }
                // Returning true keeps the WebView from navigating to the link address; the page
                // changes only through loadData.
                return true;
            }
        });

        requestAdvertisement(adView);
        mExitDialogHelper = new ExitDialogHelper(this, true, new ExitDialogEventHandler() {
            @Override
            public void onExitApplication() {
                finish();
            }
        });
    }

    /**
     * Scans the raw resource line by line and appends everything after the first ')' on the first
     * line that starts with protName, then stops. A line like "TCP (x) text" gives " text".
     * Without any ')' the index is -1 + 1 = 0, so the whole line is appended. Matching is by
     * prefix, and when nothing matches nothing is appended. Read errors are only logged, and
     * try-with-resources closes the reader on every path.
     */
    private void getDetailsFromFile(String protName){
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.protocolsdata)))) {
            String lineStr;
            while ( (lineStr = in.readLine()) != null)
            {
                if(lineStr.startsWith(protName)){
                    appendText(lineStr.substring(lineStr.indexOf(")")+1));
                    return;
                }
            }

        } catch (FileNotFoundException e) {
            Log.e("NP", "Data file not found");
        } catch (IOException e) {
            Log.e("NP", "IO Exception:" + e.getMessage());
        }
    }

    // Binary search over portsInfo; last is exclusive
    private int searchPorts(int no, int start, int last){
        // Precondition: portsInfo entries in [start, last) are sorted ascending by the integer
        // before ':'. With numbers 7, 21, 22, 80 and 443, a search for 80 checks index 2 (22),
        // then index 4 (443), then index 3, and returns 3. Each checked entry must contain ':'
        // with an integer before it, or substring or parseInt throws.
        if(start >= last) // not found
            return -1;
        int check = (start + last)/2;
        int checkNo = Integer.parseInt( MyAppData.portsInfo.get(check).substring(0, MyAppData.portsInfo.get(check).indexOf(":")) );
        if(no == checkNo)
            return check;
        else{
            if(no < checkNo)
                return searchPorts(no, start, check);
            else return searchPorts(no, check + 1, last);
        }
    }

    //=======================================================
    //=       Function: searchAndDisplayProtocol            =
    //=======================================================
    private void searchAndDisplayProtocol(String name){
        // Makes one pass over the first TOTAL_PROTOCOLS entries of shortNames, comparing the
        // upper-cased query with each name part. An exact match shows the heading and the details,
        // then stops. Otherwise, names starting with the query are put in front of matchStr, and
        // entries containing it anywhere, description included, are added at the end. For "FT", an
        // "FTP" entry goes to the front and an "SFTP" entry to the back. Prefix matches end up in
        // reverse list order.
        String matchStr = "";
        int i, j, len, colonIndex;
        boolean found = false;
        topDisplayArea.setText("");

        htmlPage = "";

        // search for name in shortNames
        for(i=0, len = MyAppData.TOTAL_PROTOCOLS; i < len; i++){
            colonIndex = MyAppData.shortNames.get(i).indexOf(":");
            String shortName = MyAppData.shortNames.get(i).substring(0,colonIndex);
            // FULL
            if(shortName.equals(name.toUpperCase(Locale.US))){
                found = true;
                String desc = MyAppData.shortNames.get(i).substring(colonIndex+1);
                // A blank description falls back to showing the name as typed.
                if(desc.trim().equals(""))
                    topDisplayArea.setText(name);
                else topDisplayArea.setText(desc);
                // go to details
                getDetailsFromFile(name.toUpperCase(Locale.US));

                // Partial matches gathered before the exact one are dropped, because the found
                // branch never reads matchStr.
                break;
            }

            // PARTIAL
            // Protocol starts with name
            if(shortName.startsWith(name.toUpperCase(Locale.US)))
                    matchStr = MyAppData.shortNames.get(i) + "," + matchStr;
            // Protocol contains name as one of the terms
            else {
                if(MyAppData.shortNames.get(i).toUpperCase(Locale.US).contains(name.toUpperCase(Locale.US)))
                    matchStr += MyAppData.shortNames.get(i) + ",";
            }
        }

        if(!found){
            // No Full or Partial Results Found
            if(matchStr.isEmpty()){
                topDisplayArea.setText(name);
                appendText("No Results found!", "red");
                appendText("\nTry more specific keywords for more meaningful suggestions!\n\n");
                displayHtmlText();
                return;
            }

            // Entries are joined and split on ',', so a description containing a comma yields
            // extra pieces. Pieces without ':' are skipped by the check below but still count
            // toward the cap of 20.
            String[] terms = matchStr.split(",");
            len=terms.length;
            appendText("Do you mean: \n","red");

            for(j=0; j < len && j < 20; j++) {
                colonIndex = terms[j].indexOf(':');
                if(colonIndex != -1) {
                    appendText(terms[j].substring(0, colonIndex), terms[j].substring(colonIndex + 1), "blue");
                }}

            // j equals 20 whenever there were at least 20 pieces, so the hint also appears when
            // exactly 20 pieces existed.
            if(j == 20){
                appendText("\nTry more specific keywords for more meaningful suggestions!\n\n", "red");}
        }

        displayHtmlText();


        mProtocolsSearchCounter++;

        // Show interstitial if it;s time now
        if (mProtocolsSearchCounter == 10) {
            if (mInterstitialAd.isLoaded()) {
                mIsInterstitialShown = true;
                mInterstitialAd.show();
            }
        }
    }

    //=======================================================
    //=         Function: searchAndDisplayPorts             =
    //=======================================================
    private void searchAndDisplayPorts(String name){
        // Enabling portNumButton switches the mode flag back to protocols. A later query from the
        // search box is therefore treated as a protocol search until Port Numbers is pressed
        // again.
        portNumButton.setEnabled(true);
        topDisplayArea.setText("Port Numbers");
        htmlPage = "";
        int no,i,len,index,colonIndex;
        int numOfCpRes = 15; // number of completion results to show
        try{
            // Numeric input, such as "80", goes to the binary search for an exact port. Text such
            // as "http", or a number too large for an int, throws NumberFormatException and goes
            // to the text search below.
            no = Integer.parseInt(name);
            index = searchPorts(no, 0, MyAppData.totalPorts);
            if(index != -1){
                colonIndex = MyAppData.portsInfo.get(index).indexOf(":");
                if(colonIndex != -1){
                    appendText(MyAppData.portsInfo.get(index).substring(0, colonIndex),
                            MyAppData.portsInfo.get(index).substring(colonIndex+1), "blue");

                    displayHtmlText();
                }
            }
            else {
                // A number not found in the list gets a no-results page instead of suggestions.
                appendText("No Results found! \n", "red");
                appendText("\nThis port number may be Unassigned!\n\n");

                displayHtmlText();
                return;
            }
        }
        // if name is text string
        catch(NumberFormatException e){

            appendText("Do you mean: \n", "red");

            int counter = 0;
            boolean partialResults = false;
            len = MyAppData.totalPorts;

            // Stops after 15 entries are shown or at the end of the list. Matching is
            // case-insensitive against the whole entry, number and info together.
            for(i=0; i < len && counter < numOfCpRes; i++){
                if(MyAppData.portsInfo.get(i).toUpperCase(Locale.US).contains(name.toUpperCase(Locale.US))){
                    colonIndex = MyAppData.portsInfo.get(i).indexOf(":");
                    if(colonIndex != -1) {
                        appendText(MyAppData.portsInfo.get(i).substring(0, colonIndex),
                                MyAppData.portsInfo.get(i).substring(colonIndex + 1), "blue");
                        counter++;
                    }
                    partialResults = true;
                }
            }
            // counter reaches 15 only when the cap stopped the loop, including when exactly 15
            // matches existed.
            if(counter == numOfCpRes)
                appendText("\nSearch results have been truncated! Try more specific keywords!", "black");
            appendText("\nClick on Port Numbers Button to go to the list of port numbers or the Protocols Button to search protocols!\n\n", "red");

            // No results
            if(!partialResults){
                // Resetting htmlPage drops the "Do you mean" header and the hint added above,
                // leaving only the no-results text.
                htmlPage = "";
                appendText("No Results found!", "red");
                appendText("\nTry more specific keywords for more meaningful suggestions!\n\n");
            }
            displayHtmlText();
        }

    }

    //=======================================================
    //=              Function: showPortsPage                =
    //=  Show the appropriate page of port numbers based on =
    //=  curPage                                            =
    //=======================================================
    private void showPortsPage(int val){
        // The heading reads curPortsPage while the body uses val; every caller passes
        // curPortsPage, so the two agree. Page val covers indices (val-1)*PORTS_PER_PAGE up to
        // val*PORTS_PER_PAGE, exclusive. The last page runs to totalPorts, so a short final page
        // is still filled. With 50 per page, page 3 would cover indices 100 to 149.
        topDisplayArea.setText("Showing Port Numbers: " + " Page " + MyAppData.curPortsPage + " of " + MyAppData.totalPortsPages);
        htmlPage = "";
        if(val >= 0 && val <= MyAppData.totalPortsPages){
            int len = (val == MyAppData.totalPortsPages) ? MyAppData.totalPorts : val*MyAppData.PORTS_PER_PAGE;
            for(int i = (val-1)*MyAppData.PORTS_PER_PAGE, colonIndex; i < len; i++){
                String portName,portInfo;
                colonIndex = MyAppData.portsInfo.get(i).indexOf(":");
                if(colonIndex != -1){
                    portName = MyAppData.portsInfo.get(i).substring(0, colonIndex);
                    portInfo = MyAppData.portsInfo.get(i).substring(colonIndex+1);
                    appendText(portName, " " + portInfo, "blue");
                }
            }
        }

        displayHtmlText();
    }

    //=======================================================
    //=            Function: showProtocolsPage              =
    //=  Show the appropriate page of protocols based on    =
    //=  curPage                                            =
    //=======================================================
    private void showProtocolsPage(int val){
        // Same paging as showPortsPage, over shortNames. The last page, TOTAL_PROTOCOLS_PAGES,
        // runs to TOTAL_PROTOCOLS instead of a full page.
        topDisplayArea.setText("Showing All Protocols: " + " Page " + MyAppData.curProtocolsPage + " of " + MyAppData.TOTAL_PROTOCOLS_PAGES);
        htmlPage = "";
        if(val >= 0 && val <= MyAppData.TOTAL_PROTOCOLS_PAGES){
            int len = (val == MyAppData.TOTAL_PROTOCOLS_PAGES) ? MyAppData.TOTAL_PROTOCOLS : val*MyAppData.PROTOCOLS_PER_PAGE;
            for(int i = (val-1)*MyAppData.PROTOCOLS_PER_PAGE, colonIndex; i < len; i++){
                String protName,protInfo;
                colonIndex = MyAppData.shortNames.get(i).indexOf(":");
                if(colonIndex != -1){
                    protName = MyAppData.shortNames.get(i).substring(0, colonIndex);
                    protInfo = MyAppData.shortNames.get(i).substring(colonIndex+1);
                    appendText(protName, " " + protInfo, "blue");
                }
            }
        }

        displayHtmlText();

    }

    //=======================================================
    //=           Function: setProtocolsHomePage            =
    //=======================================================
    void setProtocolsHomePage(){
        // Builds 13 rows of three protocol links each. Every link takes a random index and a
        // random colour, and each draw is independent, so the same protocol can appear more than
        // once. nextInt(841) gives indices 0 to 840, so shortNames needs at least 841 entries,
        // each containing ':'. The mode flag and the page counters are not touched.
        int index, j, colorIndex;
        Random rand = new Random();
        showingHome = true;
        searchBox.setText("");
        topDisplayArea.setText("Protocols Home!");
        String finalStr = "";
        htmlPage = "";

        finalStr += "<table align=center>";
        for(j=0; j < 13; j++){
            colorIndex = rand.nextInt(10);
            finalStr += "<tr><td margin=10px align=left><a ";
            index = rand.nextInt(841);
            String str = MyAppData.shortNames.get(index).substring(0, MyAppData.shortNames.get(index).indexOf(":"));
            // Each href is the fixed prefix plus the name. The WebViewClient strips the prefix and
            // searches for that name when the link is clicked.
            finalStr += "href='http://vvv.com/" + str + "' style='color:" + colors[colorIndex] + "'>" + str + "</a></td><td margin=10px align=center><a ";

            colorIndex = rand.nextInt(10);
            index = rand.nextInt(841);
            str = MyAppData.shortNames.get(index).substring(0, MyAppData.shortNames.get(index).indexOf(":"));
            finalStr += "href='http://vvv.com/" + str + "' style='color:" + colors[colorIndex] + "'>" + str + "</a></td><td margin=10px align=right><a ";

            colorIndex = rand.nextInt(10);
            index = rand.nextInt(841);
            str = MyAppData.shortNames.get(index).substring(0, MyAppData.shortNames.get(index).indexOf(":"));
            finalStr += "href='http://vvv.com/" + str + "' style='color:" + colors[colorIndex] + "'>" + str + "</a></td></tr>";
        }
        finalStr += "</table>";

        htmlPage += finalStr;
        displayHtmlText();
    }

    //=======================================================
    //=           Function: setSearchSuggestions            =
    //=======================================================
    void setSearchSuggestions(){
        // The search box suggests the protocol names, the part of each line before ':'.
        List<String> names = new ArrayList<>();
        // Every line must contain ':', or substring throws on an index of -1.
        for(String line : MyAppData.shortNames)
            names.add(line.substring(0, line.indexOf(":")));
        searchBox.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, names));
    }

    //=======================================================
    //=         Function: appendText                        =
    //=======================================================
    void appendText(String name, String desc, String color){
        // Writes a bold link to the name, then the description. The name goes into the href and
        // the text unescaped, and a click on it feeds the name back into a search.
        htmlPage += "<font color='" + color + "'>" + "<b><a href='http://vvv.com/"
                + name + "'>" + name + "</a></b></font> : " + desc + "<br />";
    }

    //=======================================================
    //=         Function: appendText                        =
    //=======================================================
    void appendText(String str){
        // HTML treats '\n' as plain whitespace, so only the added "<br />" gives a line break.
        htmlPage += str + "<br />";
    }

    void appendText(String str, String color){
        htmlPage += "<font color='" + color + "'>" + str + "</font><br />";
    }

    //=======================================================
    //=                Function: displayHtmlText            =
    //=======================================================
    void displayHtmlText(){
        // Wraps htmlPage in a full document sized by fontSize. The home page also gets the link
        // style and the "Show All Protocols" header, two px larger than the body, and the heading
        // TextView is hidden.
        String finalPage;
        if(showingHome){
            finalPage = "<html><head><style href>a {text-decoration:none;font-weight:bold}</style></head><body style='font-size:" + fontSize + "px'>"
                    + "<center><a href='http://vvv.com/showall' style='font-size:" + (fontSize+2) + "px;'><u>Show All Protocols</u></a></center>" + htmlPage;
            topDisplayArea.setVisibility(View.GONE);
        }
        else{
            finalPage = "<html><body style='font-size:" + fontSize + "px'>" + htmlPage;
            topDisplayArea.setVisibility(View.VISIBLE);
        }

        finalPage += "</body></html>";
        // Base64, so that the '#' of the colours isn't read as the start of a URL fragment
        displayArea.loadData(Base64.encodeToString(finalPage.getBytes(Charset.forName("UTF-8")), Base64.NO_PADDING),
                "text/html", "base64");
        // Each new page starts scrolled to the top, since loadData does not reset the previous
        // scroll position.
        displayArea.scrollTo(0, 0);

        // Each call counts as one history step for onBackPressed, including redisplays made by
        // zoom and help.
        browserPage++;
    }

    /***************************************************************************************
     *********************       LISTENERS     *****************************************
     ***************************************************************************************/

    //Override from data type OnClickListener
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.searchButton)
            searchButton_Click();
        else if(v.getId() == R.id.protocolsButton)
            protocolsButton_Click();
        else if(v.getId() == R.id.portNumButton)
            portNumButton_Click();
        else if(v.getId() == R.id.prevButton)
            prevButton_Click();
        else if(v.getId() == R.id.nextButton)
            nextButton_Click();
        else if(v.getId() == R.id.exitButton)
            showExitApplicationDialog();
        else if(v.getId() == R.id.searchBox)
            searchBox_MouseEnter();
    }

    /**
     * Without a helper, the activity closes directly instead of asking.
     */
    public void showExitApplicationDialog(){
        if (mExitDialogHelper != null)
            mExitDialogHelper.showExitApplicationDialog(false);
        else finish();
    }

    public void zoomInButton_Click(View view) {
        // Re-renders the current htmlPage at the new size, then saves it; apply writes in the
        // background. Sizes go 16, 18 and so on up to 30, after which presses do nothing.
        if(fontSize < 30) {
            fontSize += 2;
            topDisplayArea.setTextSize(fontSize);
            displayHtmlText();

            SharedPreferences sharedPref = getSharedPreferences("NPAppPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("textSize", fontSize);
            editor.apply();
        }
    }

    public void zoomOutButton_Click(View view) {
        // Mirror of zoom-in: steps down by 2 to a floor of 8 and saves the new size.
        if(fontSize > 8) {
            fontSize -= 2;
            topDisplayArea.setTextSize(fontSize);
            displayHtmlText();

            SharedPreferences sharedPref = getSharedPreferences("NPAppPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("textSize", fontSize);
            editor.apply();
        }
    }

    public void zoomPanelCloseButton_Click(View view) {
        // Hides the panel only; the font menu item makes it visible again.
        zoomPanel.setVisibility(View.GONE);
    }

    //=======================================================
    //=                   searchButton_Click                =
    //=======================================================
    private void searchButton_Click(){
        // Leaves the home view, hides the keyboard, the exit button and the navigation buttons,
        // then runs the query in the current mode.
        showingHome = false;
        hideSoftKeyboard();
        exitButton.setVisibility(View.GONE);

        enableNavButtonsForPortsPage(false);

        String text = searchBox.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty: focus returns to
        // the box, the keyboard opens and nothing is searched.
        if(text.equals("")){
            searchBox.requestFocusFromTouch();
            searchBox_MouseEnter();
            // show keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchBox, 0);
            return;
        }

        searchBox.clearFocus();
        // An enabled portNumButton means protocol mode.
        if(portNumButton.isEnabled())
            searchAndDisplayProtocol(text);
        else searchAndDisplayPorts(text);
    }

    //=======================================================
    //=                   searchBox_MouseEnter              =
    //=======================================================
    private void searchBox_MouseEnter(){
        // clear textbox
        searchBox.getText().clear();
    }

    //=======================================================
    //=                   portNumButton_Click               =
    //=======================================================
    private void portNumButton_Click(){
        showingHome = false;
        searchBox.setHint("Search ports");

        // Disabling the button marks port mode. The page shown is the stored curPortsPage, so the
        // position in the list is kept between visits.
        portNumButton.setEnabled(false);
        showPortsPage(MyAppData.curPortsPage);
        enableNavButtonsForPortsPage(true);

        // Prev is hidden on page 1 because no earlier page exists.
        if(MyAppData.curPortsPage == 1)
            prevButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
    }

    //=======================================================
    //=                   protocolsButton_Click             =
    //=======================================================
    private void protocolsButton_Click(){
        searchBox.setHint("Search protocols");

        // Returns to protocol mode and the home grid. curProtocolsPage is left unchanged, so Show
        // All resumes where it was.
        enableNavButtonsForPortsPage(false);
        portNumButton.setEnabled(true);
        setProtocolsHomePage();
        exitButton.setVisibility(View.GONE);
    }

    //=======================================================
    //=            showAllProtocolsLink_Click               =
    //=======================================================
    private void showAllProtocolsLink_Click(){
        showingHome = false;
        // Opens the protocol list at the stored page. The navigation buttons then page through
        // protocols because portNumButton is enabled.
        showProtocolsPage(MyAppData.curProtocolsPage);
        enableNavButtonsForPortsPage(true);
        portNumButton.setEnabled(true);
        if(MyAppData.curProtocolsPage == 1) //First Page
            prevButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
    }

    //=======================================================
    //=                       prevButton_Click              =
    //=======================================================
    private void prevButton_Click(){
        nextButton.setVisibility(View.VISIBLE);
        // Decrements the page of the current mode, then shows it, so the heading shows the new
        // number. Going from page 2 to page 1 also hides Prev. Next is made visible first, because
        // stepping back always leaves a later page.
        if(portNumButton.isEnabled()){
            if(MyAppData.curProtocolsPage == 2){
                prevButton.setVisibility(View.GONE);
                MyAppData.curProtocolsPage-- ;
                showProtocolsPage(MyAppData.curProtocolsPage);
            }
            else{
                MyAppData.curProtocolsPage -- ;
                showProtocolsPage(MyAppData.curProtocolsPage);
            }
        }
        else{
            if(MyAppData.curPortsPage == 2){
                prevButton.setVisibility(View.GONE);
                MyAppData.curPortsPage-- ;
                showPortsPage(MyAppData.curPortsPage);
            }
            else{
                MyAppData.curPortsPage -- ;
                showPortsPage(MyAppData.curPortsPage);
            }
        }
    }

    //=======================================================
    //=                       nextButton_Click              =
    //=======================================================
    private void nextButton_Click(){
        prevButton.setVisibility(View.VISIBLE);
        if(portNumButton.isEnabled()){
            // Increments the page of the current mode. For protocols, moving from page 42 to 43
            // hides Next. For ports, moving onto totalPortsPages hides it, so with 10 pages a
            // press on page 9 shows page 10 and hides Next.
            if(MyAppData.curProtocolsPage == 42){
                nextButton.setVisibility(View.GONE);
                MyAppData.curProtocolsPage ++ ;
                showProtocolsPage(MyAppData.curProtocolsPage);
            }
            else{
                MyAppData.curProtocolsPage ++ ;
                showProtocolsPage(MyAppData.curProtocolsPage);
            }
        }
        else{
            if(MyAppData.curPortsPage == (MyAppData.totalPortsPages - 1)){
                nextButton.setVisibility(View.GONE);
                MyAppData.curPortsPage ++ ;
                showPortsPage(MyAppData.curPortsPage);
            }
            else{
                MyAppData.curPortsPage ++ ;
                showPortsPage(MyAppData.curPortsPage);
            }
        }
    }

    //=======================================================
    //=            Function: enableNavButtonsForPortsPage   =
    //=  Enable Prev, and Next Button for Port Search Page  =
    //=======================================================
    private void enableNavButtonsForPortsPage(boolean val){
        // Showing the buttons also hides the exit button. Hiding them leaves the exit button as it
        // was.
        if(val){
            exitButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    private void hideSoftKeyboard(){
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchBox.getApplicationWindowToken(), 0);
        // Besides closing the keyboard now, the window mode keeps it hidden when the window
        // regains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // With no earlier page to step back to (only the first page loaded), Back opens the exit
        // dialog instead of navigating.
        if(browserPage <= 1 ){
            showExitApplicationDialog();
            return;
        }
        else{
            // Steps the WebView back through its own history and resets to protocol mode with the
            // navigation buttons hidden. The exit button is shown so the user can leave from a
            // history page.
            displayArea.goBack();
            searchBox.setText("");
            topDisplayArea.setText("Showing history!");
            portNumButton.setEnabled(true);
            enableNavButtonsForPortsPage(false);
            exitButton.setVisibility(View.VISIBLE);
        }

        // Example: the home load makes the count 1 and a search makes it 2. Back then goes to the
        // earlier page and drops the count to 1. The next Back opens the exit dialog.
        browserPage --;

        // Returning to the first page can show one interstitial, and the flag stops this path from
        // showing another in this activity.
        if(browserPage == 1 && !mIsInterstitialShown) {
            if (mInterstitialAd.isLoaded()) {
                mIsInterstitialShown = true;
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.appmenu, menu);
        mPremiumContentMenuItem = menu.findItem(R.id.action_premium_content);
        // mPremiumContentHelper is created in requestAdvertisement during onCreate; the null check
        // covers a menu built before that. Activated premium content swaps in the filled star
        // icon.
        if (mPremiumContentHelper != null && isPremiumContentActivated())
            mPremiumContentMenuItem
                    .setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_star_full));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each handled item returns true; unknown ids go to the superclass.
        switch(menuItem.getItemId())
        {
            case R.id.menu_helpApp:
                showHelp();
                return true;

            case R.id.menu_aboutApp:
                aboutButton_Click();
                return true;

            case R.id.menu_shareApp:
                openAppSharingIntent();
                return true;

            case R.id.menu_rateApp:
                showRatingPage();
                return true;

            case R.id.menu_fontApp:
                zoomPanel.setVisibility(View.VISIBLE);
                return true;

            case R.id.action_follow:
                ViksLibUtils.handleInstagramFollowButtonClick(this);
                return true;

            case R.id.action_premium_content:
                showPremiumContentDialog();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private void openAppSharingIntent() {
        // Opens a chooser with a plain-text subject and message, so the user picks which app
        // shares it.
        Intent shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType("text/plain");
        shareintent.putExtra(Intent.EXTRA_SUBJECT, "Network protocols and ports reference!");
        shareintent.putExtra(Intent.EXTRA_TEXT, "Hey, I tried this app which is about network protocols and ports." +
                "Hope u will find it useful.Visit- \n" +
                "Android: http://market.android.com/details?id=veldevia.NetworkProtocols \n" +
                "WP7: http://windowsphone.com/s?appid=9ed8f267-58f7-4ba7-89d6-a19e61b1b44c");
        startActivity(Intent.createChooser(shareintent, "Share via"));
    }

    //Help
    private void showHelp(){
        // Replaces the current page with fixed help text. showingHome is not changed, so help
        // opened from the home page keeps the "Show All" header and the hidden heading. The
        // heading text is set after the display, and it shows once the heading is visible again.
        htmlPage = "";

        htmlPage += "<i><u><b><span style='color:blue'>Searching a protocol-" +
                "</span></b></u></i>You can search for a protocol by entering full or partial name of the protocol. In case if the name is partial, you will get suggestions. In the suggestions, you can click on the correct link to go to the description of that protocol.You can click on Show All Protocols link to get a list of all the protocols." +
                "<br><i><u><b><span style='color:blue'>Searching a Port number- " +
                "</span></b></u></i>Click on the port numbers button to get a list of important port numbers and you can navigate through the list. You can also search by typing in the search box." +
                "<br><i><u><b><span style='color:blue'>History- " +
                "</span></b></u></i>Pressing the back button of your phone will navigate you backwards and an Exit button will show on the bottom-right corner of your phone.";

        displayHtmlText();
        topDisplayArea.setText("Application Help");
    }

    //About us Button
    private void aboutButton_Click(){
        Intent myIntent = new Intent(this, AboutUsActivity.class);
        startActivity(myIntent);

    }

    //Rating button
    private void showRatingPage(){

        // The analytics event is logged before the store page is opened.
        Bundle bundle = new Bundle();
        bundle.putString("value", "rate");
        mFirebaseAnalytics.logEvent("rate_app", bundle);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(i);
    }

    boolean isPremiumContentActivated() {
        // The check and showPremiumContentDialog use the same key string, and both need
        // mPremiumContentHelper to exist.
        return mPremiumContentHelper.isPremiumContentActivated("NetworkProtocolsPremiumContent");
    }

    void showPremiumContentDialog() {   // Can be triggered by a menu button
        mPremiumContentHelper.showPremiumContentDialog("NetworkProtocolsPremiumContent");
    }




    /*=====================================================*/
    /*======={ DataLoader : AsyncTask to load data }========*/
    /*=====================================================*/
    private class DataLoader extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on a worker thread, so MyAppData.initAppData does its loading without touching any
         * views.
         */
        @Override
        protected Void doInBackground(Void... params) {
            MyAppData.initAppData(MainActivity.this);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Runs on the main thread after loading, where building the home page and the suggestions
         * may safely update the views.
         */
        @Override
        protected void onPostExecute(Void result) {
            setProtocolsHomePage();
            setSearchSuggestions();
        }
    }
}
