package ad.omid;

import android.view.View;

import java.util.UUID;

import registry.SessionRegistry;
import validation.OmidChecks;

/**
 * The session that createAdSession makes. It runs from start() until finish(), and the
 * SessionRegistry lists it while it runs.
 */
public final class AdSessionImpl extends AdSession {

  private final String id = UUID.randomUUID().toString();
  private final AdSessionConfiguration configuration;
  private final AdSessionContext context;
  private final EventBridge eventBridge = new EventBridge(id);
  private View adView;
  private boolean started;
  private boolean finished;

  AdSessionImpl(AdSessionConfiguration configuration, AdSessionContext context) {
    this.configuration = configuration;
    this.context = context;
  }

  public String getId() {
    return id;
  }

  public AdSessionConfiguration getConfiguration() {
    return configuration;
  }

  public EventBridge getEventBridge() {
    return eventBridge;
  }

  /**
   * State messages go out through the same bridge as the session's events.
   */
  public EventBridge getPublisher() {
    return eventBridge;
  }

  public boolean isStarted() {
    return started;
  }

  public boolean isFinished() {
    return finished;
  }

  @Override
  public void registerAdView(View view) {
    adView = view;
  }

  @Override
  public void start() {
    OmidChecks.ensureNotFinished(this);
    if (!started) {
      started = true;
      SessionRegistry.getInstance().add(this);
    }
  }

  @Override
  public void finish() {
    if (!finished) {
      finished = true;
      SessionRegistry.getInstance().remove(this);
    }
  }

  void publishImpression() {
    eventBridge.publish("impression");
  }

  /**
   * The finish event ends the session.
   */
  void publishFinish() {
    eventBridge.publish("finish");
    finish();
  }

}
