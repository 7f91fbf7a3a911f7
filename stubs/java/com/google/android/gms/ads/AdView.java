/*
 * Stand-in for the ad SDK's banner (an ad service: not rebuilt, not served). A plain view that
 * shows the word "Ad". loadAd reports onAdLoaded on the main thread when a unit id is set, else
 * onAdFailedToLoad; a click reports onAdOpened, then onAdLeftApplication.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
