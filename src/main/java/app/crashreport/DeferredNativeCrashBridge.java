/*
 * Stands in for a native crash component that may arrive later. The constructor registers a
 * callback that stores the provided bridge once it is available. Until then the query methods
 * answer false, and getSessionFiles returns a shared SessionFiles whose getters all give null.
 * openSession does not read the stored bridge: it queues its call on the pending component, so the
 * call is kept until the component appears.
 */
package app.crashreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import deferred.PendingComponent;
import model.CrashReport;
import model.SessionData;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeCrashBridge implements NativeCrashBridge {

  /**
   * One shared instance, so that before the component arrives callers get a non-null object that
   * holds no files and no report.
   */
  private static final SessionFiles EMPTY_FILES = new EmptySessionFiles();

  private final PendingComponent<NativeCrashBridge> nativeComponentProvider;
  /**
   * Stays null until the availability callback sets it. AtomicReference lets reads on other
   * threads see that set.
   */
  private final AtomicReference<NativeCrashBridge> nativeComponent = new AtomicReference<>(null);

  public DeferredNativeCrashBridge(PendingComponent<NativeCrashBridge> nativeComponentProvider) {
    this.nativeComponentProvider = nativeComponentProvider;

    nativeComponentProvider.whenAvailable(
        provider -> {
          CrashLogger.getInstance().debug("Crashlytics native component now available.");

          nativeComponent.set(provider.get());
        });
  }

  @Override
  @Nullable
  public SessionFiles getSessionFiles(String sessionId) {
    final NativeCrashBridge bridge = nativeComponent.get();

    // Every time the bridge is missing, this returns the same empty instance rather than null.
    return bridge == null ? EMPTY_FILES : bridge.getSessionFiles(sessionId);
  }

  private static final class EmptySessionFiles implements SessionFiles {
    @Override
    @Nullable
    public File getAppFile() {
      return null;
    }

    @Override
    @Nullable
    public File getDeviceFile() {
      return null;
    }

    @Override
    @Nullable
    public File getMetadataFile() {
      return null;
    }

    @Override
    @Nullable
    public File getMinidumpFile() {
      return null;
    }

    @Override
    @Nullable
    public File getSessionFile() {
      return null;
    }

    @Override
    @Nullable
    public File getEventsFile() {
      return null;
    }

    @Nullable
    @Override
    public CrashReport.Details getReport() {
      return null;
    }
  }

  @Override
  public boolean isAvailable() {
    final NativeCrashBridge bridge = nativeComponent.get();

    // Reports false until the bridge has been set, and after that defers to the bridge's own
    // answer.
    return bridge != null && bridge.isAvailable();
  }

  @Override
  public void openSession(
          @NonNull String sessionId,
          @NonNull String reportHash,
          long deviceMemoryBytes,
          @NonNull SessionData sessionData) {
    CrashLogger.getInstance().info("Deferring native open session: " + sessionId);

    // Each call queues its own callback, which captures the four arguments. The session is opened
    // on provider.get() with exactly these values instead of going through nativeComponent.
    nativeComponentProvider.whenAvailable(
        provider ->
            provider
                .get()
                .openSession(sessionId, reportHash, deviceMemoryBytes, sessionData));
  }

  @Override
  public boolean hasCrashData(@NonNull String sessionId) {
    NativeCrashBridge bridge = nativeComponent.get();

    // Answers false whenever the bridge has not been set, whatever the session id.
    return bridge != null && bridge.hasCrashData(sessionId);
  }
}
