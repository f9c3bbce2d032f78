package desktop;

import com.badlogic.gdx.Gdx;
import common.AdResultListener;
import common.AdService;

/**
 * Stand-in for the ad network on the desktop: interstitials and rewarded videos are always
 * available, and a show completes on the next frame as watched.
 */
public class DesktopAds implements AdService {

    @Override
    public boolean interstitialEnabled() {
        return true;
    }

    @Override
    public void showInterstitial(AdResultListener beforeShow, AdResultListener afterClose) {
        beforeShow.onResult(true);
        Gdx.app.postRunnable(() -> afterClose.onResult(true));
    }

    @Override
    public boolean isVideoReady() {
        return true;
    }

    @Override
    public void showVideo(AdResultListener listener) {
        Gdx.app.postRunnable(() -> listener.onResult(true));
    }
}
