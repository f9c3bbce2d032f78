/*
 * Guard methods the ad session code calls before acting: each returns quietly or throws. An
 * IllegalStateException signals a session or activation in the wrong state, and an
 * IllegalArgumentException a bad argument. The methods keep no state and only read what they
 * check.
 */
package validation;

import ad.omid.AdSession;
import ad.omid.AdSessionImpl;
import ad.omid.Owner;

/**
 * The rules the ad session checks; each one throws when its rule is broken.
 */
public final class OmidChecks {

  /**
   * Not instantiable; only the static checks are used.
   */
  private OmidChecks() {
  }

  public static void ensureActivated() {
    if (!AdSession.isActivated()) {
      throw new IllegalStateException("Method called before activation");
    }
  }

  public static void requireNonNull(Object value, String message) {
    if (value == null) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void requireNonEmpty(String value, String message) {
    // null is tested first so isEmpty never runs on null.
    if (value == null || value.isEmpty()) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void ensureNoEventsRegistered(AdSessionImpl session) {
    if (session.getEventBridge().hasEvents()) {
      throw new IllegalStateException("AdEvents already registered");
    }
  }

  public static void ensureNotFinished(AdSessionImpl session) {
    if (session.isFinished()) {
      throw new IllegalStateException("AdSession is finished");
    }
  }

  public static void ensureStarted(AdSessionImpl session) {
    if (!session.isStarted()) {
      throw new IllegalStateException("AdSession is not started");
    }
  }

  public static void ensureNativeEvents(AdSessionImpl session) {
    // A session whose events are owned by JavaScript fails this check.
    if (session.getConfiguration().getOwner() != Owner.NATIVE) {
      throw new IllegalStateException("Events are not owned by native code");
    }
  }

}
