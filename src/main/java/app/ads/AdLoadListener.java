package app.ads;

import query.SignalQuery;
import query.SignalQueryCallback;

import signals.SignalResultListener;

public class AdLoadListener extends SignalQueryCallback {
    private String adUnitId;
    private SignalResultListener callback;

    public AdLoadListener(String adUnitId, SignalResultListener callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorCode) {
        // Failures carry no ad unit id.
        callback.onFailure(errorCode);
    }

    @Override
    public void onSuccess(SignalQuery signalQuery) {
        // Adds the ad unit id kept from construction to the query result.
        callback.onSuccess(adUnitId, signalQuery.getQuery(), signalQuery);
    }
}
