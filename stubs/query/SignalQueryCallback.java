package query;

/**
 * Stand-in for Google Mobile Ads' QueryInfoGenerationCallback (the SDK is not served).
 */
public class SignalQueryCallback {
    public void onSuccess(SignalQuery query) {
    }

    public void onFailure(String error) {
    }
}
