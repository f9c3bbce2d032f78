package signals;

import query.SignalQuery;

/**
 * Told the outcome of one bid signal.
 */
public interface SignalResultListener {
    void onFailure(String error);

    void onSuccess(String adUnitId, String query, SignalQuery signalQuery);
}
