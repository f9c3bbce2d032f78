package ad.omid;

import android.util.Log;

/**
 * Carries one session's events out. No measurement script runs on this side, so each event is
 * written to the log under the tag "AdSession", after the session id.
 */
public final class EventBridge {

  private final String sessionId;
  private OmidAdSession events;

  EventBridge(String sessionId) {
    this.sessionId = sessionId;
  }

  void attachEvents(OmidAdSession events) {
    this.events = events;
  }

  public boolean hasEvents() {
    return events != null;
  }

  void publish(String event) {
    Log.i("AdSession", sessionId + " " + event);
  }

  public void publishState(String json, long timestamp) {
    publish("state " + json + " " + timestamp);
  }

  public void publishStateChange(String json, long timestamp) {
    publish("stateChange " + json + " " + timestamp);
  }

}
