package ad.omid;

import android.view.View;

import validation.OmidChecks;

public abstract class AdSession {

  public abstract void finish();
  public abstract void registerAdView(View view);

  public abstract void start();

  /**
   * Requires prior activation and a non-null configuration and context. It always returns an
   * AdSessionImpl, which OmidAdSession.create casts to.
   */
  public static AdSession createAdSession(AdSessionConfiguration adSessionConfiguration, AdSessionContext adSessionContext) {
    OmidChecks.ensureActivated();
    OmidChecks.requireNonNull(adSessionConfiguration, "AdSessionConfiguration is null");
    OmidChecks.requireNonNull(adSessionContext, "AdSessionContext is null");

    return new AdSessionImpl(adSessionConfiguration, adSessionContext);
  }

}
