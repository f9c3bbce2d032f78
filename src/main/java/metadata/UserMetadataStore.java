package metadata;

import java.util.Map;

/**
 * The metadata written into crash reports; the app hands it in.
 */
public interface UserMetadataStore {

  /**
   * Replaces the stored rollouts, each a rollout id with its assigned variant.
   */
  void updateRolloutsState(Map<String, String> rollouts);

}
