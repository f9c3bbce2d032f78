package mobileads;

/**
 * Stand-in for Google Mobile Ads' AdError (the SDK is not served): why an ad could not show.
 */
public class ShowError {
    private final String message;

    public ShowError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
