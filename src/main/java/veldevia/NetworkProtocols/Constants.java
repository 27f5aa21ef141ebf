package veldevia.NetworkProtocols;

/**
 * Holds the app-wide name, identifier, language code, debug flag and premium content key for this
 * package.
 */
class Constants {
    public static final String APP_NAME = "Network Protocols Reference";
    static boolean DEBUG=false;
    static String APP_ID = "veldevia.NetworkProtocols";
    static String APP_LANGUAGE = "en" ;
    final static String PREMIUM_CONTENT_KEY = "NetworkProtocolsPremiumContent";
}
