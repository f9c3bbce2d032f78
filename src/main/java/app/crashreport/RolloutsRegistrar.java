/*
 * Subscribes a user metadata store to configuration events once the events component becomes
 * available. A null store only logs a warning and returns. Otherwise one RolloutsSubscriber
 * wrapping the store is built at once, and it is added under a fixed string key inside the
 * deferred callback.
 */
package app.crashreport;

import androidx.annotation.Nullable;

import deferred.PendingComponent;
import metadata.UserMetadataStore;
import remoteconfig.RemoteConfigEvents;

public class RolloutsRegistrar {
  private final PendingComponent<RemoteConfigEvents> deferredProvider;

  public RolloutsRegistrar(PendingComponent<RemoteConfigEvents> deferredProvider) {
    this.deferredProvider = deferredProvider;
  }

  public void subscribeToUserMetadata(@Nullable UserMetadataStore userMetadata) {
    if (userMetadata == null) {
      CrashLogger.getInstance()
          .warn("Didn't successfully register with UserMetadata for rollouts listener");
      return;
    }

    // Built before the callback, so the callback captures this one subscriber. Each call to this
    // method queues a further subscription.
    RolloutsSubscriber rolloutsUserMetadataSubscriber = new RolloutsSubscriber(userMetadata);

    deferredProvider.whenAvailable(
        provider -> {
          RemoteConfigEvents eventsReceiver = provider.get();
          eventsReceiver.addSubscriber("firebase", rolloutsUserMetadataSubscriber);

          CrashLogger.getInstance().debug("Registering RemoteConfig Rollouts subscriber");
        });
  }
}
