package model;

/**
 * What the app knows of a session when it opens; passed on to the native side as it is.
 */
public final class SessionData {
}
