/*
 * Sends the crash module's debug, info and warning messages to Android's log through one shared
 * instance, each at the matching priority.
 */
package app.crashreport;

import android.util.Log;

/**
 * The crash module's log, under the tag "CrashReport".
 */
public final class CrashLogger {

  private static final String TAG = "CrashReport";
  /**
   * Created at class load, so getInstance never returns null.
   */
  private static final CrashLogger INSTANCE = new CrashLogger();

  public static CrashLogger getInstance() {
    return INSTANCE;
  }

  public void debug(String message) {
    Log.d(TAG, message);
  }

  public void info(String message) {
    Log.i(TAG, message);
  }

  public void warn(String message) {
    Log.w(TAG, message);
  }

}
