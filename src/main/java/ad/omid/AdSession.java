/*
 * Gates ad session creation behind a process-wide flag. activate sets the flag, and
 * createAdSession runs its OmidChecks calls before it builds an AdSessionImpl from the
 * configuration and context. Subclasses supply start, finish and view registration.
 */
package ad.omid;

import android.view.View;

import validation.OmidChecks;

public abstract class AdSession {

  /**
   * Volatile, so a value set by activate on one thread is seen by isActivated on other threads.
   * Nothing here ever sets it back to false.
   */
  private static volatile boolean activated;

  /**
   * Called once by the app before it creates ad sessions.
   */
  public static void activate() {
    activated = true;
  }

  public static boolean isActivated() {
    return activated;
  }

  public abstract void finish();
  public abstract void registerAdView(View view);

  public abstract void start();

  public static AdSession createAdSession(AdSessionConfiguration adSessionConfiguration, AdSessionContext adSessionContext) {
    OmidChecks.ensureActivated();
    OmidChecks.requireNonNull(adSessionConfiguration, "AdSessionConfiguration is null");
    OmidChecks.requireNonNull(adSessionContext, "AdSessionContext is null");

    // The concrete type returned here is the one OmidAdSession.create casts back to.
    return new AdSessionImpl(adSessionConfiguration, adSessionContext);
  }

}
