/*
 * Contract for a native crash component. It opens a session from an id, a hash, a memory size and
 * session data, and answers whether crash data or session files exist for a session id.
 */
package app.crashreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.SessionData;

public interface NativeCrashBridge {
  @Nullable
  SessionFiles getSessionFiles(String sessionId);

  boolean isAvailable();

  void openSession(
          @NonNull String sessionId,
          @NonNull String reportHash,
          long deviceMemoryBytes,
          @NonNull SessionData sessionData);

  boolean hasCrashData(@NonNull String sessionId);
}
