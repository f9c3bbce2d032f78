package interstitial;

import mobileads.LoadError;

/**
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (the SDK is not served).
 */
public class InterstitialLoadListener {
    public void onAdFailedToLoad(LoadError error) {
    }

    public void onAdLoaded(Interstitial ad) {
    }
}
