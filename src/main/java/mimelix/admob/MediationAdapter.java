/*
 * Contract between AdManager and an ad backend: init first, then readiness checks, shows that
 * answer through ResultCallback, and pause or resume hooks.
 */
package mimelix.admob;

import android.app.Activity;
import android.widget.FrameLayout;

import common.RemoteConfig;

public interface MediationAdapter {
    void init(Activity activity, RemoteConfig config, FrameLayout container, boolean hasBanners);
    void showInterstitial(ResultCallback callback);
    void showReward(ResultCallback callback);
    boolean isInterReady();
    boolean isRewardReady();
    void onPause();
    void onResume();

    public interface ResultCallback{
        void onResult(boolean result, boolean custom);
    }
}
