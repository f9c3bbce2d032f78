/*
 * Loads and shows AdMob banner, interstitial and rewarded ads from ordered lists of ad unit ids,
 * where remote config values can replace the defaults. init picks the id lists and starts SDK
 * initialisation. Only its completion callback builds the slot arrays and loads the first slot of
 * each kind, so until then every ready check returns false and every show reports false. A slot
 * that fails to load hands over to the next id in its list through an ErrorCallback, and only the
 * last interstitial and rewarded slots retry on a timer. Rewarded results reach the caller through
 * the shared pendingReward field.
 */
package mimelix.admob;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.Arrays;

import common.RemoteConfig;
import interstitial.Interstitial;
import interstitial.InterstitialLoadListener;
import mobileads.BannerListener;
import mobileads.BannerSize;
import mobileads.FullScreenCallback;
import mobileads.LoadError;
import mobileads.RequestSettings;
import mobileads.ShowError;
import rewarded.Reward;
import rewarded.RewardedLoadListener;
import rewarded.RewardedVideo;

/**
 * This class handle admob logic
 */
public class AdmobMediator implements MediationAdapter {
    Activity activity;
    RemoteConfig config;

    /**
     * Each array matches its id list one to one and stays null until SDK initialisation completes;
     * bannerSlots also stays null when banners are off.
     */
    BannerSlot[] bannerSlots;
    InterstitialSlot[] interSlots;
    RewardedSlot[] rewardSlots;

    FrameLayout container;

    /**
     * Computed by the first banner load and reused by every later slot.
     */
    BannerSize adSize ;
    /**
     * Not read: a loaded banner is shown while bannersEnabled, the value init sets.
     */
    boolean bannersVisible ;
    boolean bannersEnabled = false;
    /**
     * The callback of the rewarded show in progress. Whichever of the reward or the close comes
     * first reports and clears it, so each show reports once.
     */
    ResultCallback pendingReward = null;

    /* Banner ids in use */
    private static String[] bannerIds = new String[0];
    /* Default banner ids */
    private static final String[] defaultBannerIds = new String[]{
            "YOUR_BANNER_AD_UNIT_ID",
    };

    /* Interstitial ids */
    private static String[] interIds =new String[0];
    private static final String[] defaultInterIds = new String[]{
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
    };

    /*Video ids */
    private static String[] videoIds =new String[0];
    private static final String[] defaultVideoIds = new String[]{
            "YOUR_REWARDED_AD_UNIT_ID",
    };

    /*
    * This function create a adMob ad size for a screen
    */
    private BannerSize createAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to density-independent units for the banner: 1080
        // px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);
        return BannerSize.forWidth(activity, adWidth);
    }

    /*
     *This function will try to load the next banner in list
     */
    private void loadNextBanner(BannerSlot slot) {
        // At the last id nothing is removed and nothing is retried. With ids a,b,c, a failure of c
        // leaves bannerIndex at 2 and c's layout still in the container.
        if (bannerIndex >= bannerSlots.length - 1) {
            Log.d("MimeLix AdmobMediation", "No banner ad to load. Try to reload previous banner ad id");
            return;
        }
        // Takes the failed slot's layout out of the container before the next slot adds its own.
        slot.remove();
        // ...then load the next one
        bannerIndex++;
        loadBanner();
    }

    /*
    *This function will try to load the next inter in list
     */
    private void loadNextInter() {
        // Earlier slots never retry on their own. Once interIndex reaches the last slot, that
        // slot's retry timer takes over and this method only logs.
        if (interIndex >= interSlots.length - 1) {
            Log.d("MimeLix AdmobMediation", "No inter ad to load. Try to reload previous inter ad id");
            return;
        }
        interIndex++;
        loadInterstitial();
    }

    /*
        *This function will try to load the next reward in list
     */
    private void loadNextReward() {
        if (rewardIndex >=rewardSlots.length - 1) {
            Log.d("MimeLix AdmobMediation", "No reward ad to load. Try to reload previous reward ad id");
            return;
        }
        // Same walk as loadNextInter, over the rewarded id list.
        rewardIndex++;
        loadReward();
    }

    /*
     * Show a interstitial when it's ready
     */
    @Override
    public void showInterstitial(ResultCallback callback) {
        // Null until SDK initialisation completes.
        if(interSlots == null){
            callback.onResult(false,false);
            return;
        }
        // Slots are tried in id order and the first loaded one is shown. true is reported as soon
        // as the show is posted to the UI thread, before the ad appears.
        for (InterstitialSlot slot:interSlots) {
            if(slot != null&&slot.isReady()) {
                slot.show();
                callback.onResult(true,false);
                return;
            }
        }
        callback.onResult(false,false);
    }

    /*
     * Check if reward is ready for show
     */
    @Override
    public boolean isRewardReady() {
        if(rewardSlots == null){
            return false;
        }
        // Ready if any slot holds a loaded ad, not just the one at rewardIndex.
        for (RewardedSlot slot: rewardSlots){
           if(slot != null&&slot.isReady()){
               return true;
           }
        }
        return false;
    }

    @Override
    public boolean isInterReady(){
        if(interSlots == null){
            return false;
        }
        for (InterstitialSlot slot: interSlots){
            if(slot != null&&slot.isReady()){
                return true;
            }
        }
        return false;
    }

    /*
     * create ad instance
     */
    @Override
    public void init(Activity activity, RemoteConfig config, FrameLayout container, boolean hasBanners) {
        this.activity = activity;
        this.config = config;
        this.container = container;
        // Read by each banner when it loads, to decide whether it becomes visible.
        bannersEnabled = hasBanners;

        // Banner ids
        bannerIds = defaultBannerIds;
        // Interstitial ids
        interIds = defaultInterIds;
        // video ids
         videoIds = defaultVideoIds;
         // read banners config
        String bannerRemoteIds = config.getString("ADMOB_BANNER_IDS", "default");
        // Any value other than the sentinel replaces the whole list, and order sets the fallback
        // order. split does not trim, so "a, b" yields " b" with a leading space.
        if (!bannerRemoteIds.equals("default")) {
            Log.d("MimeLix AdmobMediation", "New Banners Config" +bannerRemoteIds);
            bannerIds = bannerRemoteIds.split(",");

        }
        // read inter config
        String fullscreenRemoteIds = config.getString("ADMOB_FULLSCREEN_IDS", "default");
        if (!fullscreenRemoteIds.equals("default")) {
            Log.d("MimeLix AdmobMediation", "New Inter Config" +fullscreenRemoteIds);
            interIds = fullscreenRemoteIds.split(",");
        }
        // read video config
        String videoRemoteIds = config.getString("ADMOB_VIDEO_IDS", "default");
        if (!videoRemoteIds.equals("default")) {
            Log.d("MimeLix AdmobMediation", "New Video Config" +videoRemoteIds);
            videoIds = videoRemoteIds.split(",");
        }
        // register test devices, then initialise Google Mobile Ads SDK
        RequestSettings configuration = new RequestSettings.Builder()
                .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID_1", "YOUR_TEST_DEVICE_ID_2")).build();
        // Set before initialize so that later ad requests use the test device list.
        MobileAds.setRequestConfiguration(configuration);
        // Slot creation waits for this callback. hasBanners is captured here, so banners are built
        // only if it was true at init.
        MobileAds.initialize(activity, (statusInitialisation) -> onInitialized(hasBanners, statusInitialisation));

    }

    // callback method that fire when ad is initialized
    private void onInitialized(boolean hasBanner, InitializationStatus statusInitialisation) {
        // Without banners, bannerSlots stays null, and setBannersPaused checks for that.
        if (hasBanner) {
            initBanners();
        }
        initInterstitials();
        initRewarded();
    }

    /*
     * Show reward when is ready for show
     */
    @Override
    public void showReward(ResultCallback callback) {
         if(rewardSlots == null){
             callback.onResult(false,false);
             return;
         }
        for (RewardedSlot slot:rewardSlots) {
            // The slot reports the result itself, on reward or on close. If its ad is gone by the
            // time the UI thread runs the show, it reports false.
            if (slot != null&&slot.isReady()) {
                slot.show(callback);
                return;
            }
        }
        callback.onResult(false,false);

    }

    /*
     * This function creates the banner slots and loads the first one.
     */
    private int bannerIndex = 0;
    private void initBanners() {
        Log.d("MimeLix AdmobMediation", "InitBanner");
        bannerSlots = new BannerSlot[bannerIds.length];
        for (int i = 0; i < bannerIds.length; i++) {
            bannerSlots[i] = new BannerSlot(bannerIds[i]);
        }
        // Starts from the first id; each failed load then moves forward through loadNextBanner.
        bannerIndex = 0;
        loadBanner();
    }

    /*
     * This function creates the interstitial slots and loads the first one.
     */
    private int interIndex = 0;
    private void initInterstitials() {
        Log.d("MimeLix AdmobMediation", "InitInterstitial");
        interSlots = new InterstitialSlot[interIds.length];
        for (int i = 0; i < interIds.length; i++) {
            // Only the last slot retries on failure. With ids a,b,c, failures walk from a to b to
            // c, and c alone reloads on a timer.
            interSlots[i] = new InterstitialSlot(interIds[i], i == interIds.length-1);
        }
        interIndex = 0;
        loadInterstitial();
    }

    /**
     * This function try load a banner from list
     */
    private void loadBanner() {
        BannerSlot slot = bannerSlots[bannerIndex];
        if (slot == null) {
            return;
        }
        // The error callback captures this slot, so the layout removed after a failure is the one
        // this load added.
        slot.load(() -> {
            loadNextBanner(slot);
        });
    }

    private void loadInterstitial() {
        InterstitialSlot slot = interSlots[interIndex];
        if (slot == null) {
            return;
        }
        // The same callback stays with the slot for reloads after a show and for timer retries, so
        // a later failure also advances interIndex from its current value.
        slot.load(() -> {
            // Error load, try next slot
            loadNextInter();
        });
    }

    private void loadReward() {
        RewardedSlot slot = rewardSlots[rewardIndex];
        if (slot == null) {
            return;
        }
        slot.load(() -> {
            // Error load, try next slot
            loadNextReward();
        });
    }

    private int rewardIndex = 0;
    private void initRewarded() {
        Log.d("MimeLix AdmobMediation", "InitVideoReward");
        rewardSlots = new RewardedSlot[videoIds.length];
        for (int i = 0; i < videoIds.length; i++) {
            // Same layout as the interstitials: only the last rewarded id retries.
            rewardSlots[i] = new RewardedSlot(videoIds[i], i == videoIds.length-1);
        }
        rewardIndex = 0;
        loadReward();
    }

    //Handle activity pause and resume
    @Override
    public void onPause() {
        // Only banners follow the activity lifecycle; interstitial and rewarded slots are left as
        // they are.
        setBannersPaused(true);
    }

    @Override
    public void onResume() {
        setBannersPaused(false);
    }

    private void setBannersPaused(boolean paused) {
        // Null before initialisation and when banners are off.
        if (bannerSlots == null) {
            return;
        }
        for (BannerSlot slot : bannerSlots) {
            // A slot whose load has not run yet has no view.
            if (slot.adView == null) {
                continue;
            }
            if (paused) {
                slot.adView.pause();
            } else {
                slot.adView.resume();
            }
        }
    }


    /*
        This class contain logic for ad
    */
    public class BannerSlot {
        String unitId;
        AdView adView;
        RelativeLayout layout = null;

        public BannerSlot(String unitId) {
            this.unitId = unitId;
            this.adView = null;
        }

        /**
         * Changes a view, so it must run on the UI thread; showWhenLoaded posts it there.
         */
        private void refreshVisibility() {
            if (bannersEnabled) {
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        }

        public void load(AdmobMediator.ErrorCallback callback) {
            Log.d("MimeLix AdmobMediation", "(Banner)" + unitId + " request");

            // Each load builds a new view and wrapper layout, and remove later takes out that
            // layout.
            adView = new AdView(activity);
            adView.setAdUnitId(unitId);
            if (adSize == null) {
                adSize = createAdSize();
            }
            adView.setAdSize(adSize);
            adView.setBackgroundColor(Color.BLACK);
            layout = new RelativeLayout(activity);
            container.addView(layout);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(

                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Pinned to the bottom of the container and centred, with the height fixed to the
            // banner size in pixels.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

            params.height = adSize.getHeightPixels(activity);

            layout.addView(adView, params);

             adView.setAdListener(new BannerListener() {
                 @Override
                 public void onAdFailedToLoad(LoadError adError) {
                     Log.d("MimeLix AdmobMediation", "(Banner)" + unitId + " Error " + adError.getMessage());
                     // Code to be executed when an ad request fails.
                     super.onAdFailedToLoad(adError);
                     // For slots built by initBanners this runs loadNextBanner for this slot.
                     if(callback!=null){
                         callback.onError();
                     };
                 }

                 @Override
                 public void onAdLoaded() {
                     Log.d("MimeLix AdmobMediation", "(Banner)" + unitId + " loaded");
                     // Code to be executed when an ad finishes loading.
                     super.onAdLoaded();
                     // Hidden first, then made visible on the UI thread only if bannersEnabled is
                     // set.
                     adView.setVisibility(View.GONE);
                     showWhenLoaded();

                 }

                 @Override
                 public void onAdOpened() {

                 }

                 @Override
                 public void onAdClosed() {

                 }

                 @Override
                 public void onAdClicked() {
                 }
             });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }

        public void remove() {
            container.removeView(layout);
        }

        public void showWhenLoaded() {
            if (adView != null) {
                activity.runOnUiThread(() -> {
                    refreshVisibility();
                });
            }
        }

    }

    public class RewardedSlot {
        String unitId;
        RewardedVideo rewardedAd;
        ErrorCallback callback;
        /**
         * Counts down on each failed load of a retrying slot. Starting at ten allows nine timed
         * retries, because the tenth failure brings it to zero. It is never restored, so it covers
         * every load of the slot, including reloads after a show.
         */
        int retriesLeft = 10;
        boolean retryOnFail = false;

        public RewardedSlot(String unitId, boolean retryOnFail) {
            this.unitId = unitId;
            this.retryOnFail = retryOnFail;
            this.rewardedAd = null;
        }

        // called when the user earns the reward
        private void onReward(Reward reward) {
            Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " onReward");
            // Reports the reward and clears pendingReward, so the close that follows reports
            // nothing more.
            if (pendingReward != null) {
                pendingReward.onResult(true,false);
                pendingReward = null;
            }
        }

        private void showAd(ResultCallback result) {
            if (rewardedAd != null) {
                Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " show");
                // Stored before the show starts, so that either onReward or a close can answer
                // this caller.
                pendingReward = result;
                rewardedAd.show(activity, this::onReward);
            } else {
               /// report not ready
                Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " not ready");
                result.onResult(false,false);
                pendingReward = null;

            }
        }

        public boolean isReady() {
            // False while a load is in flight and after the ad has been shown, until the reload
            // that follows its close completes.
            return rewardedAd != null;
        }

        public void load(ErrorCallback callback) {
            // Kept for reloads after a show; the load listener below holds its own copy.
            this.callback = callback;
            Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " request");
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedVideo.load(activity, unitId, adRequest,  new RewardedLoadCallback( callback));
        }

        public void show(ResultCallback result) {
            // showAd checks the ad again, because it may have changed between showReward's check
            // and the moment the UI thread runs this.
            activity.runOnUiThread(() -> {
                showAd(result);
            });
        }

        class RewardedLoadCallback extends RewardedLoadListener {
            final AdmobMediator.ErrorCallback callback;
            RewardedLoadCallback(AdmobMediator.ErrorCallback callback){
                this.callback = callback;
            }

            @Override
            public void onAdFailedToLoad(LoadError loadAdError) {
                // Handle the error.
                Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " Error " + loadAdError.getMessage());
                rewardedAd = null;
                // For an earlier slot this moves loading to the next id. For the last slot
                // loadNextReward only logs, and the retry below takes over.
                if(callback!=null){
                    callback.onError();
                }
                // Pre-decrement means retries happen at counts 9 down to 1. Timer's delay is in
                // seconds, so the next attempt starts about 10 seconds later.
                if(retryOnFail && (--retriesLeft)>0){
                    RewardedRetryTask retryTask = new RewardedRetryTask();
                    //Try to reload ad to 10 second later
                    Timer.schedule(retryTask, 10);
                }

            }

            @Override
            public void onAdLoaded(RewardedVideo ad) {
                Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " loaded");
                rewardedAd = ad;
                // Attaching the show callback here means every loaded ad reloads its own slot
                // after it closes.
                rewardedAd.setFullScreenCallback(new RewardedShowCallback());
            }

            //callback for ad show action
            class RewardedShowCallback extends FullScreenCallback {

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " onAdDismissedFullScreenContent");
                    // Still pending means no reward arrived, so the caller gets false.
                    if (pendingReward != null) {
                        pendingReward.onResult(false,false);
                        pendingReward = null;
                    }
                    // Reloads the same id with the original error callback, so a failure here
                    // falls through from the current rewardIndex.
                    load(callback);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(ShowError adError) {
                    Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " onAdFailedToShowFullScreenContent");
                    // Called when fullscreen content failed to show: the ad is dropped, the show
                    // reported as not rewarded and the slot reloaded, as after a dismissal.
                    rewardedAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("MimeLix AdmobMediation", "(Rewarded)" + unitId + " onAdShowedFullScreenContent");
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    rewardedAd = null;
                }

            }

            class RewardedRetryTask extends Timer.Task {

                private void retryLoad(AdmobMediator.ErrorCallback callback) {
                    load(callback);
                }

                @Override
                public void run() {
                    // The load is posted to the UI thread instead of running on the timer's
                    // thread.
                    activity.runOnUiThread(() -> {
                        retryLoad(callback);
                    });
                }
            }

        }

    }
    /**
     * Signals a failed load so that the mediator can move on to the next id in the list.
     */
    public interface ErrorCallback {
        void onError();
    }
    public class InterstitialSlot {
        String unitId;
        Interstitial interstitialAd;
        ErrorCallback callback;
        int retriesLeft = 10;
        boolean retryOnFail = false;

        public InterstitialSlot(String unitId, boolean retryOnFail) {
            this.unitId = unitId;
            this.retryOnFail = retryOnFail;
            this.interstitialAd = null;
        }

        private void showAd() {
            interstitialAd.show(activity);
            Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " show");
        }

        public boolean isReady() {
            return interstitialAd != null;
        }

        public void load(ErrorCallback callback) {
            this.callback = callback;
            Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " request");
            AdRequest adRequest = new AdRequest.Builder().build();
            Interstitial.load(activity, unitId, adRequest, new InterstitialLoadCallback(callback));

        }

        public void show() {
            // Does nothing if no ad is loaded; showInterstitial only calls this on slots that
            // reported ready.
            if (interstitialAd != null) {
                activity.runOnUiThread(() -> {
                    showAd();
                });
            }
        }

        class InterstitialLoadCallback extends InterstitialLoadListener {
            final ErrorCallback callback;
            InterstitialLoadCallback(ErrorCallback callback){
                this.callback = callback;
            }

            @Override
            public void onAdFailedToLoad(LoadError loadAdError) {
                Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " Error  " + loadAdError.getMessage());
                // Code to be executed when an ad request fails.
                interstitialAd = null;
                // For an earlier slot this moves loading to the next id. For the last slot
                // loadNextInter only logs, and the timer retry below takes over.
                if(callback != null){
                    callback.onError();
                }
                // Retry ad load when this slot is the last of the list
                if(retryOnFail && (--retriesLeft)>0){
                    // Same countdown as the rewarded slot: nine retries, each about 10 seconds
                    // after the failure.
                    InterstitialRetryTask retryTask = new InterstitialRetryTask();
                    //Try to reload ad to 10 second later
                    Timer.schedule(retryTask, 10);
                }
            }

            @Override
            public void onAdLoaded(Interstitial interAd) {
                Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " loaded");
                interstitialAd = interAd;
                // Each loaded ad reloads its slot after it closes or fails to show.
                interstitialAd.setFullScreenCallback(new InterstitialShowCallback());
            }

            class InterstitialShowCallback extends FullScreenCallback {

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " onAdDismissedFullScreenContent");
                    // Called when fullscreen content is dismissed.
                    load(callback);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(ShowError adError) {
                    Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " onAdFailedToShowFullScreenContent");
                    // Called when fullscreen content failed to show: the ad is dropped and the slot
                    // reloaded.
                    interstitialAd = null;
                    load(callback);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // After this, isReady is false until the reload started by the close
                    // completes.
                    Log.d("MimeLix AdmobMediation", "(Inter)" + unitId + " onAdShowedFullScreenContent");
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    interstitialAd = null;
                }

            }

            // Interstitial retry load timer

            class InterstitialRetryTask extends Timer.Task {

                private void retryLoad(ErrorCallback callback) {
                    load(callback);
                }

                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        retryLoad(callback);
                    });
                }
            }

        }


    }
}
