package request;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request that a bid signal is collected for.
 */
public interface AdRequestProvider {
    AdRequest buildRequest();
}
