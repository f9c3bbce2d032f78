package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import mobileads.BannerListener;
import mobileads.BannerSize;

/**
 * Stand-in for Google Mobile Ads' AdView (the SDK is not served): a plain view that loads its
 * unit id through MobileAds and tells its listener the outcome on the main looper. While paused it
 * holds back the answer of a load and gives it on resume.
 */
public class AdView extends View {
    String unitId;
    BannerListener listener;
    boolean paused;
    Runnable heldAnswer;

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
        MobileAds.load(unitId, () -> answer(() -> listener.onAdLoaded()),
                error -> answer(() -> listener.onAdFailedToLoad(error)));
    }

    private void answer(Runnable answer) {
        if (paused) {
            heldAnswer = answer;
        } else if (listener != null) {
            answer.run();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        Runnable answer = heldAnswer;
        heldAnswer = null;
        if (answer != null) {
            answer(answer);
        }
    }
}
