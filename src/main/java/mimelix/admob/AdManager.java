/*
 * Checks ad requests from the game before passing them to an AdmobMediator, which init creates
 * with banners turned on. An interstitial is refused unless one is loaded and the configured gap
 * since the last accepted show has passed. Rewarded shows and pause or resume calls go straight
 * through. init must run before the show and ready methods, which use the mediator without a null
 * check.
 */
package mimelix.admob;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import common.AdResultListener;
import common.RemoteConfig;

import mobileads.BannerSize;

public class AdManager {
    RemoteConfig config;
    FrameLayout container;
    Activity activity;
    /**
     * Zero until the first accepted interstitial, so the first request only needs a loaded ad.
     */
    long lastFullscreenTime = 0;
    MediationAdapter mediation = null;
    BannerSize adSize = null;
    public void init(Activity activity, RemoteConfig config, FrameLayout container) {
        Log.i("MimeLix","InitAd");
        this.activity = activity;
        this.config = config;
        this.container = container;



        mediation = new AdmobMediator();
        mediation.init(activity, config, container, true);

    }

    public boolean isInterReady() {
        return mediation.isInterReady();
    }

    public boolean isRewardReady() {
        return mediation.isRewardReady();
    }

    /**
     * Passes the mediator's result through and drops custom.
     */
    private static void reportResult(AdResultListener callback, boolean result, boolean custom){
        callback.onResult(result);
    }

    /**
     * Reports true whatever the mediator passed, so a requested show counts as success for the
     * caller.
     */
    private static void reportTrue(AdResultListener callback, boolean result, boolean custom){
        callback.onResult(true);
    }

    public void showInterstitial(AdResultListener callback) {
        if (!mediation.isInterReady()) {
            callback.onResult(false);
            return;
        }
        // Minimum gap in milliseconds, 80000 unless configured: after a show at time T, a request
        // at T+50 s is refused and one at T+81 s goes through.
        long fullscreenTime = config.getLong("fullscreenTime",80000);
        long current = System.currentTimeMillis();
        if ((current - lastFullscreenTime) > fullscreenTime) {
            mediation.showInterstitial((result,custom)->reportTrue(callback,result,custom));
            // Stamped once the show is handed to the mediator, so the gap is measured from the
            // request, not from when the ad closes.
            lastFullscreenTime = System.currentTimeMillis();
        } else {
            callback.onResult(false);
        }
    }
    public void showReward(AdResultListener callback) {
        mediation.showReward((result,custom)->reportResult(callback, result,custom));
    }
    public void pauseAds() {
        if (mediation != null) {
            mediation.onPause();
        }
    }
    public void resumeAds() {
        if (mediation != null) {
            mediation.onResume();
        }
    }

}
