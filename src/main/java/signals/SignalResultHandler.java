package signals;

import com.unity3d.scar.adapter.common.a_2;

import query.SignalQuery;

/**
 * Puts the outcome of one bid signal in the sink, then tells the handler that the signal is done.
 */
public class SignalResultHandler implements SignalResultListener {
    private final a_2 scarAdHandler;
    private final SignalSink sink;

    public SignalResultHandler(a_2 scarAdHandler, SignalSink sink) {
        this.scarAdHandler = scarAdHandler;
        this.sink = sink;
    }

    @Override
    public void onFailure(String error) {
        sink.putError(error);
        scarAdHandler.a();
    }

    @Override
    public void onSuccess(String adUnitId, String query, SignalQuery signalQuery) {
        sink.putQuery(adUnitId, query);
        scarAdHandler.a();
    }
}
