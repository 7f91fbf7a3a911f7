/*
 * Stand-in for the ad SDK's interstitial (an ad service: not rebuilt, not served). show() shows it
 * as a screen of its own (AdActivity); closing it reports onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The interstitial on screen, for AdActivity to report its closing. */
    static InterstitialAd showing;

    private final Context context;
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded, loading;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Shows the loaded interstitial; an interstitial shows once. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        showing = this;
        adListener.onAdOpened();
        context.startActivity(new Intent(context, AdActivity.class));
    }

    void closed() {
        showing = null;
        adListener.onAdClosed();
    }
}
