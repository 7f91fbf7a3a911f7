/* Stand-in for the ad SDK's ad sizes (see AdView). */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
