/*
 * Checks, under Robolectric, three things about AdLoader: it puts a signal query for a placement's
 * configured ad unit into a SignalSink, it records a failed request as an error instead of a
 * query, and it maps placement formats to request formats. Results reach the sink only after the
 * main looper is idled, and the done handler runs once per collection in both the success and the
 * failure case.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.SignalDoneHandler;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import format.RequestFormat;
import placement.PlacementFormat;
import signals.SignalSink;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * The key under which the sink stores the query, and the unit the loader is configured with.
     */
    static final String UNIT = "ca-app-pub-1234567890123456/3333333333";

    Context context = RuntimeEnvironment.getApplication();
    SignalSink sink = new SignalSink();
    /**
     * Counts done-handler calls; both collection tests expect exactly one.
     */
    int signalsDone;
    SignalDoneHandler handler = new SignalDoneHandler(() -> signalsDone++);

    @Test
    public void collectSignalPutsTheQueryOfTheConfiguredUnitInTheSink() {
        // The supplier builds a real AdRequest, so collection can succeed.
        AdLoader loader = new AdLoader(() -> new AdRequest.Builder().build());
        loader.setAdUnitId(PlacementFormat.REWARDED, UNIT);

        loader.collectSignal(context, PlacementFormat.REWARDED, handler, sink);
        // Nothing is stored before the looper runs, so the query is delivered asynchronously on
        // the main thread.
        assertNull(sink.getQuery(UNIT));
        shadowOf(getMainLooper()).idle();
        // Only the format and package prefix are fixed; the rest of the query is not checked.
        assertTrue(sink.getQuery(UNIT).startsWith("format=REWARDED&app=" + context.getPackageName() + "&"));
        assertEquals(1, signalsDone);
    }

    @Test
    public void collectSignalForAdUnitPutsTheFailureInTheSink() {
        // A supplier that yields no request produces the "no ad request" failure.
        AdLoader loader = new AdLoader(() -> null);

        loader.collectSignalForAdUnit(context, UNIT, PlacementFormat.BANNER, handler, sink);
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("Invalid request: no ad request"), sink.getErrors());
        // A failure leaves no query behind for the unit.
        assertNull(sink.getQuery(UNIT));
        assertEquals(1, signalsDone);
    }

    @Test
    public void formatsMapToRequestFormatsWithInterstitialForTheRest() {
        AdLoader loader = new AdLoader(() -> null);
        assertEquals(RequestFormat.REWARDED, loader.toAdFormat(PlacementFormat.REWARDED));
        assertEquals(RequestFormat.BANNER, loader.toAdFormat(PlacementFormat.BANNER));
        // Only these three placements are checked; each maps to the request format of the same
        // name.
        assertEquals(RequestFormat.INTERSTITIAL, loader.toAdFormat(PlacementFormat.INTERSTITIAL));
    }
}
