package interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import mobileads.FullScreenAd;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served): loads through MobileAds,
 * shows once as FullScreenAd describes.
 */
public class Interstitial extends FullScreenAd {
    public static void load(Context context, String unitId, AdRequest request, InterstitialLoadListener listener) {
        MobileAds.load(unitId, () -> listener.onAdLoaded(new Interstitial()), listener::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        present(() -> { });
    }
}
