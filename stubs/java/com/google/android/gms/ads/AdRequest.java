/* Stand-in for the ad SDK's ad request (see AdView). */
package com.google.android.gms.ads;

public class AdRequest {
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
