package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.a_2;

import placement.PlacementFormat;

/**
 * Collects the bid signal of a format, for its configured ad unit or a given one; the result goes
 * to the sink and the handler is told when it is done.
 */
public interface SignalCollector {
    void collectSignal(Context context, PlacementFormat adFormat, a_2 scarAdHandler, SignalSink scarAdListener);

    void collectSignalForAdUnit(Context context, String adUnitId, PlacementFormat adFormat, a_2 scarAdHandler,
                                SignalSink scarAdListener);
}
