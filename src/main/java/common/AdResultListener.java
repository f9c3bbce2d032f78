package common;

/**
 * Receives the result of an ad show: true when it showed, or when a rewarded video was watched.
 */
public interface AdResultListener {
    void onResult(boolean result);
}
