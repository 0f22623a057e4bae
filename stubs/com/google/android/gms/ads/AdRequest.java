package com.google.android.gms.ads;

/** Stand-in for AdMob's ad request. */
public class AdRequest {
    /** The code a load fails with when the request names no ad unit. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
