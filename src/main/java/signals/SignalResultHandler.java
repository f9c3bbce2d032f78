package signals;

import com.unity3d.scar.adapter.common.SignalDoneHandler;

import query.SignalQuery;

/**
 * Puts the outcome of one bid signal in the sink, then tells the handler that the signal is done.
 */
public class SignalResultHandler implements SignalResultListener {
    private final SignalDoneHandler scarAdHandler;
    private final SignalSink sink;

    public SignalResultHandler(SignalDoneHandler scarAdHandler, SignalSink sink) {
        this.scarAdHandler = scarAdHandler;
        this.sink = sink;
    }

    @Override
    public void onFailure(String error) {
        sink.putError(error);
        scarAdHandler.signalDone();
    }

    @Override
    public void onSuccess(String adUnitId, String query, SignalQuery signalQuery) {
        sink.putQuery(adUnitId, query);
        scarAdHandler.signalDone();
    }
}
