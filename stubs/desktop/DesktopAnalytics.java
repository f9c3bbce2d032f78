package desktop;

import com.Logger;
import game.Analytics;

/**
 * Stand-in for the analytics service on the desktop: each event goes to the log.
 */
public class DesktopAnalytics implements Analytics {

    @Override
    public void logEvent(String name, int level, int value) {
        Logger.log(name + " level " + level + " value " + value);
    }
}
