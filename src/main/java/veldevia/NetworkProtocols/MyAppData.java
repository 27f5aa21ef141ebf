/*
 * Loads two raw text resources into static lists shared across the app: protocol short names and
 * port entries. The port file also sets the port count and page total. initAppData runs both
 * loaders, and each loader does nothing once its list is non-empty, so repeated calls do not
 * duplicate entries. Protocol totals are fixed constants, while port totals are counted from the
 * file. DataLoader runs initAppData off the main thread.
 */
package veldevia.NetworkProtocols;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class MyAppData {
    static final int TOTAL_PROTOCOLS = 842;
    /**
     * Matches the fixed protocol count: 842 / 20 is 42 whole pages plus a partial one, giving 43.
     */
    static final int TOTAL_PROTOCOLS_PAGES = 43;
    static final int PROTOCOLS_PER_PAGE = 20;
    static final int PORTS_PER_PAGE = 20;
    /**
     * Both port totals stay 0 until initPortsInfoFromFile has read the file.
     */
    static int totalPorts;
    static int totalPortsPages;

    static List<String> shortNames = new ArrayList<>();
    static List<String> portsInfo = new ArrayList<>();
    /**
     * Current page numbers start at 1, not 0.
     */
    static int curPortsPage = 1;
    static int curProtocolsPage = 1;

    static void initAppData(Context c){
        initProtocolsStringFromFile(c);
        initPortsInfoFromFile(c);
    }

    private static void initProtocolsStringFromFile(Context c){
        if(shortNames.isEmpty()) {
            // Try-with-resources closes the reader even when reading fails partway.
            try (BufferedReader input = new BufferedReader(
                        new InputStreamReader(c.getResources().openRawResource(R.raw.shortprotocolnames)))) {

                String line = "";
                while ((line = input.readLine()) != null) {
                    // Blank lines are skipped for names, whereas the port loader keeps every line,
                    // blank ones included.
                    if (line.equals(""))
                        continue;
                    shortNames.add(line);
                }
            } catch (FileNotFoundException e) {
                Log.e("NP", "Data file not found");
            } catch (IOException e) {
                Log.e("NP", "IO Exception:" + e.getMessage());
            }
        }
    }

    private static void initPortsInfoFromFile(Context c) {
        if(portsInfo.isEmpty())
        {
            BufferedReader input = new BufferedReader(
                    new InputStreamReader(c.getResources().openRawResource(R.raw.portnums)));

            String line = "";
            int numPorts = 0;
            while(true) {
                try {
                    line = input.readLine();
                } catch (IOException e) {
                    Log.e("NP", "IO exception::" + e.getMessage());
                    line = "";
                }
                if(line == null)
                    break;
                portsInfo.add(line);
                numPorts++;
            }
            try {
                input.close();
            } catch (IOException e) {
                Log.e("NP", "IO exception::" + e.getMessage());
            }
            totalPorts = numPorts;
            // Ceiling division: 45 entries give 2 full pages plus 1 partial, so 3 pages; 40
            // entries give exactly 2.
            totalPortsPages = (numPorts/PORTS_PER_PAGE) + ((numPorts%PORTS_PER_PAGE) == 0 ? 0:1);
        }
    }

    private static class DataLoader extends AsyncTask<String, Void, String> {
        private Context mContext;

        public DataLoader(Context c){
            mContext = c;
        }

        @Override
        protected void onPreExecute() { }

        /**
         * Runs on a background thread; the returned string carries nothing, and the other
         * callbacks are empty.
         */
        @Override
        protected String doInBackground(String... params) {
            initAppData(mContext);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {}

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
