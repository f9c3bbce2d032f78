package mobileads;

/**
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (the SDK is not served): events of a
 * full-screen show, all empty until overridden.
 */
public class FullScreenCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(ShowError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
