package format;

/**
 * Stand-in for Google Mobile Ads' AdFormat (the SDK is not served): the formats a signal query is
 * built for.
 */
public enum RequestFormat {
    BANNER, INTERSTITIAL, REWARDED
}
