package mobileads;

/**
 * Stand-in for Google Mobile Ads' AdListener (the SDK is not served): banner events, all empty
 * until overridden.
 */
public class BannerListener {
    public void onAdFailedToLoad(LoadError error) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
