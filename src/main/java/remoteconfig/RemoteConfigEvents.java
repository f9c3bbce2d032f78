package remoteconfig;

import java.util.Map;

/**
 * The remote-config component's events: subscribers hear each change of a namespace's rollouts.
 */
public interface RemoteConfigEvents {

  interface Subscriber {
    void onRolloutsChanged(Map<String, String> rollouts);
  }

  void addSubscriber(String namespace, Subscriber subscriber);

}
