package registry;

import ad.omid.AdSessionImpl;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad sessions that are running: a session joins when it starts and leaves when it finishes.
 */
public final class SessionRegistry {

  private static final SessionRegistry INSTANCE = new SessionRegistry();

  private final Collection<AdSessionImpl> sessions = new CopyOnWriteArrayList<>();

  public static SessionRegistry getInstance() {
    return INSTANCE;
  }

  public Collection<AdSessionImpl> getSessions() {
    return sessions;
  }

  public void add(AdSessionImpl session) {
    sessions.add(session);
  }

  public void remove(AdSessionImpl session) {
    sessions.remove(session);
  }

}
