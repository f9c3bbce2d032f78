package mobileads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served): why an ad did not load.
 */
public class LoadError extends ShowError {
    public LoadError(String message) {
        super(message);
    }
}
