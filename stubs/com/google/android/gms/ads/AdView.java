package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import mobileads.BannerListener;
import mobileads.BannerSize;

/**
 * Stand-in for Google Mobile Ads' AdView (the SDK is not served): a plain view that loads its
 * unit id through MobileAds and tells its listener the outcome on the main looper.
 */
public class AdView extends View {
    String unitId;
    BannerListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdSize(BannerSize size) {
        setMinimumHeight(size.getHeightPixels(getContext()));
    }

    public void setAdListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.load(unitId, () -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        }, error -> {
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }
}
