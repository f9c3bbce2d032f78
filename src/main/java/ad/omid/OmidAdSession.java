/*
 * Wraps an AdSessionImpl so that events are driven from native code. create runs its checks,
 * builds the wrapper and attaches it to the session's event bridge. impressionOccurred and finish
 * run their own checks and then forward to the session's publish methods, and finish may start the
 * session itself.
 */
package ad.omid;

import validation.OmidChecks;

public final class OmidAdSession {

    private final AdSessionImpl adSession;

    private OmidAdSession(AdSessionImpl adSession) {
        this.adSession = adSession;
    }

    public static OmidAdSession create(AdSession abstractAdSession) {
        // The cast comes before the null check; casting null succeeds in Java, so a null argument
        // still reaches requireNonNull. Any other AdSession subclass throws ClassCastException
        // here.
        AdSessionImpl adSession = (AdSessionImpl) abstractAdSession;

        OmidChecks.requireNonNull(abstractAdSession, "AdSession is null");
        OmidChecks.ensureNoEventsRegistered(adSession);
        OmidChecks.ensureNotFinished(adSession);

        OmidAdSession instance = new OmidAdSession(adSession);

        adSession.getEventBridge().attachEvents(instance);

        return instance;
    }

    public void impressionOccurred() {
        OmidChecks.ensureStarted(adSession);
        OmidChecks.ensureNativeEvents(adSession);

        adSession.publishImpression();
    }

    public void finish() {
        OmidChecks.ensureNotFinished(adSession);
        OmidChecks.ensureNativeEvents(adSession);

        // Start the session first if it has not been started yet
        if (!adSession.isStarted()) {
            // A failure in start is swallowed.
            try {
                adSession.start();
            } catch (Exception ignored) {
            }
        }

        // This second check decides the outcome. A session that could not be started returns
        // without publishing finish.
        if (adSession.isStarted()) {
            adSession.publishFinish();
        }
    }
}
