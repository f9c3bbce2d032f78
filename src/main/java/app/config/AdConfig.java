package app.config;

public abstract class AdConfig {
    /**
     * No interstitial is shown at or below this level.
     */
    public static int startLevel() {
        return 3;
    }
}
