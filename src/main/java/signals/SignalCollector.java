package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.SignalDoneHandler;

import placement.PlacementFormat;

/**
 * Collects the bid signal of a format, for its configured ad unit or a given one; the result goes
 * to the sink and the handler is told when it is done.
 */
public interface SignalCollector {
    void collectSignal(Context context, PlacementFormat adFormat, SignalDoneHandler scarAdHandler, SignalSink sink);

    void collectSignalForAdUnit(Context context, String adUnitId, PlacementFormat adFormat, SignalDoneHandler scarAdHandler,
                                SignalSink sink);
}
