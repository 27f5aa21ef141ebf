package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad request: it carries nothing, as no ad network is reached.
 */
public class AdRequest {
    /** The error code that every load of the stand-ins reports. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
