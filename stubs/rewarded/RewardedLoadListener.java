package rewarded;

import mobileads.LoadError;

/**
 * Stand-in for Google Mobile Ads' RewardedAdLoadCallback (the SDK is not served).
 */
public class RewardedLoadListener {
    public void onAdFailedToLoad(LoadError error) {
    }

    public void onAdLoaded(RewardedVideo ad) {
    }
}
