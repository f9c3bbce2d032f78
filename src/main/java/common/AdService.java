package common;

/**
 * The ads the game shows: interstitials between levels and rewarded videos.
 */
public interface AdService {
    boolean interstitialEnabled();

    /**
     * beforeShow runs as the ad opens, afterClose when it is closed.
     */
    void showInterstitial(AdResultListener beforeShow, AdResultListener afterClose);

    boolean isVideoReady();

    /**
     * The listener hears true when the video was watched to its reward.
     */
    void showVideo(AdResultListener listener);
}
