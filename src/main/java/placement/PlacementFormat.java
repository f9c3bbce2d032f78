package placement;

/**
 * The ad formats a placement asks bid signals for.
 */
public enum PlacementFormat {
    BANNER, INTERSTITIAL, REWARDED
}
