package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.SignalDoneHandler;

import format.RequestFormat;

import placement.PlacementFormat;

import query.SignalQuery;

import request.AdRequestProvider;

import signals.SignalCollector;
import signals.SignalCollectorBase;
import signals.SignalResultHandler;
import signals.SignalSink;

public class AdLoader extends SignalCollectorBase implements SignalCollector {
    private AdRequestProvider requestProvider;

    public AdLoader(AdRequestProvider requestProvider) {
        this.requestProvider = requestProvider;
    }

    @Override
    public void collectSignal(
            Context context,
            PlacementFormat adFormat,
            SignalDoneHandler scarAdHandler,
            SignalSink sink) {
        // Resolves the unit id from the format, then takes the same path as a caller that passes
        // the id directly.
        String adUnitId = getAdUnitId(adFormat);
        collectSignalForAdUnit(context, adUnitId, adFormat, scarAdHandler, sink);
    }

    @Override
    public void collectSignalForAdUnit(
            Context context,
            String adUnitId,
            PlacementFormat adFormat,
            SignalDoneHandler scarAdHandler,
            SignalSink sink) {
        // Create an ad request.
        AdRequest adRequest = requestProvider.buildRequest();

        // Binds the unit id to the handler and sink, so the result can be matched to its ad unit.
        AdLoadListener adLoadListener = new AdLoadListener(adUnitId, new SignalResultHandler(scarAdHandler, sink));

        // The result arrives later through adLoadListener, not as a return value.
        SignalQuery.create(context, toAdFormat(adFormat), adRequest, adLoadListener);
    }

    public RequestFormat toAdFormat(PlacementFormat adFormat) {
        switch (adFormat) {
            case REWARDED:
                return RequestFormat.REWARDED;
            case BANNER:
                return RequestFormat.BANNER;
            // Any format other than REWARDED or BANNER is requested as INTERSTITIAL.
            default:
                return RequestFormat.INTERSTITIAL;
        }
    }
}
