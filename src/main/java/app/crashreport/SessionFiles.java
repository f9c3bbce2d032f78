/*
 * Per-session accessors for a crash report's details and for the metadata, session, app, device,
 * minidump and events files, each of which may return null.
 */
package app.crashreport;

import model.CrashReport;

import java.io.File;

public interface SessionFiles {
  @androidx.annotation.Nullable
  CrashReport.Details getReport();

  @androidx.annotation.Nullable
  File getMetadataFile();

  @androidx.annotation.Nullable
  File getSessionFile();

  @androidx.annotation.Nullable
  File getAppFile();

  @androidx.annotation.Nullable
  File getDeviceFile();

  @androidx.annotation.Nullable
  File getMinidumpFile();

  @androidx.annotation.Nullable
  File getEventsFile();
}
