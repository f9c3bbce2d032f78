package mobileads;

import com.google.android.gms.ads.MobileAds;

/**
 * Shared part of the Interstitial and RewardedVideo stand-ins: a loaded ad shows once; a show
 * tells the FullScreenCallback, on the main looper, that it showed, runs the reward step, then
 * that it was dismissed. A second show fails.
 */
public abstract class FullScreenAd {
    private FullScreenCallback callback;
    private boolean shown;

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable rewardStep) {
        boolean again = shown;
        shown = true;
        FullScreenCallback c = callback != null ? callback : new FullScreenCallback();
        MobileAds.post(() -> {
            if (again) {
                c.onAdFailedToShowFullScreenContent(new ShowError("The ad has already been shown."));
                return;
            }
            c.onAdShowedFullScreenContent();
            rewardStep.run();
            c.onAdDismissedFullScreenContent();
        });
    }
}
