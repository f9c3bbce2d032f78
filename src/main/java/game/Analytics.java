package game;

/**
 * Receives the game's events, such as "nlevel_start" with the level played.
 */
public interface Analytics {
    void logEvent(String name, int level, int value);
}
