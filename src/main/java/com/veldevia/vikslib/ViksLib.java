package com.veldevia.vikslib;

/**
 * The library's settings, given once by the app when it starts.
 */
public class ViksLib {
    static boolean mDebug;
    static String mLanguage;
    /**
     * The app's own id; the house ads leave this app out.
     */
    static String mAppId;

    public static void init(boolean debug, String language, String appId) {
        mDebug = debug;
        mLanguage = language;
        mAppId = appId;
    }
}
