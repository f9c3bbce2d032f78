package model;

/**
 * A crash report; its details come from the native side.
 */
public final class CrashReport {

  public static final class Details {
  }

}
