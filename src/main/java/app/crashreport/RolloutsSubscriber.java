/*
 * Passes each rollouts map that remote configuration reports straight to the user metadata store,
 * unchanged.
 */
package app.crashreport;

import java.util.Map;

import metadata.UserMetadataStore;
import remoteconfig.RemoteConfigEvents;

/**
 * Writes each change of rollouts into the user metadata.
 */
final class RolloutsSubscriber implements RemoteConfigEvents.Subscriber {

  private final UserMetadataStore userMetadata;

  RolloutsSubscriber(UserMetadataStore userMetadata) {
    this.userMetadata = userMetadata;
  }

  @Override
  public void onRolloutsChanged(Map<String, String> rollouts) {
    // The store given at construction receives the whole map on every change.
    userMetadata.updateRolloutsState(rollouts);
  }

}
