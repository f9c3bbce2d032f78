package rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import mobileads.FullScreenAd;

/**
 * Stand-in for Google Mobile Ads' RewardedAd (the SDK is not served): loads through MobileAds;
 * a show plays to the end, so the reward listener is told between shown and dismissed.
 */
public class RewardedVideo extends FullScreenAd {
    public interface RewardListener {
        void onUserEarnedReward(Reward reward);
    }

    public static void load(Context context, String unitId, AdRequest request, RewardedLoadListener listener) {
        MobileAds.load(unitId, () -> listener.onAdLoaded(new RewardedVideo()), listener::onAdFailedToLoad);
    }

    public void show(Activity activity, RewardListener listener) {
        present(() -> listener.onUserEarnedReward(new Reward()));
    }
}
