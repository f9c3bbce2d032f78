package signals;

import java.util.EnumMap;
import java.util.Map;

import placement.PlacementFormat;

/**
 * Holds the ad unit id configured for each format; a format without one answers null.
 */
public abstract class SignalCollectorBase {
    private final Map<PlacementFormat, String> adUnitIds = new EnumMap<>(PlacementFormat.class);

    public void setAdUnitId(PlacementFormat format, String adUnitId) {
        adUnitIds.put(format, adUnitId);
    }

    public String getAdUnitId(PlacementFormat format) {
        return adUnitIds.get(format);
    }
}
